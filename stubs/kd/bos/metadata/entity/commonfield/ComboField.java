// Stand-in for the platform's designer select field: a combo property edited by a combo edit.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.ComboProp;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.FieldEdit;

public class ComboField extends Field<ComboProp> {
    @Override
    protected ComboProp createDynamicProperty() {
        return new ComboProp();
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new ComboEdit();
    }
}
