// Stand-in for the platform's exception with an error code: the message is the code's pattern filled with the arguments.
package kd.bos.exception;

public class KDException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(format(errorCode, args), cause);
    }

    private static String format(ErrorCode errorCode, Object... args) {
        String message = errorCode.getMessage();
        return message == null || args == null || args.length == 0 ? message : String.format(message, args);
    }
}
