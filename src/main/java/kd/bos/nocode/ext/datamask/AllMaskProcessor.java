/*
 * Replaces every character of the value's string form with *, so "abc" becomes "***" and an empty
 * string stays empty.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 全部脱敏处理，所有字符替换为*
 * 
 *
 */
public class AllMaskProcessor implements IDataMaskProcessor {

	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		char[] valueChars = value.toString().toCharArray();
		for (int i = 0; i < valueChars.length; i++) {
			valueChars[i]='*';
		}
		return new String(valueChars);
	}

}
