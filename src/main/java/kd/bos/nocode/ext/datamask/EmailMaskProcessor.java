/*
 * Masks an email address by hiding characters from index 3 up to the last '@' and keeping the
 * domain. Text without '@' is masked the same way except that its last character is kept.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 电子邮箱脱敏处理，如:123*@gmail.com，123**@gmail.com
 * 
 *
 */
public class EmailMaskProcessor implements IDataMaskProcessor {

	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		String originValue = value.toString();
		int index= originValue.lastIndexOf("@");
		if(index==-1) {
			//没有@符号，可能不是一个正常邮箱地址|前3后1，其余文字脱敏，如果小于4，直接返回原文，不脱敏
			if(originValue.length() <= 3) {
				return originValue;
			}
			char[] valueChars = originValue.toCharArray();
			// Example: "abcdefg" becomes "abc***g". Text of three characters or fewer is returned
			// unchanged.
			for (int i = 3; i < valueChars.length-1; i++) {
				valueChars[i]='*';
			}
			return new String(valueChars);
		}else {
			//有@符号，@符号之前开始脱敏|如果@符号之前小于等于3，直接返回原文，不脱敏|前3，其余文字脱敏
			if(index <= 3) {
				return originValue;
			}
			char[] valueChars = originValue.toCharArray();
			for (int i = 3; i < index; i++) {
				valueChars[i]='*';
			}
			return new String(valueChars);
		}
	}

}
