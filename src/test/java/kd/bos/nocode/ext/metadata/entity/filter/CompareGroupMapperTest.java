/*
 * Checks how CompareGroupMapper turns a field property into a comma-separated string of group ids,
 * and which operators it offers for each field key. The first test feeds plain, no-code and
 * reference properties. The second marks fields of an entity type as masked or encrypted through
 * PrivacyCenterUtils and then asks again. The third reads the maps used by the designer. Expected
 * strings are compared verbatim, so the order of ids inside them matters.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.privacy.PrivacyCenterUtils;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.lang.Lang;
import kd.bos.nocode.ext.property.NoCodeCreateDateProp;
import kd.bos.nocode.ext.property.NoCodeCreatorProp;
import kd.bos.nocode.ext.property.NoCodeImageProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.ext.property.NoCodeTextProp;

public class CompareGroupMapperTest {

    @Test
    public void groupsFollowUsersThenTheExactClassThenASuperclass() {
        assertEquals("0,13,1,5", CompareGroupMapper.getCompareGroupId(new TextProp()));
        assertEquals("0,13,1,5", CompareGroupMapper.getCompareGroupId(new NoCodeTextProp()));
        assertEquals("0,11,4,5,6", CompareGroupMapper.getCompareGroupId(new NoCodeCreateDateProp()));
        assertEquals("0,14,1,5", CompareGroupMapper.getCompareGroupId(new NoCodeImageProp()));
        assertEquals("0,12,15,5,7", CompareGroupMapper.getCompareGroupId(new NoCodeCreatorProp()));
        // A reference to the user entity is expected to get the same groups as the creator field,
        // trailing 7 included, while a reference to another entity stops after 5.
        assertEquals("0,12,15,5,7", CompareGroupMapper.getCompareGroupId(ref("bos_user")));
        assertEquals("0,12,15,5", CompareGroupMapper.getCompareGroupId(ref("cgm_customer")));
        // A property with no mapping yields an empty string rather than null.
        assertEquals("", CompareGroupMapper.getCompareGroupId(new LongProp()));
    }

    @Test
    public void maskedFieldsHaveNoOperatorsAndEncryptedOnesOnlyExactText() {
        DynamicObjectType type = new DynamicObjectType("cgm_bill");
        NoCodeTextProp phone = new NoCodeTextProp();
        phone.setName("phone");
        NoCodeCreatorProp creator = new NoCodeCreatorProp();
        creator.setName("creator");
        type.addProperty(phone);
        type.addProperty(creator);
        // Both marks are set before the lookups below; masking is registered with the current
        // language and LIST.
        PrivacyCenterUtils.markDesensitizeField("cgm_bill", "phone", Lang.get().toString(), "LIST");
        PrivacyCenterUtils.markEncryptField("cgm_bill", "creator");
        // Once marked, the masked text field gets an empty string, and the encrypted creator keeps
        // only 13 instead of the five ids it gets unmarked.
        assertEquals("", CompareGroupMapper.getCompareGroupId(phone));
        assertEquals("13", CompareGroupMapper.getCompareGroupId(creator));
    }

    @Test
    public void compareTypesByFieldKeyForTheDesigner() {
        Map<String, List<CompareType>> types = CompareGroupMapper.getCompareTypes();
        assertEquals(22, types.size());
        assertTrue(types.get("nocodecreatorfield").stream().anyMatch(t -> "701".equals(t.getId())));
        assertEquals(5, types.get("nocodetextareafield").size());
        Map<String, Object> dtos = CompareGroupMapper.getCompareTypesForQueryResult();
        // The map holds raw lists, hence the cast; index 1 is the field's second operator.
        assertEquals("1301", ((List<CompareTypeDto>) dtos.get("textfield")).get(1).getId());
    }

    /**
     * Builds a reference property pointing at the given entity id, the only input the reference
     * cases vary.
     */
    private static IDataEntityProperty ref(String billEntityId) {
        NoCodeRefBillProp prop = new NoCodeRefBillProp();
        prop.setBillEntityId(billEntityId);
        return prop;
    }
}
