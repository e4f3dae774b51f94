// Stand-in for the platform's calc expr parser.
package kd.bos.entity.formula;

public class CalcExprParser {
}
