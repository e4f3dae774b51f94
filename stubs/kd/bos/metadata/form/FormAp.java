// Stand-in for the platform's designer layout of a form (the root container).
package kd.bos.metadata.form;

import java.util.List;
import java.util.Map;

import kd.bos.form.container.Container;
import kd.bos.metadata.dao.MetadataSerializer;

public class FormAp extends ContainerAp<Container> {
    /** Writes the form's designer keys into the map. */
    public void buildDesignMeta(Map<String, Object> destObj, MetadataSerializer ser) {
        throw new UnsupportedOperationException("not yet: Filter operators, filter conditions and form metadata utilities");
    }

    /** Adds the form's runtime metadata of the version to the list. */
    public void buildRuntimeMeta(List<RuntimeFormMeta> metas, String rtVersion) {
        throw new UnsupportedOperationException("not yet: Form layouts, runtime controls and field edits");
    }
}
