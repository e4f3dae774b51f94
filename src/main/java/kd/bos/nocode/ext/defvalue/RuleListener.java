package kd.bos.nocode.ext.defvalue;

import java.util.Map;

/**
 * 规则监听器
 *
 */
public interface RuleListener {
	/*
	 * 保存业务规则方法
	 */
	public void saveBizRule(Map<String, Object> param);

	/*
	 * 获取业务规则方法
	 */
	public void getBizRule(Map<String, Object> param);

	/*
	 * 获取表单配置规则
	 */
	public void getFormRules(Map<String, Object> param);

	/*
	 * 获取业务规则列表
	 */
	public void getBizRules(Map<String, Object> param);

	/*
	 * 保存表单规则
	 */
	public void saveFormRule(Map<String, Object> param);

	/*
	 * 删除表单规则
	 */
	public void deleteFormRule(Long param);

	/*
	 * 删除业务规则
	 */
	public void deleteBizRule(Map<String, Object> param);
}
