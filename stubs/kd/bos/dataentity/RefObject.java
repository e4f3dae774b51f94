// Stand-in for the platform's ref object.
package kd.bos.dataentity;

public class RefObject {
}
