// Stand-in for the platform's bill type required validator.
package kd.bos.service.operation.validate;

public class BillTypeRequiredValidator extends kd.bos.entity.validate.AbstractValidator {
}
