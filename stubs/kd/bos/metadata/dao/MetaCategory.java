// Stand-in for the platform's meta category.
package kd.bos.metadata.dao;

public enum MetaCategory {
}
