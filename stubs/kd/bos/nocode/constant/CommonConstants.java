// Stand-in for the no-code core's common constants: the licence group of the no-code product.
package kd.bos.nocode.constant;

public final class CommonConstants {
    /** The licence group of the no-code product. */
    public static final String LICENSE_NOCODE_GROUP_ID = "nocode";

    private CommonConstants() {
    }
}
