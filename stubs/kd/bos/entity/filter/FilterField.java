// Stand-in for the platform's filterable field of an entity: a field, or a field of an entity it refers to (one or two levels deep).
package kd.bos.entity.filter;

import java.sql.Types;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.FieldProp;

public class FilterField {
    private final IDataEntityProperty srcFieldProp;
    private final IDataEntityProperty refProp1;
    private final IDataEntityProperty refProp2;

    /** The path from the field to the end property; the entity type and the referenced entity's id are not needed here. */
    public FilterField(MainEntityType entityType, IDataEntityProperty srcFieldProp, IDataEntityProperty refProp1,
            IDataEntityProperty refProp2, String refEntityId) {
        this.srcFieldProp = srcFieldProp;
        this.refProp1 = refProp1;
        this.refProp2 = refProp2;
    }

    /** The property at the end of the path: the deepest referenced one, else the field itself. */
    public IDataEntityProperty getFieldProp() {
        return refProp2 != null ? refProp2 : refProp1 != null ? refProp1 : srcFieldProp;
    }

    public IDataEntityProperty getSrcFieldProp() {
        return srcFieldProp;
    }

    /** The java.sql.Types code of the end property's column (VARCHAR for anything but a field). */
    public int getFieldType() {
        IDataEntityProperty prop = getFieldProp();
        return prop instanceof FieldProp ? ((FieldProp) prop).getDbType() : Types.VARCHAR;
    }

    /** Nothing here shows a filter field's caption. */
    public void setCaption(LocaleString caption) {
    }
}
