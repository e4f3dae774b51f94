// Stand-in for the platform's name version entry prop.
package kd.bos.entity.property;

public class NameVersionEntryProp extends EntryProp {
}
