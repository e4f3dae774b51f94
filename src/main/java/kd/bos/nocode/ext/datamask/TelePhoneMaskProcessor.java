/*
 * Masks the middle of a phone number, leaving its first three and last four characters visible.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 电话号码脱敏处理，保留前3位与后4位，如:138****5678
 * 
 *
 */
public class TelePhoneMaskProcessor implements IDataMaskProcessor {

	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		String originValue = value.toString();
		//前3后4，其余文字脱敏，如果总长度小于等于7，直接返回原文，不脱敏
		if(originValue.length() <= 7) {
			return originValue;
		}
		char[] valueChars = originValue.toCharArray();
		// An 11-character value masks indices 3 to 6, four stars; a 12-character one masks indices
		// 3 to 7, five stars.
		for (int i = 3; i < valueChars.length-4; i++) {
			valueChars[i]='*';
		}
		return new String(valueChars);
	}

}
