// Stand-in for the platform's user prop.
package kd.bos.entity.property;

public class UserProp extends BasedataProp {
}
