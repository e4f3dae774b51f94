// Stand-in for the platform's ino code ref bill field.
package kd.bos.nocode.metadata;

public interface INoCodeRefBillField {
}
