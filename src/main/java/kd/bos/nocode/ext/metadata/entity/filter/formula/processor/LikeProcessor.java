/*
 * Builds a contains filter fragment from the values joined by FilterBuilderUtils.valueList2String.
 * Picture fields go through pictureFieldNameLikeFunc with the keyword like, and other fields get a
 * like pattern wrapped in % on both sides.
 */
package kd.bos.nocode.ext.metadata.entity.filter.formula.processor;

import java.util.List;

import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.PictureProp;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.FilterBuilderUtils;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

import org.apache.commons.collections4.CollectionUtils;

/**
 * <p> (bigint like '%aa%') </p>
 */
public class LikeProcessor implements NoCodeFilterMetadataProcessor {

    public static final String OP_FORMAT = "(%s like '%%%s%%')";

    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {

        // An empty or null list gives an is-empty test, not a match-all pattern.
        if (CollectionUtils.isEmpty(valueList)) {
            return String.format("(%s = null OR %s = '' OR %s = ' ')",fieldName,fieldName,fieldName);
        }
        String valueStr = FilterBuilderUtils.valueList2String(valueList);

        // (pictureFieldNameLikeFunc(basedatafield1, "like", "12,qwe"))
        if (filterField.getFieldProp() instanceof PictureProp) {
            return String.format("(pictureFieldNameLikeFunc(%s, \"%s\", \"%s\")" + ")", fieldName, "like",
                    valueStr.replace("\"", "\"\""));
        }

        // The joined values form one pattern, so values aa and bb give (f like '%aa,bb%'), with
        // single quotes doubled. If every value was blank, the pattern is '%%'.
        return String.format(OP_FORMAT, fieldName, valueStr.replace("'", "''"));
    }
}
