package kd.bos.nocode.ext.datamask;

import java.util.Map;

/**
 * 数据脱敏处理顶层接口
 * 
 *
 */
public interface IDataMaskProcessor {

	/**
	 * 获取指定元数据脱敏值
	 * 
	 * @param dataMaskMap 脱敏规则配置
	 * @param value 待脱敏数据值
	 * @return 脱敏后数据值
	 */
	public String getDesensitizeValue(Map<String, Object> dataMaskMap, Object value);
}
