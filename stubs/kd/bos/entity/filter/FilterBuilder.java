// Stand-in for the platform's filter builder.
package kd.bos.entity.filter;

public class FilterBuilder {
}
