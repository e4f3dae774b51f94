// Stand-in for the platform's save rest api service.
package kd.bos.nocode.restapi.api;

public class SaveRestApiService {
}
