// Stand-in for the platform's basedata prop.
package kd.bos.entity.property;

public class BasedataProp extends RefProp {
}
