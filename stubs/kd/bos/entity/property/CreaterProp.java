// Stand-in for the platform's creater prop.
package kd.bos.entity.property;

public class CreaterProp extends BasedataProp {
}
