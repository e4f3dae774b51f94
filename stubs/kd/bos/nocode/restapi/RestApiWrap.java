// Stand-in for the platform's rest api wrap.
package kd.bos.nocode.restapi;

public class RestApiWrap {
}
