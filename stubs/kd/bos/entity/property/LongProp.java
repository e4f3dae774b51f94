// Stand-in for the platform's long integer property; a reference's key property is one (isRefId).
package kd.bos.entity.property;

import java.sql.Types;

public class LongProp extends FieldProp {
    private boolean refId;

    public LongProp() {
    }

    public LongProp(boolean refId) {
        this.refId = refId;
    }

    @Override
    public Class<?> getPropertyType() {
        return Long.class;
    }

    @Override
    public int getDbType() {
        return Types.BIGINT;
    }
}
