/*
 * Builds an equality filter fragment from enum-style values, each tagged with the type normal,
 * empty or all. The values are grouped by type. Any all entry drops the condition by returning an
 * empty string. An empty entry adds a null-or-blank test, and each normal value becomes one OR
 * term shaped by the field's property class. With no values at all, the result is a null-or-blank
 * test, cut to a plain null test for decimal fields.
 */
package kd.bos.nocode.ext.metadata.entity.filter.formula.processor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.PictureProp;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.EnumOpValueType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;
import kd.bos.nocode.ext.property.NoCodeAttachmentProp;
import kd.bos.nocode.ext.property.NoCodeDecimalProp;
import kd.bos.nocode.ext.property.NoCodeMulRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;

import org.apache.commons.collections4.CollectionUtils;

/**
 * <p> 批量处理枚举值 </p>
 * <p>
 * type 分为三档
 * <p>
 * 1. normal: 正常的业务枚举值
 * 2. empty: 值为空, 有可能是主要 null ; 也可能是 人为输入的 ${EMPTY} 值
 * 3. all: 值代表所有值
 * 4. EnumEqFunc = '[a,b]'
 * <p>
 * 条件 ${EnumEqParam}
 */
public class EnumEqProcessor implements NoCodeFilterMetadataProcessor {

    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {

        // isNumber only matters when no values are given.
        boolean isNumber = filterField.getFieldProp() instanceof DecimalProp;

        if (CollectionUtils.isEmpty(valueList) && !isNumber) {
            // 值为空
            return String.format("(%s = null OR %s = '' OR %s = ' ')", fieldName, fieldName, fieldName);
        } else if (CollectionUtils.isEmpty(valueList) && isNumber) {
            // 值为空
            return String.format("(%s = null)", fieldName);
        }

        // groupingBy needs a non-null type on every value; a null type throws
        // NullPointerException.
        Map<String, List<FilterValue>> type2List = valueList.stream()
                .collect(Collectors.groupingBy(FilterValue::getType, Collectors.toList()));

        // Normal values must hold Strings because each is cast with String.class::cast; a value of
        // another type throws ClassCastException.
        List<FilterValue> normalValueList = type2List.getOrDefault(EnumOpValueType.normal.toString(), new ArrayList<>(0));

        // 值列表: ['a', 'b', 'c']
        List<String> realValueList = normalValueList.stream()
                .map(FilterValue::getFieldValue)
                .map(String.class::cast)
                .collect(Collectors.toList());


        boolean hasAllKey = type2List.containsKey(EnumOpValueType.all.toString());
        boolean hasEmptyKey = type2List.containsKey(EnumOpValueType.empty.toString());

        // all wins even when normal or empty values are also present.
        if (hasAllKey) {
            return "";
        } else {
            StringJoiner joiner = new StringJoiner(" OR ", "(", ")");

            if (hasEmptyKey) {
                joiner.add(String.format("(%s = null OR %s = '' OR %s = ' ')", fieldName, fieldName, fieldName));
            }

            // With only an empty entry, this returns the null-or-blank term inside one more pair
            // of parentheses. If no entry is normal, empty or all, nothing was added and "()" is
            // returned.
            if (CollectionUtils.isEmpty(realValueList)) {
                return joiner.toString();
            }

            //  (attachmentFieldEnumEqFunc(attachmentd, "a, b, v"))
            if ((filterField.getSrcFieldProp() instanceof NoCodeAttachmentProp) &&
                    !(filterField.getFieldProp() instanceof NoCodeAttachmentProp)
            ) {
                // A field whose source property is an attachment, while the field itself is not
                // one, gets a single attachmentFieldEnumEqFunc call. All values are joined by
                // commas with double quotes doubled, so values a and b give
                // (attachmentFieldEnumEqFunc(f, "a,b")).
                joiner.add(String.format("(attachmentFieldEnumEqFunc(%s, \"%s\")" + ")",
                        fieldName,
                        escapeDoubleQuote(String.join(",", realValueList))));
            } else if (filterField.getFieldProp() instanceof PictureProp) {
                // Picture fields use like with the bare value and add no wildcards, so a value
                // matches only as written unless it carries its own % signs.
                for (String name : realValueList) {
                    joiner.add(String.format("(%s like '%s')", fieldName, escapeQuote(name)));
                }
            } else if (filterField.getFieldProp() instanceof NoCodeDecimalProp) {
                for (String name : realValueList) {
                    // Decimal values are trimmed, normalised through BigDecimal and left unquoted,
                    // so " 1.50 " gives (f = 1.50) and "1E+2" gives (f = 100). A non-numeric value
                    // throws NumberFormatException.
                    joiner.add(String.format("(%s = %s)", fieldName, new BigDecimal(name.trim()).toPlainString()));
                }
            } else if (filterField.getFieldProp() instanceof NoCodeRefBillProp) {
                for (String name : realValueList) {
                    // Reference fields compare the referenced id, so value 7 on f gives (f.id =
                    // '7').
                    joiner.add(String.format("(%s = '%s')", fieldName + ".id", escapeQuote(name)));
                }
            } else if (filterField.getFieldProp() instanceof NoCodeMulRefBillProp) {
                for (String name : realValueList) {
                    joiner.add(String.format("(%s = '%s')", fieldName + ".id", escapeQuote(name)));
                }
            } else {
                // Any other field compares the value itself, quoted, with single quotes doubled.
                for (String name : realValueList) {
                    joiner.add(String.format("(%s = '%s')", fieldName, escapeQuote(name)));
                }
            }
            // Terms are joined with OR inside one outer pair of parentheses, e.g. values a and b
            // give ((f = 'a') OR (f = 'b')).
            return joiner.toString();
        }
    }

    private static String escapeQuote(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private static String escapeDoubleQuote(String value) {
        return value == null ? null : value.replace("\"", "\"\"");
    }
}
