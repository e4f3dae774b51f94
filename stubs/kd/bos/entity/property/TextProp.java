// Stand-in for the platform's text field property: a string value (empty to begin with), optionally a password.
package kd.bos.entity.property;

public class TextProp extends FieldProp {
    private boolean password;

    public boolean isPassword() {
        return password;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }

    @Override
    public Class<?> getPropertyType() {
        return String.class;
    }

    @Override
    public Object getDefaultValue() {
        return "";
    }
}
