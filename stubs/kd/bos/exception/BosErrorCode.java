// Stand-in for the platform's bos error code.
package kd.bos.exception;

public class BosErrorCode {
}
