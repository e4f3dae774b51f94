/*
 * A selection-scope setting. It holds two flags and a list of FilterItem conditions, all exposed
 * as annotated properties so metadata serialization can persist them. enable starts true and
 * showEnable starts false.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.ext.metadata.wf.info.FilterItem;

public class SelectScope implements Serializable {
	private boolean enable = true;
	private boolean showEnable = false;
	/**
	 * Starts as an empty, non-null list, so callers can iterate or add without checking. The
	 * collection attribute tells the serializer each element is a FilterItem.
	 */
	private List<FilterItem> value = new ArrayList<>(16);//默认长度

	@SimplePropertyAttribute(name = "enable")
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@SimplePropertyAttribute(name = "showEnable")
	public boolean isShowEnable() {
		return showEnable;
	}

	public void setShowEnable(boolean showEnable) {
		this.showEnable = showEnable;
	}

	@CollectionPropertyAttribute(name = "value", collectionItemPropertyType = FilterItem.class)
	public List<FilterItem> getValue() {
		return value;
	}

	/**
	 * Stores the caller's list reference directly. Later changes to that list show through
	 * getValue, and a null argument replaces the default empty list.
	 */
	public void setValue(List<FilterItem> value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "SelectScope{" +
				"enable=" + enable +
				", showEnable=" + showEnable +
				", value=" + value +
				'}';
	}
}
