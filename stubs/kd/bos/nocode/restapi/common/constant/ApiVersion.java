// Stand-in for the platform's api version.
package kd.bos.nocode.restapi.common.constant;

public enum ApiVersion {
}
