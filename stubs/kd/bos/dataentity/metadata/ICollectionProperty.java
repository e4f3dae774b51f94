// Stand-in for the platform's contract of a property holding a list of data objects.
package kd.bos.dataentity.metadata;

public interface ICollectionProperty extends IDataEntityProperty {
    /** The type of the list's items. */
    IDataEntityType getItemType();
}
