// Stand-in for the platform's rest api save param.
package kd.bos.nocode.restapi.api.params;

public class RestApiSaveParam {
}
