// Stand-in for the platform's long integer property (BIGINT); a reference's key property is one.
package kd.bos.entity.property;

import java.sql.Types;

public class LongProp extends FieldProp {
    public LongProp() {
    }

    /** Nothing here reads back whether it holds a reference's key. */
    public LongProp(boolean refId) {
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
