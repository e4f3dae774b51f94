// Stand-in for the platform's builder of query filters from a filter condition (only a declared type here).
package kd.bos.entity.filter;

public class FilterBuilder {
}
