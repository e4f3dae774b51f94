/*
 * Holds a form id, a property name and a value, and converts them to and from the text
 * disp('formId','propertyName','value'). Encoding formats the three fields directly. Decoding and
 * isInfo first pass the input through NcEntityTypeUtil.getRuntimeExpression, then require the
 * shared pattern to match the whole result.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.nocode.utils.NcEntityTypeUtil;

/**
 * @ClassName: MultiRefBillInfo
 * @Description: 多数据包查询条件对象
 */

public class MultiRefBillInfo implements Serializable {

    /** 序列化ID */
    private static final long serialVersionUID = -462048449896704175L;

    private String formId = null;
    private String propertyName = null;
    private String value = null;

    /**
     * The first two groups are lazy and need at least one character each, while the third is
     * greedy and may be empty. So disp('a','b','c','d') decodes to formId a, propertyName b and
     * value c','d.
     */
    private static final String INFO_PATTERN = "disp\\('(.+?)','(.+?)','(.*)'\\)";

    public MultiRefBillInfo() {
    }

    public MultiRefBillInfo(String formId, String propertyName, String value) {
        this.formId = formId;
        this.propertyName = propertyName;
        this.value = value;
    }

    public String getFormId() {
        return this.formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getPropertyName() {
        return this.propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 
     * @Description 编码多数据包查询条件对象
     * @param info 多数据包查询条件对象
     * @return String 编码后的查询条件字符串
     */
    public static String encodeMultiRefBillInfo(MultiRefBillInfo info) {
        // A null field is written as the word null, which decoding reads back as the string null.
        return String.format("%s('%s','%s','%s')", "disp", info.getFormId(), info.getPropertyName(),
            info.getValue());
    }

    /**
     * 
     * @Description 解码多数据包查询条件字符串
     * @param encodeInfo 编码后的查询条件字符串
     * @return MultiRefBillInfo 多数据包查询条件对象
     */
    public static MultiRefBillInfo decodeMultiRefBillInfo(String encodeInfo) {

        // Blank input returns null before any expression conversion runs.
        if (StringUtils.isBlank(encodeInfo)) {
            return null;
        }

        String v = NcEntityTypeUtil.getRuntimeExpression(encodeInfo);

        Matcher matcher = InfoPattern.matcher(v);

        // matches() must cover the whole converted string, so extra text before disp or after the
        // closing parenthesis yields null.
        if (matcher.matches()) {
            String formId = matcher.group(1);
            String propName = matcher.group(2);
            String value = matcher.group(3);
            return new MultiRefBillInfo(formId, propName, value);
        } else {
            return null;
        }
    }

    /**
     * 
     * @Description 根据编码字符串判断是否为多数据包查询条件对象
     * @param value 编码后的查询条件字符串
     * @return boolean 是否为多数据包查询条件对象
     */
    public static boolean isInfo(String value) {

        if (StringUtils.isBlank(value)) {
            return false;
        }

        String v = NcEntityTypeUtil.getRuntimeExpression(value);

        Matcher matcher = InfoPattern.matcher(v);

        return matcher.matches();
    }

    // 定义正则表达式模式
    private static final Pattern InfoPattern = Pattern.compile(INFO_PATTERN);

}
