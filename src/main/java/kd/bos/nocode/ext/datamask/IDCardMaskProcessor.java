/*
 * Masks the middle of an ID number, leaving its first six and last four characters visible.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 身份证号脱敏处理，保留前6位与后4位，其余字符替换为*
 * 
 *
 */
public class IDCardMaskProcessor implements IDataMaskProcessor {

	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		String originValue = value.toString();
		//前6后4，其余文字脱敏，如果总长度小于等于10，直接返回原文，不脱敏
		if(originValue.length() <= 10) {
			return originValue;
		}
		char[] valueChars = originValue.toCharArray();
		// An 18-character value masks indices 6 to 13, eight stars; an 11-character one masks only
		// index 6.
		for (int i = 6; i < valueChars.length-4; i++) {
			valueChars[i]='*';
		}
		return new String(valueChars);
	}

}
