// Stand-in for the platform's form operate types.
package kd.bos.form;

public class FormOperateTypes {
}
