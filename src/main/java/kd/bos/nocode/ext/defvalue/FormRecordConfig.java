/*
 * A serializable holder for a form-data configuration: the related form id, lists of filter and
 * sort items, and a result string. Both lists start out empty rather than null. The id and result
 * start out null.
 */
package kd.bos.nocode.ext.defvalue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.nocode.ext.metadata.wf.info.FilterItem;
import kd.bos.nocode.ext.metadata.wf.info.OrderItem;

/**
 * 表单数据配置信息
 * 
 *
 */
public class FormRecordConfig implements Serializable {
	private static final long serialVersionUID = 1849979176555514987L;
	//关联表单标识
	private String relationFormId = null;
	//过滤条件列表
	private List<FilterItem> filterInfos = new ArrayList<>();

	public List<FilterItem> getFilterInfos() {
		return filterInfos;
	}

	/**
	 * Stores the given list reference itself, so later changes by the caller show through the
	 * getter. Null is accepted and returned as is.
	 */
	public void setFilterInfos(List<FilterItem> filterInfos) {
		this.filterInfos = filterInfos;
	}
	
	public List<OrderItem> getSortInfos() {
		return sortInfos;
	}

	/**
	 * Like setFilterInfos, this keeps the caller's list reference, including null.
	 */
	public void setSortInfos(List<OrderItem> sortInfos) {
		this.sortInfos = sortInfos;
	}

	//排序列表
	private List<OrderItem> sortInfos = new ArrayList<>();
	//配置结果
	private String result = null;

	public String getRelationFormId() {
		return relationFormId;
	}

	public void setRelationFormId(String relationFormId) {
		this.relationFormId = relationFormId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
