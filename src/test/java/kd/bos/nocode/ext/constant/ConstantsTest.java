/*
 * Pins the lookups of the constant enums and helper utilities: compare types by id, compare-type
 * mapper keys by property kind, workflow status fallback, combo items turned into value objects,
 * and text validation patterns. Each test is independent and builds its inputs directly.
 */
package kd.bos.nocode.ext.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.PictureProp;
import kd.bos.entity.property.TextProp;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.nocode.restapi.common.exception.RestApiException;
import kd.bos.nocode.ext.util.ComboItemUtils;
import kd.bos.nocode.ext.util.WfFieldTypeUtils;

public class ConstantsTest {

    @Test
    public void compareTypeById() {
        assertEquals(CompareTypeEnum.DATE_BT, CompareTypeEnum.getById("601"));
        // An unknown id throws RestApiException, whose message ends with the requested id, here
        // id=999. Null is rejected the same way rather than returning null.
        RestApiException e = assertThrows(RestApiException.class, () -> CompareTypeEnum.getById("999"));
        assertEquals("没有对应的枚举常量，id=999", e.getMessage());
        assertThrows(RestApiException.class, () -> CompareTypeEnum.getById(null));
    }

    @Test
    public void compareTypeMapperKeyByPropertyKind() {
        // The mapper key depends on both the property kind and the compare type. The same EMPTY
        // type gives "1103" for a ComboProp but null for a bare FieldProp.
        assertEquals("58", CompareTypeMapper.getMapperKey(new TextProp(), CompareTypeEnum.TEXT_NC));
        assertEquals("83", CompareTypeMapper.getMapperKey(new DecimalProp(), CompareTypeEnum.NUMBER_NQ));
        assertEquals("105", CompareTypeMapper.getMapperKey(new ComboProp(), CompareTypeEnum.ENUM_EQ));
        assertEquals("1103", CompareTypeMapper.getMapperKey(new ComboProp(), CompareTypeEnum.EMPTY));
        assertEquals("1", CompareTypeMapper.getMapperKey(new DateTimeProp(), CompareTypeEnum.DATE_BETWEEN));
        assertEquals("9", CompareTypeMapper.getMapperKey(new PictureProp(), CompareTypeEnum.NOT_EMPTY));
        // A compare type that does not apply to the property kind yields null, not an exception.
        assertNull(CompareTypeMapper.getMapperKey(new PictureProp(), CompareTypeEnum.ENUM_EQ));
        assertNull(CompareTypeMapper.getMapperKey(new FieldProp(), CompareTypeEnum.EMPTY));
    }

    @Test
    public void workflowStatusAndTaskTypes() {
        assertEquals(WfProcessStatusEnum.EXCEPTION_TERMINATE, WfProcessStatusEnum.getById("110"));
        // Unlike CompareTypeEnum, an unknown or null id falls back to NORMAL instead of throwing.
        assertEquals(WfProcessStatusEnum.NORMAL, WfProcessStatusEnum.getById("unknown"));
        assertEquals(WfProcessStatusEnum.NORMAL, WfProcessStatusEnum.getById(null));
        assertEquals(WfTaskTypeEnum.toApply_and_applyed, WfTaskTypeEnum.valueOf("toApply_and_applyed"));
        assertTrue(WfFieldTypeUtils.isRefBill("User"));
        assertFalse(WfFieldTypeUtils.isRefBill("text"));
        assertTrue(WfFieldTypeUtils.isPk("PK"));
    }

    @Test
    public void comboItemsBecomeValueObjectsInOrder() {
        // Output order follows input order, and a null background colour is accepted, as with item
        // b.
        List<ValueMapItemVO> items = ComboItemUtils.buildComboItemsVO(Arrays.asList(
                new ValueMapItem("#f00", "a", new LocaleString("甲")), new ValueMapItem(null, "b", new LocaleString("乙"))));
        // The toString format is asserted literally, so changing ValueMapItemVO.toString breaks
        // this line.
        assertEquals("ValueMapItemVO{value='a', name=甲, bgc='#f00'}", items.get(0).toString());
        assertEquals("b", items.get(1).getValue());
        // ComboItem takes its arguments in a different order from ValueMapItem, yet both produce
        // the same value, name and colour layout.
        List<ValueMapItemVO> fromCombo = ComboItemUtils.buildComboItemsVOByComboItems(Arrays.asList(
                new ComboItem(0, new LocaleString("丙"), "c", "#0f0")));
        assertEquals("ValueMapItemVO{value='c', name=丙, bgc='#0f0'}", fromCombo.get(0).toString());
    }

    @Test
    public void regExpByTextValidType() {
        // Lookup by validation type name returns an Optional; "pwd" and null both give an empty
        // result rather than throwing.
        assertEquals(Optional.of(RegExpEnum.ID_CARD), RegExpEnum.of("IdCard"));
        assertEquals(Optional.of(RegExpEnum.URL), RegExpEnum.of("url"));
        assertEquals(Optional.empty(), RegExpEnum.of("pwd"));
        assertEquals(Optional.empty(), RegExpEnum.of(null));
        // The server regexes are used with String.matches, which must match the whole string. The
        // eleven-digit number passes and the ten-digit one fails.
        assertTrue("13812345678".matches(RegExpEnum.PHONE.getServerRegex()));
        assertFalse("1381234567".matches(RegExpEnum.PHONE.getServerRegex()));
        assertTrue("a.b@mail.com".matches(RegExpEnum.EMAIL.getServerRegex()));
        assertTrue("https://example.com/x".matches(RegExpEnum.URL.getServerRegex()));
        assertTrue("11010119900307123X".matches(RegExpEnum.ID_CARD.getServerRegex()));
        assertFalse("110101199013071234".matches(RegExpEnum.ID_CARD.getServerRegex()));
        assertEquals("1", DateFormatEnum.DATE.getCode());
        assertEquals("4", FieldStatusEnum.HIDDEN.getCode());
    }
}
