// Stand-in for the no-code core's list and filter REST wrapper service; callers reach it by its simple name through DispatchApiServiceHelper.
package kd.bos.nocode.restapi;

public class RestApiWrap {
}
