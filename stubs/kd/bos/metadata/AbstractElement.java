// Stand-in for the platform's designer metadata element: id, key, name, parent id and custom properties.
package kd.bos.metadata;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public abstract class AbstractElement {
    private String id;
    private String key;
    private LocaleString name;
    private String parentId;
    private final Map<String, Object> customProperties = new HashMap<>();

    @SimplePropertyAttribute(name = "Id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SimplePropertyAttribute(name = "Key")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @SimplePropertyAttribute(name = "Name")
    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    @SimplePropertyAttribute(name = "ParentId")
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Map<String, Object> getCustomProperties() {
        return customProperties;
    }
}
