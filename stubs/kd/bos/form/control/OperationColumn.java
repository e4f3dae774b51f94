// Stand-in for the platform's grid column of operation links: its items, and the items a row binds to.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.operatecol.OperationColItem;

public class OperationColumn extends Control {
    private final List<OperationColItem> operationColItems = new ArrayList<>();

    public List<OperationColItem> getOperationColItems() {
        return operationColItems;
    }

    /** The items of one row, as the client receives them. */
    public Object getBindingOperationColItems(List<OperationColItem> items) {
        return new ArrayList<>(items);
    }
}
