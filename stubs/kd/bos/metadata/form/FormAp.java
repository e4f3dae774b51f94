// Stand-in for the platform's designer layout of a form (the root container).
package kd.bos.metadata.form;

import java.util.List;
import java.util.Map;

import kd.bos.form.container.Container;
import kd.bos.metadata.dao.MetadataSerializer;

public class FormAp extends ContainerAp<Container> {
    /** Writes the form layout's own designer keys into the map: its type name and its properties. */
    public void buildDesignMeta(Map<String, Object> destObj, MetadataSerializer ser) {
        destObj.putAll(ser.serializeToMap(this));
    }

    /** Adds the form's runtime metadata to the list: the client map of the form's layout (the stand-in keeps one version). */
    public void buildRuntimeMeta(List<RuntimeFormMeta> metas, String rtVersion) {
        metas.add(new RuntimeFormMeta(createControl()));
    }
}
