// Stand-in for the platform's item of an operation column; the stand-in item carries no settings, so a copy has nothing to take over.
package kd.bos.form.operatecol;

public class OperationColItem {
    public OperationColItem(OperationColItem source) {
    }
}
