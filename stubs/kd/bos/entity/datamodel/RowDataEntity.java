// Stand-in for the platform's row data entity.
package kd.bos.entity.datamodel;

public class RowDataEntity {
}
