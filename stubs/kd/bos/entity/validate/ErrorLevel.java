// Stand-in for the platform's level of a validation message (the return type of AbstractValidator.getErrorLevl).
package kd.bos.entity.validate;

public enum ErrorLevel {
    Error
}
