/*
 * Tests DateTimeUtils. It covers parsing date strings of different precision, widening a parsed
 * value to the end of the period its string names, building query filters that span a day, month
 * or year, mapping format codes to patterns, and loopParse trying several patterns.
 */
package kd.bos.nocode.ext.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.Test;

import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;

public class DateTimeUtilsTest {

    /**
     * The original string is passed along with the parsed Date, so the period to widen to is
     * judged from the text and not from the Date.
     */
    private static LocalDateTime maxOf(String value) {
        return DateTimeUtils.getMaxLocalDateTime(DateTimeUtils.parseDate(value), value);
    }

    @Test
    public void parsesAndFormats() {
        assertEquals("2024-05-15 10:20:30", DateTimeUtils.formatDateTime(DateTimeUtils.parseDate("2024-05-15 10:20:30")));
        // A year-month string parses to the first of that month at midnight.
        assertEquals("2024-05-01 00:00:00", DateTimeUtils.formatDateTime(DateTimeUtils.parseDate("2024-05")));
        assertNull(DateTimeUtils.parseDate(""));
        // An empty string gives null. An unreadable one throws KDBizException, unlike loopParse,
        // which throws ParseException.
        assertThrows(KDBizException.class, () -> DateTimeUtils.parseDate("May 2024"));
    }

    @Test
    public void endOfRangeWidensToItsPeriodButKeepsAFullTime() {
        // A date-only string widens to the last nanosecond of that day.
        assertEquals(LocalDateTime.of(2024, 5, 15, 23, 59, 59, 999_999_999), maxOf("2024-05-15"));
        // May has 31 days, so "2024-05" ends on the 31st.
        assertEquals(LocalDateTime.of(2024, 5, 31, 23, 59, 59, 999_999_999), maxOf("2024-05"));
        assertEquals(LocalDateTime.of(2024, 12, 31, 23, 59, 59, 999_999_999), maxOf("2024"));
        // A string that has a time keeps that time instead of being widened.
        assertEquals(LocalDateTime.of(2024, 5, 15, 10, 0, 0), maxOf("2024-05-15 10:00:00"));
    }

    @Test
    public void rangeFiltersSpanTheDayMonthAndYear() {
        List<QFilter> day = DateTimeUtils.getDateRangeQFilter("d", DateTimeUtils.parseDate("2024-05-15"));
        assertEquals(1, day.size());
        // The upper bound of the day filter stops at 23:59:59 in whole seconds, unlike the
        // nanosecond end that maxOf gives.
        assertEquals("d >= " + DateTimeUtils.parseDate("2024-05-15") + " AND d <= " + DateTimeUtils.parseDate("2024-05-15 23:59:59"), day.get(0).toString());
        String month = DateTimeUtils.getYearMonthRangeQFilter("d", DateTimeUtils.parseDate("2024-02")).get(0).toString();
        // 2024 is a leap year, so the February filter ends on the 29th.
        assertEquals("d >= " + DateTimeUtils.parseDate("2024-02-01") + " AND d <= " + DateTimeUtils.parseDate("2024-02-29 23:59:59"), month);
        String year = DateTimeUtils.getYearRangeQFilter("d", DateTimeUtils.parseDate("2024")).get(0).toString();
        assertEquals("d >= " + DateTimeUtils.parseDate("2024-01-01") + " AND d <= " + DateTimeUtils.parseDate("2024-12-31 23:59:59"), year);
    }

    @Test
    public void formatStringByCode() {
        assertEquals("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getFormatString("0"));
        assertEquals("yyyy-MM-dd", DateTimeUtils.getFormatString("1"));
        assertEquals("yyyy-MM", DateTimeUtils.getFormatString("2"));
        assertEquals("yyyy", DateTimeUtils.getFormatString("3"));
        // A code outside 0 to 3 falls back to the date-only pattern.
        assertEquals("yyyy-MM-dd", DateTimeUtils.getFormatString("9"));
    }

    @Test
    public void loopParseTriesEachPattern() throws ParseException {
        // Single-digit month and day with slashes, a compact "202405", and a compact date with a
        // time all parse. Text that fits no pattern throws ParseException.
        assertEquals("2024-05-01 00:00:00", DateTimeUtils.formatDateTime(DateTimeUtils.loopParse("2024/5/1")));
        assertEquals("2024-05-01 00:00:00", DateTimeUtils.formatDateTime(DateTimeUtils.loopParse("202405")));
        assertEquals("2024-05-01 08:30:00", DateTimeUtils.formatDateTime(DateTimeUtils.loopParse("20240501 08:30:00")));
        assertThrows(ParseException.class, () -> DateTimeUtils.loopParse("abc"));
    }
}
