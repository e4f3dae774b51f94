// Stand-in for the platform's app metadata service: loads and saves the metadata of an app, kept in memory by app id.
package kd.bos.servicehelper.devportal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.metadata.devportal.AppMetadata;

public final class AppMetaServiceHelper {
    private static final Map<String, AppMetadata> APPS = new ConcurrentHashMap<>();

    private AppMetaServiceHelper() {
    }

    /** The saved app of the id, or null. */
    public static AppMetadata loadAppMetadataById(String appId) {
        return appId == null ? null : APPS.get(appId);
    }

    /** Saves the app under its id; the result holds "success". */
    public static Map<String, Object> save(AppMetadata appMetadata) {
        APPS.put(appMetadata.getId(), appMetadata);
        Map<String, Object> result = new HashMap<>();
        result.put("success", true);
        return result;
    }
}
