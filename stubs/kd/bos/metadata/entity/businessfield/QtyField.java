// Stand-in for the platform's designer quantity field: a number field (its class name is the quantity property's field type here).
package kd.bos.metadata.entity.businessfield;

public class QtyField extends kd.bos.metadata.entity.commonfield.DecimalField {
}
