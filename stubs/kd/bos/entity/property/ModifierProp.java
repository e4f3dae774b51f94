// Stand-in for the platform's modifier property: a basedata reference to the user who last changed the row.
package kd.bos.entity.property;

public class ModifierProp extends BasedataProp {
}
