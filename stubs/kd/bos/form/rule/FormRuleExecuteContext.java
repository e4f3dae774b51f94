// Stand-in for the platform's form rule execute context.
package kd.bos.form.rule;

public class FormRuleExecuteContext {
}
