// Stand-in for the no-code core's marker of a designer reference field.
package kd.bos.nocode.metadata;

public interface INoCodeRefBillField {
}
