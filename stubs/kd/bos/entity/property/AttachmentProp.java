// Stand-in for the platform's attachment field property: a multi-basedata property whose rows refer to attachment records (bd_attachment).
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.mservice.svc.attach.IAttachmentProp;

public class AttachmentProp extends MulBasedataProp implements IAttachmentProp {
    public AttachmentProp() {
        setBaseEntityId("bd_attachment");
    }

    public AttachmentProp(String name, DynamicObjectType itemType) {
        super(name, itemType);
        setBaseEntityId("bd_attachment");
    }
}
