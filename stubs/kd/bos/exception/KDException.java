// Stand-in for the platform's kdexception.
package kd.bos.exception;

public class KDException extends RuntimeException {
}
