// Stand-in for the platform's rule container.
package kd.bos.entity.rule;

public interface RuleContainer {
}
