// Stand-in for the platform's iattachment prop.
package kd.bos.mservice.svc.attach;

public interface IAttachmentProp {
}
