// Stand-in for the platform's picture field.
package kd.bos.metadata.entity.commonfield;

public class PictureField extends Field<kd.bos.entity.property.PictureProp> {
}
