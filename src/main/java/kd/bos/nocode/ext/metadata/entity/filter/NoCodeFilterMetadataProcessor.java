package kd.bos.nocode.ext.metadata.entity.filter;

import java.util.List;

import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

/**
 * <p> 条件处理器 </p>
 */
public interface NoCodeFilterMetadataProcessor {

    /**
     * 处理器
     *
     * @param fieldName   字段名
     * @param filterField 筛选字段
     * @param compareType 条件类型
     * @param value       条件值
     * @return format string
     */
    String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> value);
}
