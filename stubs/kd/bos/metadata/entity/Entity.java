// Stand-in for the platform's entity.
package kd.bos.metadata.entity;

public class Entity extends EntityItem<kd.bos.dataentity.metadata.dynamicobject.DynamicProperty> {
}
