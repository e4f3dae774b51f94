// Stand-in for the no-code core's REST query service; callers reach it by its simple name through DispatchApiServiceHelper.
package kd.bos.nocode.restapi.api;

public class QueryRestApiService {
}
