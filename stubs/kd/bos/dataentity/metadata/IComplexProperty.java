// Stand-in for the platform's contract of a property whose value is a data object of another type.
package kd.bos.dataentity.metadata;

public interface IComplexProperty extends IDataEntityProperty {
    /** The type of the value, or null when it no longer resolves. */
    IDataEntityType getComplexType();
}
