// Stand-in for the platform's save validator of what a bill type's layout marks required: checks as the bill layout's does.
package kd.bos.service.operation.validate;

/** The stand-in's bill types have the bill's own layout. */
public class BillTypeRequiredValidator extends BillLayoutRequiredValidator {
}
