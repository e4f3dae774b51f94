// Stand-in for the platform's iref bill field.
package kd.bos.entity.property;

public interface IRefBillField {
}
