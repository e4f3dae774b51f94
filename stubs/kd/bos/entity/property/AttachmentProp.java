// Stand-in for the platform's attachment prop.
package kd.bos.entity.property;

public class AttachmentProp extends MulBasedataProp {
}
