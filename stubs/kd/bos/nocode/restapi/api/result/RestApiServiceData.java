// Stand-in for the platform's rest api service data.
package kd.bos.nocode.restapi.api.result;

public class RestApiServiceData {
}
