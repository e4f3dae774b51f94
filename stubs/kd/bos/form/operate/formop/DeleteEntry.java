// Stand-in for the platform's operation that deletes entry rows; the module only tests for it.
package kd.bos.form.operate.formop;

public class DeleteEntry extends kd.bos.form.operate.DefaultDynamicFormOperate {
}
