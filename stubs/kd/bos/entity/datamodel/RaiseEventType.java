// Stand-in for the platform's kind of event raised to the form rules; the module raises only a reset of entry rows.
package kd.bos.entity.datamodel;

public enum RaiseEventType {
    ItemReset
}
