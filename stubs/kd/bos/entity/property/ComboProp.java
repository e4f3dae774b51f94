// Stand-in for the platform's select (combo) field property.
package kd.bos.entity.property;

public class ComboProp extends FieldProp {
}
