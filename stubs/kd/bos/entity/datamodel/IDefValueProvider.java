// Stand-in for the platform's idef value provider.
package kd.bos.entity.datamodel;

public interface IDefValueProvider {
}
