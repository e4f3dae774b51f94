/*
 * Masks an address by keeping its first four and last four characters and replacing everything
 * between with '*'.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 地址脱敏处理，保留前4位与后4位，其余字符替换为*
 * 
 *
 */
public class AddressMaskProcessor implements IDataMaskProcessor {

	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		String originValue = value.toString();
		//前4后4，其余文字脱敏，如果总长度小于等于8，直接返回原文，不脱敏
		if(originValue.length() <= 8) {
			return originValue;
		}
		char[] valueChars = originValue.toCharArray();
		// The loop covers indexes 4 up to length minus 5, so "ABCDEFGHIJ" becomes "ABCD**GHIJ".
		for (int i = 4; i < valueChars.length-4; i++) {
			valueChars[i]='*';
		}
		return new String(valueChars);
	}

}
