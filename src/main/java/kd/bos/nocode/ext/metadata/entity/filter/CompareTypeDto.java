/*
 * A serializable subset of CompareType: id as the primary key, the localized name and the input
 * control type.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

import java.io.Serializable;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class CompareTypeDto implements Serializable {
	private static final long serialVersionUID = 6940519602408730925L;

	private String id;
	private LocaleString name;
	private String inputCtlType;

	/**
	 * Leaves every field null, for population through the setters or annotated properties.
	 */
	public CompareTypeDto() {
	}
	
	/**
	 * Stores the given references as they are. name is shared with whatever object supplied it.
	 */
	public CompareTypeDto(String id, LocaleString name, String inputCtlType) {
		this.id = id;
		this.name = name;
		this.inputCtlType = inputCtlType;
	}

	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@SimplePropertyAttribute
	public LocaleString getName() {
		return name;
	}

	public void setName(LocaleString name) {
		this.name = name;
	}

	@SimplePropertyAttribute
	public String getInputCtlType() {
		return inputCtlType;
	}

	public void setInputCtlType(String inputCtlType) {
		this.inputCtlType = inputCtlType;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
