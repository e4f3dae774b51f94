/*
 * Checks the processors that DataMaskFactory returns for each mask type key. Each test picks a
 * type, passes a config map and a value, and compares the masked string with the expected one.
 * Types "1" to "9" work without config. Type "10" builds its rule from the config keys
 * beginConfig, beginChar, endConfig, endChar and vmLength. An unknown or null type returns the
 * value unchanged.
 */
package kd.bos.nocode.ext.datamask;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DataMaskFactoryTest {

    private static String mask(String maskType, Map<String, Object> config, String value) {
        return DataMaskFactory.getDataMaskProcessor(maskType).getDesensitizeValue(config, value);
    }

    private static String mask(String maskType, String value) {
        return mask(maskType, new HashMap<>(), value);
    }

    /**
     * Reads its arguments as key, value, key, value. An odd count fails on keyValues[i + 1] with
     * ArrayIndexOutOfBoundsException. Every value is stored as a String, including numbers such as
     * "2".
     */
    private static Map<String, Object> custom(String... keyValues) {
        Map<String, Object> config = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            config.put(keyValues[i], keyValues[i + 1]);
        }
        return config;
    }

    @Test
    public void eachMaskTypeMasksItsValue() {
        assertEquals("******", mask("1", "secret"));
        assertEquals("张*丰", mask("2", "张三丰"));
        // Type "3" on 11 digits keeps the first 3 and the last 4, so 13812345678 becomes 138, then
        // 4 stars, then 5678.
        assertEquals("138****5678", mask("3", "13812345678"));
        assertEquals("123*@gmail.com", mask("4", "1234@gmail.com"));
        // The output length here does not follow the input: the 8 characters of "12345.67" become
        // 5 stars.
        assertEquals("*****", mask("5", "12345.67"));
        assertEquals("110101********1234", mask("6", "110101199003071234"));
        assertEquals("上海市浦***1234", mask("7", "上海市浦东新区1234"));
        assertEquals("192.168.*.**", mask("8", "192.168.1.10"));
        assertEquals("沪****89", mask("9", "沪A12389"));
        assertEquals("plain", mask("unknown", "plain"));
        assertEquals("plain", mask(null, "plain"));
    }

    @Test
    public void shortValuesStayUnchanged() {
        // Values too short for a type's rule come back whole instead of partly masked, such as a
        // 7-digit phone or a host name without dots.
        assertEquals("1234567", mask("3", "1234567"));
        assertEquals("1234567890", mask("6", "1234567890"));
        assertEquals("localhost", mask("8", "localhost"));
        assertEquals("10.1", mask("8", "10.1"));
    }

    @Test
    public void customRuleKeepsBeginAndEnd() {
        // With beginConfig "2" and beginChar "3", the first 3 characters are kept. With endConfig
        // "2" and endChar "4", the last 4 are kept. Only the 4 digits between them are starred.
        assertEquals("138****5678", mask("10", custom("beginConfig", "2", "beginChar", "3", "endConfig", "2", "endChar", "4"), "13812345678"));
        // Keeping 20 leading characters of an 11-character value leaves nothing to mask, so the
        // value is returned as is.
        assertEquals("13812345678", mask("10", custom("beginConfig", "2", "beginChar", "20"), "13812345678"));
        // beginConfig "3" keeps the text before the first "@" ("user"). "4" in the next assert
        // keeps the "@" too. A beginChar that does not occur ("#") keeps nothing, so all 13
        // characters are starred.
        assertEquals("user*********", mask("10", custom("beginConfig", "3", "beginChar", "@"), "user@mail.com"));
        assertEquals("user@********", mask("10", custom("beginConfig", "4", "beginChar", "@"), "user@mail.com"));
        assertEquals("*************", mask("10", custom("beginConfig", "3", "beginChar", "#"), "user@mail.com"));
        // endConfig "3" keeps the text after the last "." ("com"), and "4" keeps the "." as well.
        // beginConfig "1" keeps no leading part.
        assertEquals("**********com", mask("10", custom("beginConfig", "1", "endConfig", "3", "endChar", "."), "user@mail.com"));
        assertEquals("*********.com", mask("10", custom("beginConfig", "1", "endConfig", "4", "endChar", "."), "user@mail.com"));
        // Without begin keys, only the end part is kept and the first 7 digits are starred.
        assertEquals("*******5678", mask("10", custom("endConfig", "2", "endChar", "4"), "13812345678"));
    }

    @Test
    public void customRuleFixedLengthReplacesTheMaskedRun() {
        // vmLength sets the star count no matter how many characters are masked: the 4 masked
        // digits become 6 stars.
        Map<String, Object> config = custom("beginConfig", "2", "beginChar", "3", "endConfig", "2", "endChar", "4", "vmLength", "6");
        assertEquals("138******5678", mask("10", config, "13812345678"));
        // When nothing is kept, the whole value becomes exactly vmLength stars: 11 digits give
        // "***".
        assertEquals("***", mask("10", custom("beginConfig", "1", "vmLength", "3"), "13812345678"));
        assertEquals("user***", mask("10", custom("beginConfig", "3", "beginChar", "@", "vmLength", "3"), "user@mail.com"));
    }
}
