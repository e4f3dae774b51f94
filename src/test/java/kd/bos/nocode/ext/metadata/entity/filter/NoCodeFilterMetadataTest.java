/*
 * Checks the operator catalogue held by NoCodeFilterMetadata: expanding a group-id string into
 * operators, looking one operator up by id, and turning operators into DTOs for the designer. All
 * tests share one instance, so a lookup must not change what later calls see, which the copy test
 * confirms.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.nocode.ext.constant.CompareTypeEnum;

public class NoCodeFilterMetadataTest {
    /**
     * get() is called once here and the same instance serves every test.
     */
    private static final NoCodeFilterMetadata META = NoCodeFilterMetadata.get();

    @Test
    public void compareTypesOfGroupsKeepTheOrderAndTagEachTypeWithItsGroup() {
        // The empty segment and the unknown group 99 add nothing, while group 5 adds two
        // operators; ids follow the order of the groups in the string and each carries the group
        // it came from.
        List<CompareType> types = META.getCompareTypes("0,13,,99,5");
        assertEquals(Arrays.asList("001", "1301", "501", "502"), types.stream().map(CompareType::getId).collect(Collectors.toList()));
        assertEquals(Arrays.asList(0, 13, 5, 5), types.stream().map(CompareType::getGroupId).collect(Collectors.toList()));
    }

    @Test(expected = NumberFormatException.class)
    public void aGroupIdThatIsNoNumberThrows() {
        // Segments are parsed as integers, so the letter x throws NumberFormatException instead of
        // being skipped like the unknown 99.
        META.getCompareTypes("0,x");
    }

    @Test
    public void compareTypeByIdIsACopyReadFromTheCatalogue() {
        CompareType between = META.getCompareTypeById("401");
        assertEquals("BETWEEN", between.getOperate());
        assertEquals("DateRangeProcessor", between.getClassName());
        assertTrue(between.isBetween() && between.isNeedInput());
        assertFalse(META.getCompareTypeById("501").isNeedInput());
        between.setOperate("changed");
        // The change made to the returned object does not reach the catalogue, so each lookup
        // hands out a fresh copy.
        assertEquals("BETWEEN", META.getCompareTypeById("401").getOperate());
        assertNull(META.getCompareTypeById("999"));
    }

    @Test
    public void everyOperatorIdOfTheModuleIsInTheCatalogue() {
        // Every constant of CompareTypeEnum must have a catalogue entry; the id is the assertion
        // message, so a failure names the missing one.
        for (CompareTypeEnum type : CompareTypeEnum.values()) {
            assertNotNull(type.getId(), META.getCompareTypeById(type.getId()));
        }
    }

    @Test
    public void dtosCarryIdNameAndInputControl() {
        // Group 7 yields at least two operators, and the second is 702, which takes no input.
        CompareTypeDto dto = META.getCompareTypeDTOList(META.getCompareTypes("7")).get(1);
        assertEquals("702", dto.getId());
        assertEquals("非当前用户", dto.getName().toString());
        assertEquals("none", dto.getInputCtlType());
    }
}
