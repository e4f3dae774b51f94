// Stand-in for the platform's ino code user prop.
package kd.bos.nocode.property;

public interface INoCodeUserProp {
}
