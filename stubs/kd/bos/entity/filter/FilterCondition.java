// Stand-in for the platform's filter condition.
package kd.bos.entity.filter;

public class FilterCondition {
}
