// Stand-in for the platform's data entity property contract.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
}
