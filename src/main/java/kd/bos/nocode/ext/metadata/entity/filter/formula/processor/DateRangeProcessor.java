/*
 * Turns a two-value date range into a between or not-between filter fragment over fieldName. The
 * start value is used as given, with single quotes doubled. The end value is parsed with the
 * field's own date format and passed with its text to DateTimeUtils.getMaxLocalDateTime, and the
 * result is written as yyyy-MM-dd HH:mm:ss. The compare type's operate picks the format string.
 */
package kd.bos.nocode.ext.metadata.entity.filter.formula.processor;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.exception.KDBizException;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;
import kd.bos.nocode.ext.util.DateTimeUtils;
import kd.bos.orm.util.CollectionUtils;

/**
 * <p> (day>='2020-01-01' AND day<='2020-09-18') </p>
 */
public class DateRangeProcessor implements NoCodeFilterMetadataProcessor {

    public static final int VALUE_LIST_LENGTH = 2;
    public static final String BETWEEN_FORMAT = "(%s >= '%s' AND %s <= '%s')";
    public static final String NOT_BETWEEN_FORMAT = "(%s < '%s' OR %s > '%s')";
    private static final String BETWEEN = "BETWEEN";

    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {
        // Fewer than two values throws KDBizException; values after the second are ignored.
        if (CollectionUtils.isEmpty(valueList) || valueList.size() < VALUE_LIST_LENGTH) {
            throw new KDBizException("日期范围必须提供两个值");
        }

        // 两个值 开始日期 结束日期
        String startDateStr = escapeQuote((String) valueList.get(0).getFieldValue());
        // The end text is not escaped because only its parsed and reformatted date reaches the
        // output.
        String endDateStr = (String) valueList.get(1).getFieldValue();

        // The field must be backed by a DateTimeProp. End text that its date format cannot parse
        // raises KDBizException.
        DateTimeProp dateTimeProp = (DateTimeProp) filterField.getFieldProp();
        Date endDate = toDate(dateTimeProp, endDateStr);
        LocalDateTime maxLocalDateTime = DateTimeUtils.getMaxLocalDateTime(endDate, endDateStr);

        // to string
        String endDayMaxTimeStr = maxLocalDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // fieldName is written once per bound, e.g. (day >= '2020-01-01' AND day <= ...).
        return String.format(getFormatStr(compareType), fieldName, startDateStr, fieldName, endDayMaxTimeStr);
    }

    private Date toDate(DateTimeProp dateTimeProp, String dateStr) {
        try {
            return dateTimeProp.getDateFormat().parse(dateStr);
        } catch (ParseException e) {
            throw new KDBizException("日期格式错误");
        }
    }

    private static String escapeQuote(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private String getFormatStr(CompareType compareType) {
        // Only an operate equal to BETWEEN, ignoring case, gives the inclusive form. Any other
        // operate, null included, gives (field < start OR field > end).
        if (BETWEEN.equalsIgnoreCase(compareType.getOperate())) {
            return BETWEEN_FORMAT;
        }
        return NOT_BETWEEN_FORMAT;
    }
}
