// Stand-in for the platform's rest api query param.
package kd.bos.nocode.restapi.api.params;

public class RestApiQueryParam {
}
