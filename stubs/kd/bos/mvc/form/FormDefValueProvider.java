// Stand-in for the platform's form def value provider.
package kd.bos.mvc.form;

public class FormDefValueProvider implements kd.bos.entity.datamodel.IDefValueProvider {
}
