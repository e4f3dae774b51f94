// Stand-in for the platform's resource texts: hands back the default text it is given (no resource bundles here).
package kd.bos.dataentity.resource;

public final class ResManager {
    private ResManager() {
    }

    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
