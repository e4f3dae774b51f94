// Stand-in for the platform's sub entry type.
package kd.bos.entity;

public class SubEntryType extends EntryType {
}
