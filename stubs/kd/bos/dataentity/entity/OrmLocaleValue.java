// Stand-in for the platform's localized value as the ORM loads it from a multi-language column.
package kd.bos.dataentity.entity;

public class OrmLocaleValue extends LocaleValue {
}
