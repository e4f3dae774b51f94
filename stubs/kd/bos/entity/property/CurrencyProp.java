// Stand-in for the platform's currency prop.
package kd.bos.entity.property;

public class CurrencyProp extends BasedataProp {
}
