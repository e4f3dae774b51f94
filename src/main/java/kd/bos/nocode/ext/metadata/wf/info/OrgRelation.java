/*
 * Pair of string-keyed maps, all and manager, each mapping keys to Object arrays and exposed as
 * data-entity properties. Both start as empty HashMaps with initial capacity 16. The setters
 * replace the map references as given.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName OrgRelation
 * @Description 流程节点多工作组的数据包
 */
public class OrgRelation implements Serializable {

    private Map<String, Object[]> all = new HashMap<String, Object[]>(16);

    private Map<String, Object[]> manager = new HashMap<String, Object[]>(16);

    @SimplePropertyAttribute(name = "all")
    public Map<String, Object[]> getAll() {
        return this.all;
    }

    public void setAll(Map<String, Object[]> all) {
        this.all = all;
    }

    @SimplePropertyAttribute(name = "manager")
    public Map<String, Object[]> getManager() {
        return this.manager;
    }

    public void setManager(Map<String, Object[]> manager) {
        this.manager = manager;
    }

    @Override
    public String toString() {
        // Map values are Object arrays, so they print by identity, not by their elements.
        return "OrgRelation{" + "all=" + all + ", manager=" + manager + '}';
    }
}
