package example;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.nocode.ext.constant.CompareTypeEnum;
import kd.bos.nocode.ext.datamask.DataMaskFactory;
import kd.bos.nocode.ext.util.DateTimeUtils;

/**
 * Plays the host: loads the module's parts and drives them on a small sample.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        maskValues();
        dates();
    }

    /** Data masking: each mask type on a sample value, as a text edit shows it. */
    static void maskValues() {
        System.out.println("== Data masking");
        mask("3", "13812345678");
        mask("4", "1234@gmail.com");
        mask("2", "张三丰");
        mask("6", "110101199003071234");
        mask("8", "192.168.1.10");
        mask("5", "12345.67");
        Map<String, Object> custom = new HashMap<>();
        custom.put("beginConfig", "2");
        custom.put("beginChar", "3");
        custom.put("endConfig", "2");
        custom.put("endChar", "4");
        custom.put("vmLength", "6");
        System.out.println("custom 13812345678 -> "
                + DataMaskFactory.getDataMaskprocessor("10").getDesensitizeValue(custom, "13812345678"));
    }

    private static void mask(String maskType, String value) {
        System.out.println("type " + maskType + " " + value + " -> "
                + DataMaskFactory.getDataMaskprocessor(maskType).getDesensitizeValue(new HashMap<>(), value));
    }

    /** Date helpers: the end of a date range condition for a date, a year-month and a full date-time. */
    static void dates() throws Exception {
        System.out.println("== Dates");
        for (String value : new String[]{"2024-05-15", "2024-05", "2024-05-15 10:00:00"}) {
            Date date = DateTimeUtils.parseDate(value);
            System.out.println(value + " ends at " + DateTimeUtils.getMaxLocalDateTime(date, value));
        }
        System.out.println("day filter: " + DateTimeUtils.getDateRangeQFilter("createdate", DateTimeUtils.parseDate("2024-05-15")));
        System.out.println("loopParse 2024/5/1: " + DateTimeUtils.formatDateTime(DateTimeUtils.loopParse("2024/5/1")));
        System.out.println("compare type 601: " + CompareTypeEnum.getById("601"));
    }
}
