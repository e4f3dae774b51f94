// Stand-in for the platform's sys service form id.
package kd.bos.nocode.restapi.api.sys;

public class SysServiceFormId {
}
