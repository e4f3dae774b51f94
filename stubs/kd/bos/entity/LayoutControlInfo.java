// Stand-in for the platform's note of how the current form's layout is chosen: the stand-in has no bill types, so it is never by bill type.
package kd.bos.entity;

public class LayoutControlInfo {
    private LayoutControlInfo() {
    }

    public static boolean isBillTypeLayout() {
        return false;
    }
}
