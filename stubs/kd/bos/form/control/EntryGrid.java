// Stand-in for the platform's entry grid: a grid whose toolbar items run the form's operations.
package kd.bos.form.control;

import kd.bos.dataentity.utils.StringUtils;

public class EntryGrid extends AbstractGrid {

    /** A click on a grid item runs the operation with the item's operation key. */
    public void itemClick(String clickType, String operationKey) {
        if (StringUtils.isNotBlank(operationKey)) {
            view.invokeOperation(operationKey);
        }
    }
}
