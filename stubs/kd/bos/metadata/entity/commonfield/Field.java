// Stand-in for the platform's field.
package kd.bos.metadata.entity.commonfield;

public class Field<T extends kd.bos.dataentity.metadata.dynamicobject.DynamicProperty> extends kd.bos.metadata.entity.EntityItem<T> {
}
