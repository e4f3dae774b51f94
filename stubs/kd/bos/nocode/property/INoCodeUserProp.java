// Stand-in for the no-code core's marker of a no-code user property (creator, modifier).
package kd.bos.nocode.property;

public interface INoCodeUserProp {
}
