// Stand-in for the no-code core's marker of a no-code graphic display property.
package kd.bos.nocode.property;

public interface INoCodeGraphicDisplayProp {
}
