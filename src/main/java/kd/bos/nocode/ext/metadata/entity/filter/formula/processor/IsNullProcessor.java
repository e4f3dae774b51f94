/*
 * Builds an is-empty filter fragment for a field, mirroring the not-empty processor and ignoring
 * the compare type and values. A field whose source property is a reference is tested against
 * null, '' and ' '. For any other field, the JDBC type code decides between a null-only test and
 * that three-way OR test.
 */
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

        // The reference check runs before the type switch, so a reference field gets the three-way
        // test whatever its type code.
        if (filterField.getSrcFieldProp() instanceof NoCodeRefBillProp) {
            return String.format("(%s = null OR %s = '' OR %s = ' ')", fieldName, fieldName, fieldName);
        } else {
            int fieldType = filterField.getFieldType();
            switch (fieldType) {
                // Numeric, date and time columns cannot hold '' or ' ', so only null is tested, as
                // in the not-null processor.
                case  Types.BIT:
                case  Types.TINYINT:
                case  Types.SMALLINT:
                case  Types.BIGINT:
                case  Types.INTEGER:
                case  Types.REAL:
                case  Types.FLOAT:
                case  Types.DOUBLE:
                case  Types.DECIMAL:
                case  Types.NUMERIC:
                case  Types.DATE:
                case  Types.TIME:
                case  Types.TIMESTAMP: {
                    // 数字与日期
                    return String.format("(%s = null)", fieldName);
                }
                // Every other code, such as VARCHAR, takes the three-way test, so blank strings
                // count as empty too.
                default:
                    return String.format("(%s = null OR %s = '' OR %s = ' ')", fieldName, fieldName, fieldName);
            }
        }
    }
}
