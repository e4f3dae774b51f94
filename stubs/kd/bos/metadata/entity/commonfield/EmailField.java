// Stand-in for the platform's designer email field: a text field (keyed in the compare group map).
package kd.bos.metadata.entity.commonfield;

public class EmailField extends TextField {
}
