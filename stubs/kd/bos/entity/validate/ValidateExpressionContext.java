// Stand-in for the platform's validate expression context.
package kd.bos.entity.validate;

public class ValidateExpressionContext {
}
