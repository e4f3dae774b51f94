/*
 * Bill list metadata that adds four serialized properties to BillListAp: an entity id, an entity
 * item, a page size and a data usage value. The page size and data usage both default to 20 in the
 * field and in DefaultValueAttribute. No method in this class puts these values into a control
 * map.
 */
package kd.bos.nocode.ext.metadata.form.control;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.list.BillListAp;

/**
 * @Description 无代码单据列表Ap
 * 
 */
public class NoCodeBillListAp extends BillListAp{

	private static final long serialVersionUID = 3304370354267980562L;

	private String entityId = null;
	private String entityItem = null;
    private int pageSize = 20;
	private int dataUsage = 20;

    @SimplePropertyAttribute
	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	@SimplePropertyAttribute
	public String getEntityItem() {
		return entityItem;
	}

	public void setEntityItem(String entityItem) {
		this.entityItem = entityItem;
	}

    @SimplePropertyAttribute
	@DefaultValueAttribute("20")
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

    @SimplePropertyAttribute
    @DefaultValueAttribute("20")
	public int getDataUsage() {
		return dataUsage;
	}

	public void setDataUsage(int dataUsage) {
		this.dataUsage = dataUsage;
	}
}
