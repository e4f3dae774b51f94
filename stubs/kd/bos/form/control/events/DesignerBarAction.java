// Stand-in for the platform's designer bar action.
package kd.bos.form.control.events;

public enum DesignerBarAction {
}
