/*
 * Person-side grouping for a workflow node: a self array of strings and two string-keyed maps,
 * oneself and superior, each holding Object arrays. All three start empty and are exposed as
 * data-entity properties. ParticipantInfo embeds one as its personRelation complex property.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName: PersonRelation
 * @Description: 流程节点多工作组的数据包
 */
public class PersonRelation implements Serializable {

    private String[] self = new String[] {};
    private Map<String, Object[]> oneself = new HashMap<String, Object[]>(16);
    private Map<String, Object[]> superior = new HashMap<String, Object[]>(16);

    @SimplePropertyAttribute(name = "oneself")
    public Map<String, Object[]> getOneself() {
        return this.oneself;
    }

    public void setOneself(Map<String, Object[]> oneself) {
        this.oneself = oneself;
    }

    @SimplePropertyAttribute(name = "superior")
    public Map<String, Object[]> getSuperior() {
        return this.superior;
    }

    public void setSuperior(Map<String, Object[]> superior) {
        this.superior = superior;
    }

    @SimplePropertyAttribute(name = "self")
    public String[] getSelf() {
        return self;
    }

    public void setSelf(String[] self) {
        this.self = self;
    }

    @Override
    public String toString() {
        // self is expanded element by element with Arrays.toString, while map values, being
        // arrays, print only by identity.
        return "PersonRelation{" + "self=" + Arrays.toString(self) + ", oneself=" + oneself + ", superior=" + superior
            + '}';
    }
}
