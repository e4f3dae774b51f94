// Stand-in for the platform's raise event type.
package kd.bos.entity.datamodel;

public enum RaiseEventType {
}
