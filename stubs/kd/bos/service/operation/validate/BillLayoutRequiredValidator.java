// Stand-in for the platform's save validator of the fields the bill's layout marks required.
package kd.bos.service.operation.validate;

import kd.bos.entity.validate.AbstractValidator;

public class BillLayoutRequiredValidator extends AbstractValidator {
    @Override
    public void validate() {
        throw new UnsupportedOperationException("not yet: Validators on save");
    }
}
