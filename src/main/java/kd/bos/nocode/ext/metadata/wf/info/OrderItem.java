/*
 * Sort field for a bill list: a field number plus an ascending flag that defaults to true. equals
 * and hashCode compare both fields, so the same number with opposite directions counts as two
 * different items.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;
import java.util.Objects;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName OrderItem
 * @Description 单据列表的排序字段
 */
public class OrderItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String number = null;
    private boolean isAsc = true;

    /**
     * number is marked as the primary key of this item for the data-entity serializer.
     */
    @SimplePropertyAttribute(name = "number", isPrimaryKey = true)
    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @SimplePropertyAttribute(name = "isAsc")
    @DefaultValueAttribute("true")
    public boolean isAsc() {
        return this.isAsc;
    }

    public void setAsc(boolean asc) {
        this.isAsc = asc;
    }

    /**
     * 让布尔值属性序列化值
     * 
     * @return
     */
    public boolean shouldSerializeisAsc() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        OrderItem orderItem = (OrderItem)o;
        if (isAsc != orderItem.isAsc)
            return false;
        return Objects.equals(number, orderItem.number);
    }

    @Override
    public int hashCode() {
        int result = number != null ? number.hashCode() : 0;
        // Folds isAsc in as 1 or 0 after multiplying the number's hash by 31. For example, a null
        // number with ascending order gives 31*0+1 = 1.
        result = 31 * result + (isAsc ? 1 : 0);
        return result;
    }
}
