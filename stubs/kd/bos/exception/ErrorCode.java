// Stand-in for the platform's error code.
package kd.bos.exception;

public class ErrorCode {
}
