// Stand-in for the platform's contract of a property holding a nested data object.
package kd.bos.dataentity.metadata;

public interface IComplexProperty extends IDataEntityProperty {
}
