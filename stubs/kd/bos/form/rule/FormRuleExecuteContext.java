// Stand-in for the platform's context of a form rule run, made on a view; the recording rule container reads nothing from it.
package kd.bos.form.rule;

import kd.bos.form.IFormView;

public class FormRuleExecuteContext {
    public FormRuleExecuteContext(IFormView view) {
    }
}
