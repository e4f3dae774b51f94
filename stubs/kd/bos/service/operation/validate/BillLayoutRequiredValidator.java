// Stand-in for the platform's bill layout required validator.
package kd.bos.service.operation.validate;

public class BillLayoutRequiredValidator extends kd.bos.entity.validate.AbstractValidator {
}
