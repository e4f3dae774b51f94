// Stand-in for the platform's filter field.
package kd.bos.entity.filter;

public class FilterField {
}
