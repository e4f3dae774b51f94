// Stand-in for the platform's http method.
package kd.bos.nocode.restapi.common.constant;

public enum HttpMethod {
}
