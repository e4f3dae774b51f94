package kd.bos.nocode.ext.metadata.entity.filter.formula.processor;

import java.sql.Types;
import java.util.List;

import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;

/**
 * <p> 为空处理器 </p>
 */
public class IsNullProcessor implements NoCodeFilterMetadataProcessor {

    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {

        // Reference fields test null, '' and ' ' whatever the reported column type.
        if (filterField.getSrcFieldProp() instanceof NoCodeRefBillProp) {
            return String.format("(%s = null OR %s = '' OR %s = ' ')", fieldName, fieldName, fieldName);
        } else {
            int fieldType = filterField.getFieldType();
            switch (fieldType) {
                // Only numeric types get the bare null test; date and time columns fall through to
                // the string test, unlike the not-null processor.
                case  Types.BIT:
                case  Types.TINYINT:
                case  Types.SMALLINT:
                case  Types.BIGINT:
                case  Types.INTEGER:
                case  Types.REAL:
                case  Types.FLOAT:
                case  Types.DECIMAL:
                case  Types.NUMERIC: {
                    // 数字
                    return String.format("(%s = null)", fieldName);
                }
                default:
                    return String.format("(%s = null OR %s = '' OR %s = ' ')", fieldName, fieldName, fieldName);
            }
        }
    }
}
