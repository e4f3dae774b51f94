// Stand-in for the platform's saved filter condition of a reference field (only a declared type here).
package kd.bos.entity.filter;

public class FilterCondition {
}
