// Stand-in for the platform's email field.
package kd.bos.metadata.entity.commonfield;

public class EmailField extends TextField {
}
