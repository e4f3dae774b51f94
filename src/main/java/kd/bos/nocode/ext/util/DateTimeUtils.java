/*
 * Parses, formats and converts dates and builds range filters over them, all in the JVM default
 * time zone. Date strings are classed by length alone as date-time, date, year-month or year, and
 * getMaxLocalDateTime uses that class to widen a Date to the end of its period. The QFilter
 * builders turn one Date into an inclusive range that ends at the end of its day, month or year.
 * parseDate tries FORMATS through commons-lang DateUtils, while loopParse tries dateFormats
 * strictly and rejects years past 9999.
 */
package kd.bos.nocode.ext.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;

import org.apache.commons.lang3.time.DateUtils;

public class DateTimeUtils {

	private static final Log  log = LogFactory.getLog(DateTimeUtils.class);
	private DateTimeUtils() {
		throw new IllegalStateException("DateTimeUtils class");
	}

	private static final ZoneId DEFAULT_ZONE_ID = ZoneId.systemDefault();

	private static final int NUMBER_10 = 10;
	private static final int NUMBER_8 = 8;
	private static final int NUMBER_7 = 7;
	private static final int NUMBER_6 = 6;
	private static final int NUMBER_4 = 4;
	private static final int NUMBER_2 = 2;

	public static final String YYYY_MM_DD_HH_MM_SS_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String YYYY_MM = "yyyy-MM";
	public static final String YYYY = "yyyy";

	/**
	 * Order matters: parseDate tries these from the most to the least precise pattern and keeps
	 * the first one that fits.
	 */
	public static final String[] FORMATS = new String[]{YYYY_MM_DD_HH_MM_SS_SSS, YYYY_MM_DD_HH_MM_SS, YYYY_MM_DD, YYYY_MM, YYYY};

	public static Date getNow() {
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
		// Formatting and then parsing again drops the milliseconds, so 10:15:30.742 becomes
		// 10:15:30.000.
		try {
			now = sdf.parse(sdf.format(now));
		} catch (ParseException e) {
			throw new KDBizException("解析异常");
		}
		return now;
	}

	public static Date parseDate(String str) {
		if (StringUtils.isEmpty(str)) {
			return null;
		}

		try {
			// A string that fails every pattern is logged at warn level and reported as
			// KDBizException rather than ParseException.
			return DateUtils.parseDate(str, FORMATS);
		} catch (ParseException e) {
			log.warn(e);
			throw new KDBizException("解析异常");
		}
	}

	public static String formatDateTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
		return sdf.format(date);
	}

	public static LocalDate toLocalDate(Date date) {
		return date.toInstant().atZone(DEFAULT_ZONE_ID).toLocalDate();
	}

	/**
	 * 日期字符串完整 yyyy-MM-dd HH: mm:ss
	 */
	public static boolean isLongDate(String str) {
		// Classification looks only at length, so "2024-03-15 10:00" has 16 characters and counts
		// as long, and the content itself is not checked.
		return str.length() > NUMBER_10;
	}

	/**
	 * 日期字符串完整 yyyy-MM-dd
	 */
	public static boolean isShortDate(String str) {
		return str.length() <= NUMBER_10 && str.length() >= NUMBER_8;
	}

	/**
	 * 日期字符 yyyy
	 */
	public static boolean isYear(String str) {
		return str.length() == NUMBER_4;
	}

	/**
	 * 日期字符 yyyy-MM
	 */
	public static boolean isYearMonth(String str) {
		// This matches six or seven characters, such as "2024-3" or "2024-03". A length of five,
		// or below four, fits none of these checks.
		return str.length() <= NUMBER_7 && str.length() >= NUMBER_6;
	}

	public static List<QFilter> getDateRangeQFilter(String fieldName, Date date) {
		// The start AND end bounds form one combined filter in a single-element list. For
		// 2024-03-15 the bounds are 00:00:00.000 and 23:59:59.999, because Date keeps only
		// milliseconds.
		List<QFilter> filters = new ArrayList<>(NUMBER_2);
		LocalDate localDate = toLocalDate(date);
		LocalDateTime startOfDay = localDate.atStartOfDay();
		LocalDateTime endOfDay = localDate.atTime(LocalTime.MAX);
		filters.add(new QFilter(fieldName, ">=", Date.from(startOfDay.atZone(DEFAULT_ZONE_ID).toInstant()))
				.and(new QFilter(fieldName, "<=", Date.from(endOfDay.atZone(DEFAULT_ZONE_ID).toInstant()))));
		return filters;
	}

	/**
	 * 获取年月的查询参数
	 */
	public static List<QFilter> getYearMonthRangeQFilter(String fieldName, Date date) {
		List<QFilter> filters = new ArrayList<>(NUMBER_2);
		LocalDate localDate = toLocalDate(date);
		// The start is the given day itself, not the first of the month, so 2024-03-15 gives a
		// range from 2024-03-15 00:00 to 2024-03-31 23:59:59.999.
		LocalDateTime start = localDate.atStartOfDay();
		LocalDateTime end = localDate.atTime(LocalTime.MAX).with(TemporalAdjusters.lastDayOfMonth());
		filters.add(new QFilter(fieldName, ">=", Date.from(start.atZone(DEFAULT_ZONE_ID).toInstant()))
				.and(new QFilter(fieldName, "<=", Date.from(end.atZone(DEFAULT_ZONE_ID).toInstant()))));
		return filters;
	}

	/**
	 * 获取年的查询参数
	 */
	public static List<QFilter> getYearRangeQFilter(String fieldName, Date date) {
		List<QFilter> filters = new ArrayList<>(NUMBER_2);
		LocalDate localDate = toLocalDate(date);
		// The year range also starts on the given day, so 2024-03-15 gives a range ending at
		// 2024-12-31 23:59:59.999.
		LocalDateTime start = localDate.atStartOfDay();
		LocalDateTime end = localDate.atTime(LocalTime.MAX).with(TemporalAdjusters.lastDayOfYear());
		filters.add(new QFilter(fieldName, ">=", Date.from(start.atZone(DEFAULT_ZONE_ID).toInstant()))
				.and(new QFilter(fieldName, "<=", Date.from(end.atZone(DEFAULT_ZONE_ID).toInstant()))));
		return filters;
	}

	/**
	 * 获取最大时间
	 */
	public static LocalDateTime getMaxLocalDateTime(Date targetDate, String value) {
		// A full date-time keeps its own time; a date, a year-month and a year widen to the end
		// of their day, month and year.
		if (isLongDate(value)) {
			return targetDate.toInstant().atZone(DEFAULT_ZONE_ID).toLocalDateTime();
		}
		LocalDate localDate = toLocalDate(targetDate);
		if (isShortDate(value)) {
			return localDate.atTime(LocalTime.MAX);
		}

		if (isYearMonth(value)) {
			return localDate.atTime(LocalTime.MAX).with(TemporalAdjusters.lastDayOfMonth());
		}

		// This is reached for a four-character year and also for any length the checks above do
		// not match, such as five characters.
		return localDate.atTime(LocalTime.MAX).with(TemporalAdjusters.lastDayOfYear());
	}

	/**
	 * 获取日期的格式化表达式
	 */
	public static String getFormatString(String formatType) {
		String formatString =  YYYY_MM_DD;
		// A null formatType throws NullPointerException from the switch, and any code other than
		// "0" to "3" falls back to yyyy-MM-dd.
		switch (formatType) {
			case "0":
				formatString = YYYY_MM_DD_HH_MM_SS;
				break;
			case "1":
				formatString = YYYY_MM_DD;
				break;
			case "2":
				formatString = YYYY_MM;
				break;
			case "3":
				formatString = YYYY;
				break;
			default :
				break;
		}
		return formatString;
	}

	/**
	 * A LinkedHashSet keeps insertion order, so loopParse tries the time patterns first, then
	 * dates, then year-months, then the bare year.
	 */
	static Set<String> dateFormats = new LinkedHashSet<>();
	static {
		//yyyy - MM - dd HH: mm:ss
		dateFormats.add("yyyy-MM-dd HH:mm:ss");
		//yyyy / MM / dd HH: mm:ss
		dateFormats.add("yyyy/MM/dd HH:mm:ss");
		//yyyyMMdd HH: mm:ss
		dateFormats.add("yyyyMMdd HH:mm:ss");
		//yyyy - MM - dd
		dateFormats.add("yyyy-MM-dd");
		//yyyy / MM / dd
		dateFormats.add("yyyy/MM/dd");
		//yyyyMMdd
		dateFormats.add("yyyyMMdd");
		//yyyy - MM
		dateFormats.add("yyyy-MM");
		//yyyy / MM
		dateFormats.add("yyyy/MM");
		//yyyyMM
		dateFormats.add("yyyyMM");
		//yyyy
		dateFormats.add("yyyy");
	}

	/**
	 * 日期格式如果是yyyyMMdd默认会解析成四位数百万年，故需要做校验
	 */
	public static Date loopParse(String strDate) throws ParseException {
		boolean isSuccess = false;
		Exception ex = null;
		Date result = null;

		for (String format : dateFormats) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them into the next year.
			sdf.setLenient(false);
			try {
				// parse stops where the pattern ends and ignores trailing text. So "2024-03-15
				// 10:00" fails the three time patterns and is accepted by yyyy-MM-dd as midnight.
				Date date = sdf.parse(strDate);
				int year = toLocalDate(date).getYear();
				// This rejects a match whose year runs past four digits, such as a long digit run
				// read whole as the year, and lets the loop try the next pattern.
				if (year > 9999) {
					throw new ParseException("Out of range: " + year, 0);
				}
				isSuccess = true;
				result = date;
				break;
			} catch (Exception e) {
				// Only the last failure is kept, so the rethrown message comes from the final
				// pattern tried, the bare year.
				ex = e;
			}
		}

		if (isSuccess) {
			return result;
		}

		if (ex != null) {
			log.debug("日期格式解析错误: {}", (ex.getMessage() == null)? "" : ex.getMessage(), ex);
			throw new ParseException(ex.getMessage(), 0);
		} else {
			throw new ParseException("日期解析错误", 0);
		}
	}
}
