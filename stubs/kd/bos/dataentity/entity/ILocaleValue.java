// Stand-in for the platform's contract of a localized value: its text in the current language.
package kd.bos.dataentity.entity;

public interface ILocaleValue {
    String getLocaleValue();
}
