// Stand-in for the platform's data fill map.
package kd.bos.nocode.metadata;

public class DataFillMap {
}
