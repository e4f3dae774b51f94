// Stand-in for the platform's tuple.
package kd.bos.dataentity;

public class Tuple {
}
