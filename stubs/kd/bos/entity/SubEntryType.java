// Stand-in for the platform's runtime type of a sub-entry (rows inside an entry row).
package kd.bos.entity;

public class SubEntryType extends EntryType {
}
