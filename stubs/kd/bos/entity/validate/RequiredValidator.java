// Stand-in for the platform's required validator.
package kd.bos.entity.validate;

public class RequiredValidator extends AbstractValidator {
}
