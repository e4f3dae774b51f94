// Stand-in for the platform's entry property keeping name versions (only tested with instanceof here).
package kd.bos.entity.property;

public class NameVersionEntryProp extends EntryProp {
}
