/*
 * Masks a personal name by keeping its first and last characters. A one-character name is kept
 * whole, and a two-character name keeps only its first character.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 姓名脱敏处理，如:张*，*三，张三*，*张三，张*三
 * 
 *
 */
public class NameMaskProcessor implements IDataMaskProcessor {

	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		String originValue = value.toString();
		//只有1个字符，直接返回原文，不脱敏
		if(originValue.length() == 1) {
			return originValue;
		}
		//只有2个字符，直接将第2个字符脱敏，然后返回
		if(originValue.length() == 2) {
			return originValue.substring(0, 1)+"*";
		}
		//超过2个字符，首位非脱敏，其余脱敏，直接将第2到倒数第2个处理掉
		char[] valueChars = originValue.toCharArray();
		// Example: "ABCD" becomes "A**D". An empty string skips every branch and loop and comes
		// back empty.
		for (int i = 1; i < valueChars.length-1; i++) {
			valueChars[i]='*';
		}
		return new String(valueChars);
	}

}
