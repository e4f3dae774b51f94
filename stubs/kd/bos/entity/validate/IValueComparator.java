// Stand-in for the platform's ivalue comparator.
package kd.bos.entity.validate;

public interface IValueComparator {
}
