// Stand-in for the platform's row data model.
package kd.bos.entity.formula;

public class RowDataModel {
}
