/*
 * Checks that a DispProp with a format type and one filter field comes back from a
 * DcJsonSerializer round trip with both values intact. The binder is given both the outer entity
 * type and the type of the nested list items, and the saved map is read back with
 * deserializeFromMap.
 */
package kd.bos.nocode.ext.metadata.entity.helper;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.ListDcxmlBinder;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.nocode.ext.pojo.NoCodeFilterField;

public class DispPropTest {

    @Test
    public void filterFieldsAndFormatTypeArePersistedApart() {
        DispProp prop = new DispProp();
        prop.setFormatType("1");
        prop.getFilterFields().add(new NoCodeFilterField());
        DcJsonSerializer serializer = new DcJsonSerializer(new ListDcxmlBinder(false,
                Arrays.asList(OrmUtils.getDataEntityType(DispProp.class), OrmUtils.getDataEntityType(NoCodeFilterField.class))));
        Map<String, Object> saved = serializer.serializeToMap(prop, null);
        // The saved map carries the format type under the key formatType.
        assertEquals("1", saved.get("formatType"));
        DispProp read = (DispProp) serializer.deserializeFromMap(saved, null);
        assertEquals("1", read.getFormatType());
        // The nested list keeps its single NoCodeFilterField entry after reading back.
        assertEquals(1, read.getFilterFields().size());
    }
}
