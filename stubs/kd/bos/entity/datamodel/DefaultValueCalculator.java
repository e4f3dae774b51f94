// Stand-in for the platform's calculator of plain field defaults, handed to the field handle when a model has no default value provider.
package kd.bos.entity.datamodel;

public class DefaultValueCalculator {
}
