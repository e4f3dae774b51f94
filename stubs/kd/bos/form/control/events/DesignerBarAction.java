// Stand-in for the platform's kind of designer bar event: a type change, a bar click, or opening the layout list.
package kd.bos.form.control.events;

public enum DesignerBarAction {
    Change,
    Click,
    OpenLayoutList
}
