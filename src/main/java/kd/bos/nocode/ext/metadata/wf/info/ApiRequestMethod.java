package kd.bos.nocode.ext.metadata.wf.info;

/**
 * @ClassName ApiRequestMethod
 * @Description 请求方式
 */
public enum ApiRequestMethod {

    /**
     * Get方式
     */
    GET,

    /**
     * Post方式
     */
    POST;
}
