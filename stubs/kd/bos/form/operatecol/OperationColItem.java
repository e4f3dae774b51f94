// Stand-in for the platform's operation col item.
package kd.bos.form.operatecol;

public class OperationColItem {
}
