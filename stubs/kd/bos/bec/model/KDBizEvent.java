// Stand-in for the platform's kdbiz event.
package kd.bos.bec.model;

public class KDBizEvent {
}
