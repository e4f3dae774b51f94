// Stand-in for the platform's default dynamic form operate.
package kd.bos.form.operate;

public class DefaultDynamicFormOperate extends FormOperate {
}
