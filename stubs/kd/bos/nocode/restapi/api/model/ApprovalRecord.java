// Stand-in for the no-code core's approval record of a workflow node: its error message.
package kd.bos.nocode.restapi.api.model;

public class ApprovalRecord {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
