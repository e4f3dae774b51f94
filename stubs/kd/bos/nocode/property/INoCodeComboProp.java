// Stand-in for the no-code core's marker of a no-code combo property.
package kd.bos.nocode.property;

public interface INoCodeComboProp {
}
