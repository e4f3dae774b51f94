// Stand-in for the platform's dynamic object param utils.
package kd.bos.dataentity;

public class DynamicObjectParamUtils {
}
