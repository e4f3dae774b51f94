// Stand-in for the platform's uuid16.
package kd.bos.dataentity.utils;

public class Uuid16 {
}
