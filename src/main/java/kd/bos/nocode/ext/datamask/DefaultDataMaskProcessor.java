/*
 * A fallback processor that ignores the rule map and returns the value's string form unchanged.
 */
package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 默认脱敏不处理直接返回原文
 * 
 *
 */
public class DefaultDataMaskProcessor implements IDataMaskProcessor {

	@Override
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		return value.toString();
	}

}
