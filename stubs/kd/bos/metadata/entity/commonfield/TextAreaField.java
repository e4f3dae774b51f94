// Stand-in for the platform's designer multi-line text field: a text area property, optionally encrypted.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.TextAreaProp;

public class TextAreaField extends TextField {
    private boolean encrypt;

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    @Override
    protected TextAreaProp createDynamicProperty() {
        return new TextAreaProp();
    }
}
