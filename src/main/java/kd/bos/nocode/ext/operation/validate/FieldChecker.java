/*
 * Sorts a set of field keys against one main entity type: each key is either resolved to a
 * property or recorded as missing, and the entry and sub-entry tables that the found properties
 * live in are collected. Callers run check first and then query the gathered state. They can, for
 * example, reject a field set that spans several tables or pick the entity key the fields belong
 * to.
 */
package kd.bos.nocode.ext.operation.validate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;

class FieldChecker {
    private MainEntityType mainType;
    private List<IDataEntityProperty> fieldProps = new ArrayList<IDataEntityProperty>();
    private Set<String> notExistsFields = new HashSet<String>();
    private Set<EntryType> entrys = new HashSet<EntryType>();
    private Set<SubEntryType> subEntrys = new HashSet<SubEntryType>();

    public FieldChecker(MainEntityType mainType) {
        this.mainType = mainType;
    }

    public void check(Collection<String> fieldKeys) {
        this.check(fieldKeys.toArray(new String[fieldKeys.size()]));
    }

    /**
     * Results accumulate across calls, since the lists and sets are never cleared.
     */
    public void check(String[] fieldKeys) {
        for (String fieldKey : fieldKeys) {
            // Only the part before the first dot is looked up, so "contact.name" resolves property
            // "contact"; a key that is not found is recorded in full.
            String[] arr = fieldKey.split("\\.");
            IDataEntityProperty prop = mainType.findProperty(arr[0]);
            if (prop == null) {
                notExistsFields.add(fieldKey);
            } else {
                fieldProps.add(prop);
                // A sub-entry's parent is taken as its entry, so a sub-entry field marks both
                // tables; fields on the main type add neither.
                if (prop.getParent() instanceof SubEntryType) {
                    entrys.add((EntryType) prop.getParent().getParent());
                    subEntrys.add((SubEntryType) prop.getParent());
                } else if (prop.getParent() instanceof EntryType) {
                    entrys.add((EntryType) prop.getParent());
                }
            }
        }
    }

    public boolean isNotExistsFields() {
        return !notExistsFields.isEmpty();
    }

    /**
     * True when the fields touch two or more entries, or two or more sub-entries.
     */
    public boolean isOverEntry() {
        return entrys.size() > 1 || subEntrys.size() > 1;
    }

    public String getOverEntryNames(String separator) {
        List<String> names = new ArrayList<String>();
        if (entrys.size() > 1) {
            for (EntryType entry : entrys) {
                names.add(entry.getDisplayName().toString());
            }
        } else if (subEntrys.size() > 1) {
            for (SubEntryType subEntry : subEntrys) {
                names.add(subEntry.getDisplayName().toString());
            }
        }
        return StringUtils.join(names.toArray(), separator);
    }

    public List<IDataEntityProperty> getFieldProps() {
        return fieldProps;
    }

    public Set<String> getNotExistsFields() {
        return notExistsFields;
    }

    public Set<EntryType> getEntrys() {
        return entrys;
    }

    public Set<SubEntryType> getSubEntrys() {
        return subEntrys;
    }

    /**
     * Prefers the deepest table: a sub-entry name, else an entry name, else the main type. With
     * several candidates, the one chosen follows HashSet iteration order.
     */
    public String getEntityKey() {
        if (!subEntrys.isEmpty()) {
            return subEntrys.iterator().next().getName();
        } else if (!entrys.isEmpty()) {
            return entrys.iterator().next().getName();
        }
        return mainType.getName();
    }
}
