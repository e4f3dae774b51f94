// Stand-in for the platform's contract of a property holding a single value.
package kd.bos.dataentity.metadata;

public interface ISimpleProperty extends IDataEntityProperty {
}
