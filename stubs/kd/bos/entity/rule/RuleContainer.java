// Stand-in for the platform's contract of a form's business-rule runner, asked from the view as a service.
package kd.bos.entity.rule;

public interface RuleContainer {
}
