// Stand-in for the platform's modifier prop.
package kd.bos.entity.property;

public class ModifierProp extends BasedataProp {
}
