/*
 * Builds a does-not-contain filter fragment from the values joined by
 * FilterBuilderUtils.valueList2String, which drops null and blank values first. Non-picture fields
 * also keep rows where the field is null or blank. Picture fields go through
 * pictureFieldNameLikeFunc with not like.
 */
package kd.bos.nocode.ext.metadata.entity.filter.formula.processor;

import java.util.List;

import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.PictureProp;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.FilterBuilderUtils;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

import org.apache.commons.lang3.StringUtils;

/**
 * <p> 因为方案中的字段都是 可以为 null 的。 所以，下面的条件都必须加上
 * <p> (createUser not like '%aa%' OR createUser is null) </p>
 */
public class NotLikeProcessor implements NoCodeFilterMetadataProcessor {
    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {

        String valueStr = FilterBuilderUtils.valueList2String(valueList);

        // When every value is blank or absent, the result requires a non-empty field instead.
        if (StringUtils.isEmpty(valueStr)) {
            // 值为空, null, ' ', ''都应该不是
            return String.format("(%s <> '' AND %s <> ' ' AND %s <> null)", fieldName, fieldName, fieldName);
        }

        if (filterField.getFieldProp() instanceof PictureProp) {
            return String.format("(pictureFieldNameLikeFunc(%s, \"%s\", \"%s\")" + ")", fieldName, "not like",
                    valueStr.replace("\"", "\"\""));
        }

        // Values aa and bb give (f not like '%aa,bb%' OR (f = null OR f = '' OR f = ' ')), with
        // single quotes in the values doubled.
        return String.format("(%s not like '%%%s%%' OR (%s = null OR %s = '' OR %s = ' '))",
                fieldName, valueStr.replace("'", "''"), fieldName, fieldName, fieldName);
    }
}
