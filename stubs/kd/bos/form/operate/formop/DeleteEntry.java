// Stand-in for the platform's delete entry.
package kd.bos.form.operate.formop;

public class DeleteEntry extends kd.bos.form.operate.DefaultDynamicFormOperate {
}
