// Stand-in for the platform's runtime type of an entry (a table of rows inside a bill).
package kd.bos.entity;

public class EntryType extends EntityType {
}
