// Stand-in for the platform's data-object parameters: whether saving stamps the modify date (on unless the host turns it off).
package kd.bos.dataentity;

public final class DynamicObjectParamUtils {
    private static volatile boolean enableUpdateModify = true;

    private DynamicObjectParamUtils() {
    }

    public static boolean isEnableUpdateModify() {
        return enableUpdateModify;
    }

    public static void setEnableUpdateModify(boolean enable) {
        enableUpdateModify = enable;
    }
}
