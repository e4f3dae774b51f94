// Stand-in for the platform's named metadata contract.
package kd.bos.dataentity.metadata;

public interface IMetadata {
    String getName();
}
