// Stand-in for the platform's validate context.
package kd.bos.entity.validate;

public class ValidateContext {
}
