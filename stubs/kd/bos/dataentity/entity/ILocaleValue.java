// Stand-in for the platform's ilocale value.
package kd.bos.dataentity.entity;

public interface ILocaleValue {
}
