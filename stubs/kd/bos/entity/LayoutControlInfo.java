// Stand-in for the platform's layout control info.
package kd.bos.entity;

public class LayoutControlInfo {
}
