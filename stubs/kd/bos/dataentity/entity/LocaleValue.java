// Stand-in for the platform's single localized value: one text for the current language.
package kd.bos.dataentity.entity;

public class LocaleValue implements ILocaleValue {
    private String value;

    public LocaleValue() {
    }

    public LocaleValue(String value) {
        this.value = value;
    }

    @Override
    public String getLocaleValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? "" : value;
    }
}
