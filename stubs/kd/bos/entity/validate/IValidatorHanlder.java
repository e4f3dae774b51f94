// Stand-in for the platform's contract of a property that brings its own save validators.
package kd.bos.entity.validate;

import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public interface IValidatorHanlder {
    List<AbstractValidator> getValidators();

    DynamicProperty getCompareProp();

    IValueComparator getValueComparator();
}
