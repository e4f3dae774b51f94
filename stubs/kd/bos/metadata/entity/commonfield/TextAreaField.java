// Stand-in for the platform's designer multi-line text field: a text area property (never encrypted here).
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.TextAreaProp;

public class TextAreaField extends TextField {
    /** No text area here is stored encrypted. */
    public boolean isEncrypt() {
        return false;
    }

    @Override
    protected TextAreaProp createDynamicProperty() {
        return new TextAreaProp();
    }
}
