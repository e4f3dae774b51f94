// Stand-in for the platform's tip text shown next to a control (kept as a complex property of a designer element).
package kd.bos.entity;

public class Tips {
}
