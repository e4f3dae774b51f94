// Stand-in for the platform's rest api request.
package kd.bos.nocode.restapi.api.model;

public class RestApiRequest {
}
