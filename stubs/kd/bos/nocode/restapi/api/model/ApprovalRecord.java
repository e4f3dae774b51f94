// Stand-in for the platform's approval record.
package kd.bos.nocode.restapi.api.model;

public class ApprovalRecord {
}
