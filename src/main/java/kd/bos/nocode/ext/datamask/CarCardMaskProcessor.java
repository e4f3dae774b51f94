/*
 * Masks a licence plate by keeping its first character and last two characters and replacing the
 * rest with '*'.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 车牌脱敏处理，如:沪***89，长度小于等于3原文返回
 * 
 *
 */
public class CarCardMaskProcessor implements IDataMaskProcessor {

	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		String originValue = value.toString();
		//前1后2，其余文字脱敏，如果总长度小于等于3，直接返回原文，不脱敏
		if(originValue.length() <= 3) {
			return originValue;
		}
		char[] valueChars = originValue.toCharArray();
		// The loop covers indexes 1 up to length minus 3, so "A1234" becomes "A**34".
		for (int i = 1; i < valueChars.length-2; i++) {
			valueChars[i]='*';
		}
		return new String(valueChars);
	}

}
