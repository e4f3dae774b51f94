// Stand-in for the platform's currency property: a basedata reference (only tested with instanceof here).
package kd.bos.entity.property;

public class CurrencyProp extends BasedataProp {
}
