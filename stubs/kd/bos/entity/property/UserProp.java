// Stand-in for the platform's user property: a basedata reference (only tested with instanceof here).
package kd.bos.entity.property;

public class UserProp extends BasedataProp {
}
