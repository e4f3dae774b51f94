// Stand-in for the platform's basedata type enum.
package kd.bos.entity.property;

public enum BasedataTypeEnum {
}
