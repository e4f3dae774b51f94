// Stand-in for the platform's entry prop.
package kd.bos.entity.property;

public class EntryProp extends kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty {
}
