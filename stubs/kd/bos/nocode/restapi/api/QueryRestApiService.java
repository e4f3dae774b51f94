// Stand-in for the platform's query rest api service.
package kd.bos.nocode.restapi.api;

public class QueryRestApiService {
}
