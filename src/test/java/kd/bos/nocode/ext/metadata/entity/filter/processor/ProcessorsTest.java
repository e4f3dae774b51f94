/*
 * Checks processors that produce filter strings with short operator codes such as EQ, CS and NQ,
 * using the shared Conditions helpers for fields, operators and values. The expected texts show
 * that an empty test leaves the right side blank and that an all value drops the condition. They
 * also show that quotes in values are doubled and that a date range is widened to the field's
 * format.
 */
package kd.bos.nocode.ext.metadata.entity.filter.processor;

import static kd.bos.nocode.ext.metadata.entity.filter.Conditions.field;
import static kd.bos.nocode.ext.metadata.entity.filter.Conditions.type;
import static kd.bos.nocode.ext.metadata.entity.filter.Conditions.values;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.nocode.ext.property.NoCodeImageProp;
import kd.bos.nocode.ext.property.NoCodeTextProp;

public class ProcessorsTest {
    private static final FilterField TEXT = field(new NoCodeTextProp());

    @Test
    public void enumEqualsOfEmptyAllEmptyAndNormalValues() {
        EnumEqProcessor processor = new EnumEqProcessor();
        // No values mean an empty test, written with nothing after EQ.
        assertEquals("(f EQ )", processor.process("f", TEXT, type("001"), values()));
        // An all value drops the condition even next to a normal value.
        assertEquals("", processor.process("f", TEXT, type("001"), values("normal:a", "all:")));
        // An empty value and a normal value are joined by OR.
        assertEquals("(f EQ  OR f EQ 'a')", processor.process("f", TEXT, type("001"), values("empty:", "normal:a")));
        assertEquals("(f EQ 'O''Brien')", processor.process("f", TEXT, type("001"), values("normal:O'Brien")));
        // On a picture field the name is searched for with CS inside a JSON fragment, so x.png
        // must appear as the name entry.
        assertEquals("(f CS ',\"name\":\"x.png\",')", processor.process("f", field(new NoCodeImageProp()), type("001"), values("normal:x.png")));
    }

    @Test
    public void containsAndNotContains() {
        assertEquals("(f EQ )", new LikeProcessor().process("f", TEXT, type("101"), values()));
        // Several values become one CS operand joined by a comma.
        assertEquals("(f CS 'a,b')", new LikeProcessor().process("f", TEXT, type("101"), values("normal:a", "normal:b")));
        // A blank value turns not contains into a not-empty test.
        assertEquals("(f NQ )", new NotLikeProcessor().process("f", TEXT, type("102"), values("normal: ")));
        assertEquals("(f NC 'a')", new NotLikeProcessor().process("f", TEXT, type("102"), values("normal:a")));
        assertEquals("(f CS 'O''Brien')", new LikeProcessor().process("f", TEXT, type("101"), values("normal:O'Brien")));
        assertEquals("(f NC 'O''Brien')", new NotLikeProcessor().process("f", TEXT, type("102"), values("normal:O'Brien")));
    }

    @Test
    public void notEmptyAndNotTheCurrentUser() {
        assertEquals("(f NQ )", new IsNotNullProcessor().process("f", TEXT, type("502"), values()));
        // The user literal 100001 is written unquoted, even on a text field.
        assertEquals("(u NQ 100001)", new NotCurrentUserProcessor().process("u", TEXT, type("702"), values()));
    }

    @Test
    public void dateRangeWidensAShortEnd() {
        NoCodeDateTimeProp month = new NoCodeDateTimeProp();
        month.setFormatType("2");
        DateRangeProcessor processor = new DateRangeProcessor();
        // With one value the range is dropped and the result is empty, with no exception.
        assertEquals("", processor.process("d", field(month), type("401"), values("normal:2020-01")));
        // With format type 2 the end 2020-09 is widened to the last second of September, while the
        // start is kept as written.
        assertEquals("(d BQ '2020-01' AND d LQ '2020-09-30 23:59:59')",
                processor.process("d", field(month), type("401"), values("normal:2020-01", "normal:2020-09")));
        // Not between is below the start or above the end, ORed with an empty test, so rows with
        // no date also match.
        assertEquals("(d LT '2020-01-01' OR d BT '2020-09-18 10:00:00') OR (d EQ )",
                processor.process("d", field(new NoCodeDateTimeProp()), type("402"), values("normal:2020-01-01", "normal:2020-09-18 10:00:00")));
    }
}
