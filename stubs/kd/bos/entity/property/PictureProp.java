// Stand-in for the platform's picture field property: the value is the image URLs; no default image is set here.
package kd.bos.entity.property;

import kd.bos.mservice.svc.picture.IPictureProp;

public class PictureProp extends FieldProp implements IPictureProp {
    /** No picture field here has a default image: null. */
    @Override
    public String getDefaultImgKey() {
        return null;
    }
}
