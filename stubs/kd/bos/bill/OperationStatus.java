// Stand-in for the platform's status a form is opened in: adding a record, editing one or viewing one.
package kd.bos.bill;

public enum OperationStatus {
    ADDNEW,
    EDIT,
    VIEW
}
