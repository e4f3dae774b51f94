// Stand-in for the platform's ino code combo prop.
package kd.bos.nocode.property;

public interface INoCodeComboProp {
}
