// Stand-in for the platform's res manager.
package kd.bos.dataentity.resource;

public class ResManager {
}
