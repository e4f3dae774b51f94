// Stand-in for the platform's entity item.
package kd.bos.metadata.entity;

public class EntityItem<T extends kd.bos.dataentity.metadata.dynamicobject.DynamicProperty> extends kd.bos.metadata.AbstractElement {
}
