/*
 * Masks an address from its second dot onward, replacing digits with * but keeping each dot.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * IP地址脱敏处理，保留前两段，其余数字替换为*，如:192.168.*.**
 * 
 *
 */
public class IPMaskProcessor implements IDataMaskProcessor {

	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		String originValue = value.toString();
		//第二个.之后的非.字符脱敏，没有第二个.直接返回原文，不脱敏
		int index = originValue.indexOf('.', originValue.indexOf('.') + 1);
		if(index == -1) {
			return originValue;
		}
		char[] valueChars = originValue.toCharArray();
		for (int i = index + 1; i < valueChars.length; i++) {
			if(valueChars[i] != '.') {
				valueChars[i]='*';
			}
		}
		return new String(valueChars);
	}

}
