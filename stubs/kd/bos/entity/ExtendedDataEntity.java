// Stand-in for the platform's extended data entity.
package kd.bos.entity;

public class ExtendedDataEntity {
}
