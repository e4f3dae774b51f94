// Stand-in for the platform's error code: made from a code and a message pattern (String.format) for its arguments; the message is what is read.
package kd.bos.exception;

public class ErrorCode {
    private final String message;

    public ErrorCode(String code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
