// Stand-in for the platform's form operate.
package kd.bos.form.operate;

public abstract class FormOperate {
}
