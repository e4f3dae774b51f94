// Stand-in for the platform's designer picture field: a picture property.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.PictureProp;

public class PictureField extends Field<PictureProp> {
    @Override
    protected PictureProp createDynamicProperty() {
        return new PictureProp();
    }
}
