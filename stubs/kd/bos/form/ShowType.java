// Stand-in for the platform's show type.
package kd.bos.form;

public enum ShowType {
}
