// Stand-in for the platform's mul basedata prop.
package kd.bos.entity.property;

public class MulBasedataProp extends kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty implements IFieldHandle, kd.bos.entity.validate.IValidatorHanlder {
}
