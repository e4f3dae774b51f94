/*
 * Checks how FilterBuilderUtils reads saved condition rows, given as maps, into FilterItem
 * objects, and how it joins filter values into one string. A row's value may arrive either as JSON
 * text or as an already parsed list of maps, and both are expected to fill the same FilterValue
 * fields.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterItem;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

public class FilterBuilderUtilsTest {

    @Test
    public void aSavedConditionWithItsValueAsJsonText() {
        Map<String, Object> row = new HashMap<>();
        row.put("fieldName", "t1");
        row.put("fieldType", "nocodetextfield");
        row.put("compareType", "001");
        // The value is a JSON array held in a string, which convert must parse into FilterValue
        // objects with label, type and fieldValue.
        row.put("value", "[{\"label\":\"A\",\"type\":\"normal\",\"fieldValue\":\"a\"}]");
        FilterItem item = FilterBuilderUtils.convert(row);
        assertEquals("t1 nocodetextfield 001", item.getFieldName() + " " + item.getFieldType() + " " + item.getCompareType());
        FilterValue value = item.getValue().get(0);
        assertEquals("A normal a", value.getLabel() + " " + value.getType() + " " + value.getFieldValue());
    }

    @Test
    public void savedConditionsWithValuesAlreadyRead() {
        Map<String, Object> value = new HashMap<>();
        value.put("type", "normal");
        // An integer fieldValue is kept as an Integer, since the assertion below compares it with
        // the boxed 5, not with the text "5".
        value.put("fieldValue", 5);
        Map<String, Object> row = new HashMap<>();
        row.put("fieldName", "n");
        row.put("value", Collections.singletonList(value));
        // The same row passed twice gives two items, so the list conversion keeps duplicates;
        // fieldType and compareType are absent from this row and are not checked.
        List<FilterItem> items = FilterBuilderUtils.convert(Arrays.asList(row, row));
        assertEquals(2, items.size());
        assertEquals(5, items.get(1).getValue().get(0).getFieldValue());
    }

    @Test
    public void valuesJoinLeavingOutBlankOnes() {
        // A blank string and null are left out and the rest are joined by a bare comma, so four
        // values give "a,b".
        assertEquals("a,b", FilterBuilderUtils.valueList2String(Arrays.asList(value(" "), value("a"), value(null), value("b"))));
        // An empty list joins to an empty string, not null.
        assertEquals("", FilterBuilderUtils.valueList2String(Collections.emptyList()));
    }

    private static FilterValue value(Object fieldValue) {
        FilterValue value = new FilterValue();
        value.setFieldValue(fieldValue);
        return value;
    }
}
