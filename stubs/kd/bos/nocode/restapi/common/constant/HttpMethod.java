// Stand-in for the no-code core's HTTP methods of a REST request.
package kd.bos.nocode.restapi.common.constant;

public enum HttpMethod {
    GET, POST
}
