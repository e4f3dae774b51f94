/*
 * Builds a workflow date range condition with comparison operators, quoting both the field name
 * and the dates in the template. A single value serves as both start and end. The end value is
 * parsed and rebuilt through DateTimeUtils unless WfConsts.varPattern finds a match in it, in
 * which case it is passed through unchanged.
 */
package kd.bos.nocode.ext.metadata.entity.filter.wf.processor;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

import kd.bos.entity.filter.FilterField;
import kd.bos.exception.KDBizException;
import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;
import kd.bos.nocode.ext.util.DateTimeUtils;
import kd.bos.orm.util.CollectionUtils;

/**
 * 日期范围
 */
public class DateRangeProcessor implements NoCodeFilterMetadataProcessor {

    public static final int VALUE_LIST_LENGTH = 2;

    /**
     * Filled in the order field, start, field, end, and the not-between template uses the same
     * order.
     */
    public static final String BETWEEN_FORMAT = "('%s' >= '%s' AND '%s' <= '%s')";

    public static final String NOT_BETWEEN_FORMAT = "('%s' < '%s' OR '%s' > '%s')";

    private static final String BETWEEN = "BETWEEN";

    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {
        if (CollectionUtils.isEmpty(valueList)) {
            throw new KDBizException("日期范围值不能为空");
        }
        if (valueList.size() == 1) {
            // This adds to the caller's own list, so that list holds two entries after the call.
            valueList.add(valueList.get(0));
        }
        String startDateStr = (String) valueList.get(0).getFieldValue();
        String endDateStr = (String) valueList.get(1).getFieldValue();
        // find searches anywhere in the string, so a partial match is enough to skip parsing.
        Matcher matcher = WfConsts.varPattern.matcher(endDateStr);
        if (!matcher.find()) {
            Date endDate = toDate(endDateStr);
            LocalDateTime maxLocalDateTime = DateTimeUtils.getMaxLocalDateTime(endDate, endDateStr);
            // A parsed end value is re-rendered in the fixed yyyy-MM-dd HH:mm:ss pattern.
            endDateStr = maxLocalDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
        return String.format(getFormatStr(compareType), fieldName, startDateStr, fieldName, endDateStr);
    }

    private Date toDate(String dateStr) {
        try {
            return DateTimeUtils.loopParse(dateStr);
        } catch (Exception e) {
            throw new KDBizException("日期格式错误");
        }
    }

    private String getFormatStr(CompareType compareType) {
        // Matching ignores case, and any other operate falls back to the not-between template.
        if (BETWEEN.equalsIgnoreCase(compareType.getOperate())) {
            return BETWEEN_FORMAT;
        }
        return NOT_BETWEEN_FORMAT;
    }

}
