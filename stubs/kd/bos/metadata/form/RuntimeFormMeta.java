// Stand-in for the platform's runtime form metadata record: a form layout's client map, by layout id and version.
package kd.bos.metadata.form;

import java.util.Map;

public class RuntimeFormMeta {
    private final String id;
    private final String version;
    private final Map<String, Object> data;

    public RuntimeFormMeta(String id, String version, Map<String, Object> data) {
        this.id = id;
        this.version = version;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    /** The client map of the layout. */
    public Map<String, Object> getData() {
        return data;
    }
}
