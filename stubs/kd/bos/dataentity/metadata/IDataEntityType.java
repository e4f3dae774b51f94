// Stand-in for the platform's data entity type contract: a named type.
package kd.bos.dataentity.metadata;

public interface IDataEntityType extends IMetadata {
    DataEntityPropertyCollection getProperties();

    /** The type that owns this one (an entry's bill), or null. */
    IDataEntityType getParent();
}
