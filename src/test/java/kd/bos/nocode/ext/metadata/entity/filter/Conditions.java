/*
 * Test helpers that build processor inputs: value lists from short strings, a filter field
 * wrapping one property, and an operator looked up in the shared catalogue.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

/** Conditions as the host hands them to the processors. */
public final class Conditions {
    private Conditions() {
    }

    /** Values written "type:value", e.g. "normal:a", "empty:", "all:". */
    public static List<FilterValue> values(String... typeAndValues) {
        List<FilterValue> values = new ArrayList<>();
        for (String typeAndValue : typeAndValues) {
            FilterValue value = new FilterValue();
            // Splits on the first colon only, so "normal:2020-09-18 10:00:00" gives type normal
            // and value "2020-09-18 10:00:00"; an argument without a colon makes substring throw.
            value.setType(typeAndValue.substring(0, typeAndValue.indexOf(':')));
            value.setFieldValue(typeAndValue.substring(typeAndValue.indexOf(':') + 1));
            values.add(value);
        }
        return values;
    }

    public static FilterField field(IDataEntityProperty prop) {
        // The property goes in the second constructor slot and every other slot is null.
        return new FilterField(null, prop, null, null, null);
    }

    public static CompareType type(String id) {
        // Returns null for an id missing from the catalogue, as NoCodeFilterMetadataTest shows
        // with 999.
        return NoCodeFilterMetadata.get().getCompareTypeById(id);
    }
}
