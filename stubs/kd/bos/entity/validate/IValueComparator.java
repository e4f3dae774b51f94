// Stand-in for the platform's value comparator of a required check: true when a value counts as empty.
package kd.bos.entity.validate;

public interface IValueComparator {
    boolean compareValue(Object value);
}
