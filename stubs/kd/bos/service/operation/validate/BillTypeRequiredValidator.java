// Stand-in for the platform's save validator of what the bill type's layout marks required: the stand-in's bill types
// have the bill's own layout, so it checks as the bill layout's validator does.
package kd.bos.service.operation.validate;

public class BillTypeRequiredValidator extends BillLayoutRequiredValidator {
}
