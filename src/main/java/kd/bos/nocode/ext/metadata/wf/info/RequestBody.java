/*
 * Body of an API request: an encoding type that defaults to formData, a list of ParameterSetting
 * entries, and a raw json string. equals and hashCode cover all three fields and treat null fields
 * as equal to each other.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName: RequestBody
 * @Description: 请求对象
 */
public class RequestBody implements Serializable {

    private String enctype = "formData";
    private List<ParameterSetting> formData = new ArrayList<>(16);
    /**
     * Has no default and stays null until set.
     */
    private String json;

    @SimplePropertyAttribute(name = "enctype")
    @DefaultValueAttribute("formData")
    public String getEnctype() {
        return this.enctype;
    }

    public void setEnctype(String enctype) {
        this.enctype = enctype;
    }

    @CollectionPropertyAttribute(name = "formData", collectionItemPropertyType = ParameterSetting.class)
    public List<ParameterSetting> getFormData() {
        return this.formData;
    }

    public void setFormData(List<ParameterSetting> formData) {
        this.formData = formData;
    }

    @SimplePropertyAttribute(name = "json")
    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        RequestBody that = (RequestBody)o;
        if (!Objects.equals(enctype, that.enctype))
            return false;
        // List.equals is order-sensitive, so the same ParameterSetting entries in a different
        // order make two bodies unequal, unlike sourceData in ParticipantInfo.
        if (!Objects.equals(formData, that.formData))
            return false;
        return Objects.equals(json, that.json);
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier fold in which each null field contributes 0. For example, with all
        // three fields null the hash is 0.
        int result = enctype != null ? enctype.hashCode() : 0;
        result = 31 * result + (formData != null ? formData.hashCode() : 0);
        result = 31 * result + (json != null ? json.hashCode() : 0);
        return result;
    }
}
