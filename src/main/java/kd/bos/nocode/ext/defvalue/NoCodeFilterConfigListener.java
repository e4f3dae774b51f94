/*
 * Callbacks for no-code list, filter, query and association configuration. Every method has an
 * empty default body, so an implementer overrides only the ones it needs. The list and filter
 * callbacks receive a NoCodeFilterConfigEvent, query receives a WfDesignerCommonEvent, and the
 * rest take plain strings or nothing. All of them return void.
 */
package kd.bos.nocode.ext.defvalue;

import kd.bos.nocode.ext.wf.control.events.WfDesignerCommonEvent;

/**
 * 无代码插件配置监听事件项
 * 
 *
 */
public interface NoCodeFilterConfigListener {
	/**
	 * 控制列表数据的时候使用
	 */
	default public void listconfig(NoCodeFilterConfigEvent event) {
	}

	/**
	 * 控制列表树数据的时候使用
	 */
	default public void listTreeConfig(NoCodeFilterConfigEvent event) {
	}

	/**
	 * 获取过滤项
	 */
	default public void getFilterItemLook(NoCodeFilterConfigEvent event) {
	}

	/**
	 * 构造查询条件
	 */
	default public void query(WfDesignerCommonEvent event) {
	}

	/**
	 * 获取svg页面坐标
	 */
	public default void getSvgLine() {
	}

	/**
	 * 更新关系
	 */
	public default void updateAssociation(String sourceFormId, String sourceFieldKey, String targetFormId,
			String targetFieldKey) {
	}

	/**
	 * 根据两个节点，获取这俩节点子表共有的字段
	 */
	public default void getAvailableAssociationFields(String sourceFormId, String sourceFieldKey,
			String targetFormId) {
	}

	/**
	 * Receives only a form id and returns nothing, so any result must be produced through side
	 * effects in an override.
	 */
	public default void getDesignerMetadata(String formId) {
	}
}
