// Stand-in for the platform's form rule container.
package kd.bos.mvc.form;

public class FormRuleContainer implements kd.bos.entity.rule.RuleContainer {
}
