// Stand-in for the platform's marker of an attachment property.
package kd.bos.mservice.svc.attach;

public interface IAttachmentProp {
}
