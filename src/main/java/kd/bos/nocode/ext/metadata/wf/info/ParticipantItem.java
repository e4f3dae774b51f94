/*
 * A workflow participant given by type, id and display name. Ordering, equality and hashing all
 * use only type and id. Two items that differ just in name are therefore equal and sort together,
 * which keeps sorted and hashed collections consistent with each other.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName ParticipantItem
 * @Description 处理人: its type (person, role, relation...), its id and its display name. Items are
 * ordered and compared by type and id.
 */
public class ParticipantItem implements Serializable, Comparable<ParticipantItem> {

    private static final long serialVersionUID = -4383011000939377040L;

    /**
     * Sorts by type, then by id, with nulls first at each level. For example, (null, "9") comes
     * before ("role", "1"), and ("role", "1") comes before ("role", "2").
     */
    private static final Comparator<ParticipantItem> ORDER = Comparator
        .comparing(ParticipantItem::getType, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
        .thenComparing(ParticipantItem::getId, Comparator.nullsFirst(Comparator.<String>naturalOrder()));

    private String type = null;
    private String id = null;
    private String name = null;

    @SimplePropertyAttribute(name = "type")
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SimplePropertyAttribute(name = "id")
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SimplePropertyAttribute(name = "name")
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(ParticipantItem o) {
        return ORDER.compare(this, o);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ParticipantItem that = (ParticipantItem)o;
        // The name is left out, matching compareTo. Including it here but not there would make a
        // TreeSet and a HashSet disagree on which items are duplicates.
        return Objects.equals(type, that.type) && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id);
    }
}
