// Stand-in for the platform's ref bill prop.
package kd.bos.entity.property;

public class RefBillProp extends RefProp {
}
