// Stand-in for the platform's organization property: a basedata reference (only tested with instanceof here).
package kd.bos.entity.property;

public class OrgProp extends BasedataProp {
}
