// Stand-in for the platform's tips.
package kd.bos.entity;

public class Tips {
}
