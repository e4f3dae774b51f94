// Stand-in for the platform's attachment service: copies the attachments of an attachment field.
package kd.bos.mservice.attachment;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IAttachmentService {
    void copyAttachmentField(DynamicObjectCollection source, DynamicObjectCollection target, String pageId);
}
