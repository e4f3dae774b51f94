// Stand-in for the platform's ino code graphic display prop.
package kd.bos.nocode.property;

public interface INoCodeGraphicDisplayProp {
}
