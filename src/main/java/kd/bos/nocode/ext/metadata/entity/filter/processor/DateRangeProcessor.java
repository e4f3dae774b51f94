/*
 * Builds a date range filter string for one field from a start value and an end value. The compare
 * type's operate picks the between or the not-between template. process reads the first two values
 * and fills the template. When DateTimeUtils.isLongDate reports false, it first reworks the end
 * value through the field's DateTimeProp format and DateTimeUtils. toDate and getFormatStr are its
 * helpers, and escapeQuote doubles single quotes in both dates.
 */
package kd.bos.nocode.ext.metadata.entity.filter.processor;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;
import kd.bos.nocode.ext.util.DateTimeUtils;
import kd.bos.orm.util.CollectionUtils;

public class DateRangeProcessor implements NoCodeFilterMetadataProcessor {

    private static final int VALUE_LIST_LENGTH = 2;

    /**
     * Placeholders are filled in the order field, start, field, end, and NOT_BETWEEN_FORMAT takes
     * the same order.
     */
    private static final String BETWEEN_FORMAT = "(%s BQ '%s' AND %s LQ '%s')";

    private static final String NOT_BETWEEN_FORMAT = "(%s LT '%s' OR %s BT '%s')";

    private static final Log log = LogFactory.getLog(DateRangeProcessor.class);

    private static final String NOT_BETWEEN = "NOT_BETWEEN";
    private static final String BETWEEN = "BETWEEN";

    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {
        // A null list or fewer than two values yields an empty string instead of a condition, and
        // any value past the second is ignored.
        if (CollectionUtils.isEmpty(valueList) || valueList.size() < VALUE_LIST_LENGTH) {
            log.debug("日期范围必须提供两个值");
            return "";
        }
        String startDateStr = escapeQuote((String) valueList.get(0).getFieldValue());
        String endDateStr = (String) valueList.get(1).getFieldValue();
        Boolean longDate = DateTimeUtils.isLongDate(endDateStr);
        if (!longDate) {
            // The cast throws ClassCastException if the field's property is not a DateTimeProp.
            DateTimeProp dateTimeProp = (DateTimeProp) filterField.getFieldProp();
            Date endDate = toDate(dateTimeProp, endDateStr);
            LocalDateTime maxLocalDateTime = DateTimeUtils.getMaxLocalDateTime(endDate, endDateStr);
            // The end value is re-rendered in the fixed yyyy-MM-dd HH:mm:ss pattern, whatever
            // format it was parsed from.
            endDateStr = maxLocalDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
        // Both dates have their quotes doubled before they go into the quoted slots, so a'b
        // becomes a''b.
        String filterStr = String.format(getFormatStr(compareType), fieldName, startDateStr, fieldName, escapeQuote(endDateStr));
        if (NOT_BETWEEN.equalsIgnoreCase(compareType.getOperate())) {
            // Not-between also ORs in an EQ test with no value, so the result is the outside-range
            // clause followed by " OR (field EQ )".
            filterStr += String.format(" OR (%s EQ )", fieldName);
        }
        return filterStr;
    }

    private Date toDate(DateTimeProp dateTimeProp, String dateStr) {
        try {
            // Only ParseException is turned into KDBizException; any other exception from parsing
            // propagates unchanged.
            return dateTimeProp.getDateFormat().parse(dateStr);
        } catch (ParseException e) {
            throw new KDBizException("日期格式错误");
        }
    }

    /**
     * Null stays null; otherwise every single quote is doubled.
     */
    private static String escapeQuote(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private String getFormatStr(CompareType compareType) {
        // Matching ignores case, and any other operate, including null, falls back to the
        // not-between template.
        if (BETWEEN.equalsIgnoreCase(compareType.getOperate())) {
            return BETWEEN_FORMAT;
        }
        return NOT_BETWEEN_FORMAT;
    }

}
