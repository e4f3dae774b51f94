// Stand-in for the platform's way a form is shown; the module only opens modal forms.
package kd.bos.form;

public enum ShowType {
    Modal
}
