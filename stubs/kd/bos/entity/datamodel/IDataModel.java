// Stand-in for the platform's idata model.
package kd.bos.entity.datamodel;

public interface IDataModel {
}
