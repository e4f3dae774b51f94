/*
 * Masks any amount by returning a fixed five-asterisk string, so neither the digits nor the length
 * of the value remain visible.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 金额脱敏处理，如:金额数字完全替换成*
 * 
 *
 */
public class AmountMaskProcessor implements IDataMaskProcessor {

	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		return "*****";
	}

}
