// Stand-in for the platform's ref bill edit.
package kd.bos.form.field;

public class RefBillEdit extends FieldEdit {
}
