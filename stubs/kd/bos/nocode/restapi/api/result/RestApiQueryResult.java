// Stand-in for the platform's rest api query result.
package kd.bos.nocode.restapi.api.result;

public class RestApiQueryResult {
}
