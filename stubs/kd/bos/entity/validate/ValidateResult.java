// Stand-in for the platform's validate result.
package kd.bos.entity.validate;

public class ValidateResult {
}
