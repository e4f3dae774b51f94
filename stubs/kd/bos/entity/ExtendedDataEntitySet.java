// Stand-in for the platform's extended data entity set.
package kd.bos.entity;

public class ExtendedDataEntitySet {
}
