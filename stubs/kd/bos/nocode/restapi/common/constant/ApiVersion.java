// Stand-in for the no-code core's versions of the REST API a request is made to.
package kd.bos.nocode.restapi.common.constant;

public enum ApiVersion {
    TWO
}
