// Stand-in for the platform's single field validator.
package kd.bos.entity.validate;

public class SingleFieldValidator extends AbstractValidator {
}
