// Stand-in for the platform's combo prop show style.
package kd.bos.entity;

public enum ComboPropShowStyle {
}
