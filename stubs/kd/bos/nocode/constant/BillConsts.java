// Stand-in for the platform's bill consts.
package kd.bos.nocode.constant;

public class BillConsts {
}
