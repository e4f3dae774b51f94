// Stand-in for the platform's picture field property: the value is the image URLs; a default image key is shown when empty.
package kd.bos.entity.property;

import kd.bos.mservice.svc.picture.IPictureProp;

public class PictureProp extends FieldProp implements IPictureProp {
    private String defaultImgKey;

    @Override
    public String getDefaultImgKey() {
        return defaultImgKey;
    }
}
