// Stand-in for the platform's iattachment service.
package kd.bos.mservice.attachment;

public interface IAttachmentService {
}
