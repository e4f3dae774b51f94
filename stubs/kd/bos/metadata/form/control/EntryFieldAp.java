// Stand-in for the platform's entry field ap.
package kd.bos.metadata.form.control;

public class EntryFieldAp extends FieldAp {
}
