// Stand-in for the platform's runtime form metadata record: the client map of a form's layout.
package kd.bos.metadata.form;

import java.util.Map;

public class RuntimeFormMeta {
    private final Map<String, Object> data;

    public RuntimeFormMeta(Map<String, Object> data) {
        this.data = data;
    }

    /** The client map of the layout. */
    public Map<String, Object> getData() {
        return data;
    }
}
