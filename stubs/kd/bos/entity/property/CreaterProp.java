// Stand-in for the platform's creator property: a basedata reference to the user who created the row.
package kd.bos.entity.property;

public class CreaterProp extends BasedataProp {
}
