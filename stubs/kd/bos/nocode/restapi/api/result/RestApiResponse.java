// Stand-in for the no-code core's REST response: its data.
package kd.bos.nocode.restapi.api.result;

public class RestApiResponse<T> {
    private final T data;

    public RestApiResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
