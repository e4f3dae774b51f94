// Stand-in for the platform's ilocale string.
package kd.bos.dataentity.entity;

public interface ILocaleString extends ILocaleValue {
}
