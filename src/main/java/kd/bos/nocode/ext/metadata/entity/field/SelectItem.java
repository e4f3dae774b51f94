/*
 * One option of a select field. It holds a localized label, a string value and a background
 * colour. Each getter is annotated so metadata serialization reads and writes it under the name
 * given.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.io.Serializable;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class SelectItem implements Serializable {

	private static final long serialVersionUID = -1L;

	private LocaleString label = null;
	private String value = null;
	private String bgc = null;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	@SimplePropertyAttribute(name = "Label")
	public LocaleString getLabel() {
		return label;
	}

	public void setLabel(LocaleString label) {
		this.label = label;
	}

	/**
	 * Value is marked as the primary key, so items are told apart by value, not by label.
	 */
	@SimplePropertyAttribute(isPrimaryKey = true, name = "Value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 背景色
	 */
	@SimplePropertyAttribute(name = "Bgc")
	public String getBgc() {
		return bgc;
	}

	public void setBgc(String bgc) {
		this.bgc = bgc;
	}
}
