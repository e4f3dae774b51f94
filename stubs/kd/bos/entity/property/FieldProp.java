// Stand-in for the platform's base of field properties.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.validate.IValidatorHanlder;

public class FieldProp extends DynamicSimpleProperty implements IFieldHandle, IValidatorHanlder {
}
