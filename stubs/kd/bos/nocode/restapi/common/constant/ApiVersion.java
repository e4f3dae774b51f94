// Stand-in for the no-code core's REST API versions.
package kd.bos.nocode.restapi.common.constant;

public enum ApiVersion {
    TWO
}
