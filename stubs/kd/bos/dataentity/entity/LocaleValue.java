// Stand-in for the platform's locale value.
package kd.bos.dataentity.entity;

public class LocaleValue implements ILocaleValue {
}
