// Stand-in for the platform's decimal field property: range bounds and the range text shown in messages.
package kd.bos.entity.property;

import java.math.BigDecimal;
import java.sql.Types;

public class DecimalProp extends FieldProp {
    private BigDecimal min;
    private BigDecimal max;
    private boolean inclMin;
    private boolean inclMax;
    private String dataScope;

    public BigDecimal getMin() {
        return min;
    }

    public void setMin(BigDecimal min) {
        this.min = min;
    }

    public BigDecimal getMax() {
        return max;
    }

    public void setMax(BigDecimal max) {
        this.max = max;
    }

    public boolean isInclMin() {
        return inclMin;
    }

    public void setInclMin(boolean inclMin) {
        this.inclMin = inclMin;
    }

    public boolean isInclMax() {
        return inclMax;
    }

    public void setInclMax(boolean inclMax) {
        this.inclMax = inclMax;
    }

    /** Nothing here reads back whether zero is shown. */
    public void setZeroShow(boolean zeroShow) {
    }

    public String getDataScope() {
        return dataScope;
    }

    public void setDataScope(String dataScope) {
        this.dataScope = dataScope;
    }

    @Override
    public Class<?> getPropertyType() {
        return BigDecimal.class;
    }

    @Override
    public int getDbType() {
        return Types.DECIMAL;
    }
}
