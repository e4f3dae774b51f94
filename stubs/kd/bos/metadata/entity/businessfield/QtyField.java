// Stand-in for the platform's qty field.
package kd.bos.metadata.entity.businessfield;

public class QtyField extends kd.bos.metadata.entity.commonfield.DecimalField {
}
