// Stand-in for the platform's property referring to a basedata object (such as a user or an attachment record).
package kd.bos.entity.property;

public class BasedataProp extends RefProp {
}
