// Stand-in for the platform's result of a form operation (the module's operation returns none).
package kd.bos.entity.operate.result;

public class OperationResult {
}
