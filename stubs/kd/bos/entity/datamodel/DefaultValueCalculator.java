// Stand-in for the platform's default value calculator.
package kd.bos.entity.datamodel;

public class DefaultValueCalculator {
}
