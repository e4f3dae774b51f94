// Stand-in for the platform's abstract validator.
package kd.bos.entity.validate;

public abstract class AbstractValidator {
}
