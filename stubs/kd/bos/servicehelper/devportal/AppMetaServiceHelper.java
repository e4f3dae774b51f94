// Stand-in for the platform's app metadata service: loads and saves the metadata of an app.
package kd.bos.servicehelper.devportal;

import java.util.Map;

import kd.bos.metadata.devportal.AppMetadata;

public final class AppMetaServiceHelper {
    private AppMetaServiceHelper() {
    }

    public static AppMetadata loadAppMetadataById(String appId) {
        throw new UnsupportedOperationException("not yet: Filter operators, filter conditions and form metadata utilities");
    }

    /** Saves the app; the result holds "success" and, on failure, "message". */
    public static Map<String, Object> save(AppMetadata appMetadata) {
        throw new UnsupportedOperationException("not yet: Filter operators, filter conditions and form metadata utilities");
    }
}
