// Stand-in for the platform's kind of a referenced entity in the field tree.
package kd.bos.entity.property;

public enum BasedataTypeEnum {
    BaseData
}
