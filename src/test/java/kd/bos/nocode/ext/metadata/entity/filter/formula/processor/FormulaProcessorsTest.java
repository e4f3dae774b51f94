/*
 * Checks the formula processors, which turn one condition into formula text over a field name.
 * Each call passes the field name, a FilterField built from a property, an operator from the
 * catalogue and the condition's values. The expected text shows how the empty check depends on the
 * field kind, how quotes in values are doubled, and how date ranges are widened to the field's
 * format. Edge inputs are covered too: no values, the all value, a range with one value and a
 * range whose ends use different formats.
 */
package kd.bos.nocode.ext.metadata.entity.filter.formula.processor;

import static kd.bos.nocode.ext.metadata.entity.filter.Conditions.field;
import static kd.bos.nocode.ext.metadata.entity.filter.Conditions.type;
import static kd.bos.nocode.ext.metadata.entity.filter.Conditions.values;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import kd.bos.entity.filter.FilterField;
import kd.bos.exception.KDBizException;
import kd.bos.nocode.ext.property.NoCodeAttachmentProp;
import kd.bos.nocode.ext.property.NoCodeCreateDateProp;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.nocode.ext.property.NoCodeDecimalProp;
import kd.bos.nocode.ext.property.NoCodeImageProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.ext.property.NoCodeTextProp;

public class FormulaProcessorsTest {
    /**
     * Empty test for text-like fields: null, an empty string or a single space.
     */
    private static final String EMPTY = "(f = null OR f = '' OR f = ' ')";
    private static final FilterField TEXT = field(new NoCodeTextProp());
    private static final FilterField DATE = field(new NoCodeDateTimeProp());
    private static final FilterField REF = field(new NoCodeRefBillProp());
    private static final FilterField PICTURE = field(new NoCodeImageProp());

    @Test
    public void emptyOnADateOrANumberTestsNullAlone() {
        // Dates and decimals are tested against null alone, while text and reference fields use
        // the wider EMPTY check.
        assertEquals("(f = null)", new IsNullProcessor().process("f", DATE, type("501"), values()));
        assertEquals("(f = null)", new IsNullProcessor().process("f", field(new NoCodeDecimalProp()), type("501"), values()));
        assertEquals(EMPTY, new IsNullProcessor().process("f", TEXT, type("501"), values()));
        assertEquals(EMPTY, new IsNullProcessor().process("f", REF, type("501"), values()));
        assertEquals("( f <> null)", new IsNotNullProcessor().process("f", DATE, type("502"), values()));
        // Not empty on a reference field rules out the empty string, a single space and null.
        assertEquals("(f <> '' AND f <> ' ' AND f <> null)", new IsNotNullProcessor().process("f", REF, type("502"), values()));
    }

    @Test
    public void dateRangeOnACreateDateAndInAFieldsOwnFormat() {
        // Between on a create date keeps both full timestamps and includes both ends.
        assertEquals("(c >= '2020-01-01 00:00:00' AND c <= '2020-09-18 10:00:00')", new DateRangeProcessor().process("c",
                field(new NoCodeCreateDateProp()), type("401"), values("normal:2020-01-01 00:00:00", "normal:2020-09-18 10:00:00")));
        NoCodeDateTimeProp year = new NoCodeDateTimeProp();
        year.setFormatType("3");
        // With format type 3 the end value 2020 is widened to the last second of that year, while
        // the start is only quoted, its apostrophe doubled to 'O''2019'; not between is written as
        // below the start OR above the end.
        assertEquals("(d < 'O''2019' OR d > '2020-12-31 23:59:59')",
                new DateRangeProcessor().process("d", field(year), type("402"), values("normal:O'2019", "normal:2020")));
    }

    @Test(expected = KDBizException.class)
    public void dateRangeNeedsTwoValues() {
        // A range with only one value is rejected with KDBizException.
        new DateRangeProcessor().process("d", DATE, type("401"), values("normal:2020-01-01"));
    }

    @Test(expected = KDBizException.class)
    public void dateRangeEndInAnotherFormatIsAnError() {
        // The end uses slashes while the start uses dashes, and this mismatch is rejected.
        new DateRangeProcessor().process("d", DATE, type("401"), values("normal:2020-01-01", "normal:2020/09/18"));
    }

    @Test
    public void enumEqualsOfEmptyListsAllAndEmptyValues() {
        // With no values, equals falls back to the empty test for text and to the null test for a
        // decimal.
        assertEquals(EMPTY, new EnumEqProcessor().process("f", TEXT, type("001"), values()));
        assertEquals("(f = null)", new EnumEqProcessor().process("f", field(new NoCodeDecimalProp()), type("001"), values()));
        // An all value drops the condition entirely, even next to a normal value.
        assertEquals("", new EnumEqProcessor().process("f", TEXT, type("001"), values("normal:a", "all:")));
        // An empty value is ORed with the equality built from the normal values.
        assertEquals("(" + EMPTY + " OR (f = 'O''Neil'))", new EnumEqProcessor().process("f", TEXT, type("001"), values("empty:", "normal:O'Neil")));
    }

    @Test
    public void enumEqualsByFieldKind() {
        // An attachment property with a text property in the third slot; the values reach
        // attachmentFieldEnumEqFunc as one comma-joined string.
        FilterField attachmentName = new FilterField(null, new NoCodeAttachmentProp(), new NoCodeTextProp(), null, null);
        assertEquals("((attachmentFieldEnumEqFunc(f, \"a,b\")))",
                new EnumEqProcessor().process("f", attachmentName, type("001"), values("normal:a", "normal:b")));
        // A picture field compares with like and no wildcards.
        assertEquals("((f like 'x.png'))", new EnumEqProcessor().process("f", PICTURE, type("001"), values("normal:x.png")));
        // A decimal value is trimmed and written unquoted, keeping 12.50 as given.
        assertEquals("((f = 12.50))", new EnumEqProcessor().process("f", field(new NoCodeDecimalProp()), type("001"), values("normal: 12.50")));
        // A reference field compares its id, quoted.
        assertEquals("((f.id = '123'))", new EnumEqProcessor().process("f", REF, type("001"), values("normal:123")));
    }

    @Test
    public void containsAndNotContainsOnTextAndPictures() {
        assertEquals(EMPTY, new LikeProcessor().process("f", TEXT, type("101"), values()));
        // Several values are joined by a comma inside a single like pattern, so O'a and b give
        // '%O''a,b%'.
        assertEquals("(f like '%O''a,b%')", new LikeProcessor().process("f", TEXT, type("101"), values("normal:O'a", "normal:b")));
        assertEquals("(pictureFieldNameLikeFunc(f, \"like\", \"x\"))", new LikeProcessor().process("f", PICTURE, type("1401"), values("normal:x")));
        // A blank value turns not contains into the not-empty test.
        assertEquals("(f <> '' AND f <> ' ' AND f <> null)", new NotLikeProcessor().process("f", TEXT, type("102"), values("normal: ")));
        // Not contains also keeps rows whose text is empty.
        assertEquals("(f not like '%a%' OR " + EMPTY + ")", new NotLikeProcessor().process("f", TEXT, type("102"), values("normal:a")));
        assertEquals("(pictureFieldNameLikeFunc(f, \"not like\", \"x\"))", new NotLikeProcessor().process("f", PICTURE, type("102"), values("normal:x")));
    }

    @Test
    public void currentUserComparesTheReferencedId() {
        // Both user operators compare the referenced id with the literal 100001 and need no
        // values.
        assertEquals("(u.id = '100001')", new CurrentUserProcessor().process("u", REF, type("701"), values()));
        assertEquals("(u.id <> '100001')", new NotCurrentUserProcessor().process("u", REF, type("702"), values()));
    }
}
