/*
 * Builds a mask from a per-field rule map in up to four steps. Every character is first replaced
 * with '*'. The beginConfig rule then restores a leading part of the original, and the endConfig
 * rule restores a trailing part. Finally the vmLength rule resizes the first run of asterisks to a
 * fixed count. The begin and end steps keep the string the same length as the original, which lets
 * indexes found in the original be used on the masked copy. A config code other than 2, 3 or 4
 * leaves that step's input unchanged.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 自定义脱敏处理
 * 
 *
 */
public class CustomMaskProcessor implements IDataMaskProcessor {
	/**
	 * Rule-map key read by the begin step: a count of leading characters for mode 2, or the marker
	 * text for modes 3 and 4.
	 */
	public static final String BEGIN_CHAR = "beginChar";
	/**
	 * Rule-map key read by the end step: a count of trailing characters for mode 2, or the marker
	 * text for modes 3 and 4.
	 */
	public static final String END_CHAR = "endChar";
	/**
	 * Example: "13812345678" with beginConfig 2, beginChar 3, endConfig 2, endChar 4 and vmLength
	 * 2 gives "***********", then "138********", then "138****5678", then "138**5678". The value
	 * must not be null, because toString() is called on it directly.
	 */
	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		char[] valueChars = value.toString().toCharArray();
		for (int i = 0; i < valueChars.length; i++) {
			valueChars[i]='*';
		}
		String maskValue = new String(valueChars);
		//处理起始字符处理方式
		String beginStr = processBeginChar(dataMaskMap, maskValue, value.toString());
		//处理末尾字符处理方式
		String endStr = processEndChar(dataMaskMap, beginStr, value.toString());
		//处理固定长度脱敏方式
		return processVmLengthChar(dataMaskMap, endStr);
	}
	
	/**
	 * Mode 2 keeps the first beginChar characters. Mode 3 keeps everything before the first
	 * occurrence of the marker, and mode 4 keeps everything through the end of that marker. A
	 * missing key or an absent marker returns the all-asterisk value as it is.
	 */
	private String processBeginChar(Map<String, Object> dataMaskMap, String value, String originValue) {
		//不处理|保留起始前||保留起始后||保留指定字符前||保留指定字符后|||
		Object begin = dataMaskMap.get("beginConfig");
		if(begin == null) {
			return value;
		}
		// A non-numeric beginConfig makes parseInt throw NumberFormatException.
		int beginConfig = Integer.parseInt(begin.toString());
		//保留起始前
		if(beginConfig == 2) {
			Object charSizeStr = dataMaskMap.get(BEGIN_CHAR);
			if(charSizeStr == null) {
				return value;
			}
			int charSize = Integer.parseInt(charSizeStr.toString());
			//如果指定前几个字符大于原文长度，直接返回原文，不再进行脱敏
			if(charSize >= originValue.length()) {
				// A count at or above the length returns the original fully unmasked, for example
				// beginChar 5 on "abcde".
				return originValue;
			}
			
			String subStr = originValue.substring(0,charSize);
			return subStr + value.substring(charSize);
		}else if(beginConfig == 3) {
			//保留指定字符前
			Object charValue = dataMaskMap.get(BEGIN_CHAR);
			if(charValue == null) {
				return value;
			}
			String charStr = charValue.toString();
			int index = originValue.indexOf(charStr);
			//当指定字符不存在时返回脱敏替换后值
			if(index == -1) {
				return value;
			}
			//如果指定字符长度不小于原文长度，直接返回原文，不再进行脱敏
			if(charStr.length() >= originValue.length()) {
				return originValue;
			}
			// Example: original "ab@cd" with marker "@" gives index 2 and the result "ab***".
			String beginStr = originValue.substring(0,index);
			return beginStr + value.substring(index);
		}else if(beginConfig == 4) {
			//保留指定字符后
			Object charValue = dataMaskMap.get(BEGIN_CHAR);
			if(charValue == null) {
				return value;
			}
			String charStr = charValue.toString();
			int index = originValue.indexOf(charStr);
			//当指定字符不存在时返回脱敏替换后值
			if(index == -1) {
				return value;
			}
			//如果指定字符长度不小于原文长度，直接返回原文，不再进行脱敏
			if(charStr.length() >= originValue.length()) {
				return originValue;
			}
			// Mode 4 also keeps the marker, so "ab@cd" with "@" gives "ab@**".
			String beginStr = originValue.substring(0,index+charStr.length());
			return beginStr + value.substring(index+charStr.length());
		}
		return value;
	}
	
	/**
	 * Applies the end rule to beginValue using positions found in originValue. Because beginValue
	 * has the original's length, taking its prefix up to the cut point carries the begin step's
	 * result forward. Returning originValue discards that result.
	 */
	private String processEndChar(Map<String, Object> dataMaskMap, String beginValue , String originValue) {
		//不处理|保留末尾前||保留末尾后||保留指定字符前||保留指定字符后|||
		Object end = dataMaskMap.get("endConfig");
		if(end == null) {
			return beginValue;
		}
		int endConfig = Integer.parseInt(end.toString());
		//保留末尾后几个字符
		if(endConfig == 2) {
			Object charSizeStr = dataMaskMap.get(END_CHAR);
			if(charSizeStr == null) {
				return beginValue;
			}
			int charSize = Integer.parseInt(charSizeStr.toString());
			//如果指定后几个字符大于原文长度，直接返回原文，不再进行脱敏
			if(charSize >= originValue.length()) {
				return originValue;
			}
			String subStr = originValue.substring(originValue.length() - charSize);
			// Example: with the original "13812345678" and endChar 4, the cut is at 7, so
			// "138********" becomes "138****" followed by "5678".
			return beginValue.substring(0, (originValue.length() - charSize)) + subStr;
		}else if(endConfig == 3) {
			//保留最后一个指定字符之后的内容（不含指定字符）
			Object charValue = dataMaskMap.get(END_CHAR);
			if(charValue == null) {
				return beginValue;
			}
			String charStr = charValue.toString();
			int index = originValue.lastIndexOf(charStr);
			//当指定字符不存在时返回脱敏替换后值
			if(index == -1) {
				return beginValue;
			}
			//如果指定字符长度不小于原文长度，直接返回原文，不再进行脱敏
			if(charStr.length() >= originValue.length()) {
				return originValue;
			}
			String endStr = originValue.substring(index+charStr.length());
			// The marker itself is taken from beginValue, so it stays masked unless the begin step
			// revealed it: "ab@cd" with "@" and no begin rule gives "***cd".
			return beginValue.substring(0,index+charStr.length()) + endStr;
		}else if(endConfig == 4) {
			//保留最后一个指定字符及其之后的内容
			Object charValue = dataMaskMap.get(END_CHAR);
			if(charValue == null) {
				return beginValue;
			}
			String charStr = charValue.toString();
			int index = originValue.lastIndexOf(charStr);
			//当指定字符不存在时返回脱敏替换后值
			if(index == -1) {
				return beginValue;
			}
			//如果指定字符长度不小于原文长度，直接返回原文，不再进行脱敏
			if(charStr.length() >= originValue.length()) {
				return originValue;
			}
			String endStr = originValue.substring(index);
			// Here the marker is copied from the original, so "ab@cd" gives "**@cd".
			return beginValue.substring(0,index) + endStr;
		}
		return beginValue;
	}
	
	/**
	 * Replaces only the first run of consecutive '*' with exactly vmLength asterisks and leaves
	 * later runs alone. A '*' that was already in the original text also counts. With vmLength 0,
	 * the run is removed.
	 */
	private String processVmLengthChar(Map<String, Object> dataMaskMap, String endValue) {
		//原长度、自定义长度|
		Object vmLength = dataMaskMap.get("vmLength");
		if(vmLength == null) {
			return endValue;
		}
		char[] valueChars = endValue.toCharArray();
		//获取固定值长度
		int length = Integer.parseInt(vmLength.toString());
		//获取脱敏值字符串
		char[] tempValueChars = new char[length];
		for (int i = 0; i < tempValueChars.length; i++) {
			tempValueChars[i]='*';
		}
		String tempStr = new String(tempValueChars);
		//本来脱敏替换值计算的起始字符下标、结束字符下标、是否正在进行脱敏字符替换、原文长度
		boolean hasFound = false;
		int begin = -1;
		int end = valueChars.length;
		// The first '*' sets begin. The next character that is not '*' sets end, the exclusive end
		// of the run, and stops the scan.
		for (int i = 0; i < valueChars.length; i++) {
			//找到脱敏字符*并且之前没有找到将会作为添加脱敏值的位置
			if(valueChars[i]=='*' && !hasFound) {
				//找到了脱敏替换值首位置
				hasFound =true;
				begin = i;
			}
			//找到脱敏字符之后与非脱敏值字符将会作为脱敏值替换之后的文字
			if(valueChars[i]!='*' && hasFound) {
				//普通字符,替换值要等于脱敏值长度，如果原文*...非*，则非*位置为结束位置
				hasFound =false;
				end = i;
				break;
			}
		}
		// The run reaches the end of the string.
		if(hasFound) {
			//原文*...*，没有后半部分非*文字，直接将结束位置设置为原文字符串长度
			end = valueChars.length;
		}
		//起始与结束位置都在字符串首位
		if(begin==0 && end == valueChars.length) {
			// The whole string is one run, so only the fixed-length mask is returned.
			return tempStr;
		}else if(begin==-1 && end == valueChars.length) {
			//当begin==-1说明原文不包含脱敏字符，end == valueChars.length，说明原文没有脱敏字符，直接返回即可
			return endValue;
		}else if(begin==0) {
			//这说明原始字符串第一个字符就是*，直接将替换值添加到截取的字符串后面即可
			return tempStr+endValue.substring(end, valueChars.length);
		}else if(end==valueChars.length) {
			// The run is a suffix, so only the prefix before it is kept.
			return endValue.substring(0, begin)+tempStr;
		}else {
			return endValue.substring(0, begin)+tempStr+endValue.substring(end, valueChars.length);
		}
	}
	
	public static void main(String[] args) {
		String text = "1.11111";
		char[] valueChars = text.toCharArray();
		 text.indexOf(".");
			for(int i=1; i<valueChars.length-2; i++){
				valueChars[i]='*';
			}
			
			System.out.println(new String(valueChars));
	}
	
}
