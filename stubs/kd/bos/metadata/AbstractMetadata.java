// Stand-in for the platform's abstract metadata.
package kd.bos.metadata;

public class AbstractMetadata {
}
