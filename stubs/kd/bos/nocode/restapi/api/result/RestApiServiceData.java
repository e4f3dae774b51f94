// Stand-in for the no-code core's REST service answer: the response carrying the data.
package kd.bos.nocode.restapi.api.result;

public class RestApiServiceData<T> {
    private final RestApiResponse<T> response;

    public RestApiServiceData(T data) {
        this.response = new RestApiResponse<>(data);
    }

    public RestApiResponse<T> getResponse() {
        return response;
    }
}
