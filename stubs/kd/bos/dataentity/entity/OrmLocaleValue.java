// Stand-in for the platform's orm locale value.
package kd.bos.dataentity.entity;

public class OrmLocaleValue extends LocaleValue {
}
