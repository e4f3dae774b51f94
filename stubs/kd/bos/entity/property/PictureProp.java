// Stand-in for the platform's picture field property.
package kd.bos.entity.property;

public class PictureProp extends FieldProp {
}
