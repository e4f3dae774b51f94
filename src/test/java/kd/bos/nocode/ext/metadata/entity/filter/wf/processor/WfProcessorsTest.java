/*
 * Checks how the workflow filter processors turn a field name, a compare type and a list of filter
 * values into condition text, and when they raise KDBizException instead. Each test builds the
 * compare type and the values through the Conditions helpers and calls process directly, so no
 * form or metadata has to be loaded.
 */
package kd.bos.nocode.ext.metadata.entity.filter.wf.processor;

import static kd.bos.nocode.ext.metadata.entity.filter.Conditions.type;
import static kd.bos.nocode.ext.metadata.entity.filter.Conditions.values;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import kd.bos.exception.KDBizException;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

public class WfProcessorsTest {

    @Test
    public void dateRangeOfOneDayAndUpToAVariable() {
        // A single date is widened to a whole day. The processor is expected to add the end value
        // to the list it was given, so oneDay grows from one entry to two.
        List<FilterValue> oneDay = values("normal:2020-01-01");
        assertEquals("('d' >= '2020-01-01' AND 'd' <= '2020-01-01 23:59:59')", new DateRangeProcessor().process("d", null, type("401"), oneDay));
        assertEquals(2, oneDay.size());
        // Type 402 with two values is expected to give the outside-the-range form joined by OR. A
        // variable end such as ${proc.end} passes through unchanged, while a plain word such as
        // soon in the test below is refused.
        assertEquals("('d' < '2020-01' OR 'd' > '${proc.end}')",
                new DateRangeProcessor().process("d", null, type("402"), values("normal:2020-01", "normal:${proc.end}")));
    }

    @Test(expected = KDBizException.class)
    public void dateRangeNeedsAValue() {
        // An empty value list is an error rather than an empty condition.
        new DateRangeProcessor().process("d", null, type("401"), values());
    }

    @Test(expected = KDBizException.class)
    public void dateRangeEndThatIsNoDateIsAnError() {
        new DateRangeProcessor().process("d", null, type("401"), values("normal:2020-01-01", "normal:soon"));
    }

    @Test
    public void emptyOfAReferenceAVariableAndAField() {
        CompareType user = type("501");
        user.setWfFieldType("user");
        // A field whose workflow type is user is compared through its id property against both
        // null and the empty string. A ${...} variable gets the same two-way check, while a plain
        // field gets only the unquoted null comparison.
        assertEquals("('u.id' = null or 'u.id' = '')", new IsNullProcessor().process("u", null, user, values()));
        assertEquals("('${proc.x}' = null or '${proc.x}' = '')", new IsNullProcessor().process("${proc.x}", null, type("501"), values()));
        assertEquals("(f = null)", new IsNullProcessor().process("f", null, type("501"), values()));
    }

    @Test
    public void notTheCurrentUserByItsId() {
        // A variable gets .id appended and is quoted, a plain field gets .id without quotes, and
        // both are compared with the same user id.
        assertEquals("('${proc.user.id}' <> '100001')", new NotCurrentUserProcessor().process("${proc.user}", null, type("702"), values()));
        assertEquals("(u.id <> '100001')", new NotCurrentUserProcessor().process("u", null, type("702"), values()));
    }
}
