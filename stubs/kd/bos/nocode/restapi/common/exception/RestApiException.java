// Stand-in for the no-code core's exception of a REST service that cannot answer: a message and its cause.
package kd.bos.nocode.restapi.common.exception;

public class RestApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RestApiException(String message) {
        super(message);
    }

    public RestApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
