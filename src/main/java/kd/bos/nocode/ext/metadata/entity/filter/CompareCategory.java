/*
 * A named, identified group of comparison types. id is the primary key and compareTypes is an
 * annotated collection of CompareType. It supports cloning that copies the list.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class CompareCategory implements Cloneable {
	private String id = null;
	private LocaleString name = null;
	/** 初始长度10*/
	private final static int INITIALCAPACITY_10 = 10;

	private List<CompareType> compareTypes = new ArrayList<>(INITIALCAPACITY_10);

	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	@SimplePropertyAttribute
	public LocaleString getName() {
		return name;
	}

	public void setName(final LocaleString name) {
		this.name = name;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = CompareType.class)
	public List<CompareType> getCompareTypes() {
		return compareTypes;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		CompareCategory compareCategory = (CompareCategory) super.clone();
		List<CompareType> cloneCompareTypes = new ArrayList<>(INITIALCAPACITY_10);
		for (CompareType compareType : compareTypes) {
			cloneCompareTypes.add((CompareType) compareType.clone());
		}
		compareCategory.compareTypes = cloneCompareTypes;
		return compareCategory;
	}
}
