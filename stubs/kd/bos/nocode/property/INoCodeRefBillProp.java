// Stand-in for the platform's ino code ref bill prop.
package kd.bos.nocode.property;

public interface INoCodeRefBillProp {
}
