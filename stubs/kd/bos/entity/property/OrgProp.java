// Stand-in for the platform's org prop.
package kd.bos.entity.property;

public class OrgProp extends BasedataProp {
}
