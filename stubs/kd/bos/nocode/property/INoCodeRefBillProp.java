// Stand-in for the no-code core's reference property contract: the referenced bill, its display fields and selection scope.
package kd.bos.nocode.property;

import kd.bos.nocode.utils.NcEntityTypeUtil;

public interface INoCodeRefBillProp {
    /** The referenced bill as given in the design: a form id or an entity number. */
    String getBillEntityId();

    /** The fields shown for a referenced record, comma-separated. */
    String getPropsDisplay();

    void setPropsDisplay(String propsDisplay);

    Object getSelectScope();

    default String getBillEntityNumber() {
        return NcEntityTypeUtil.getRealBillEntityNumber(getBillEntityId());
    }

    default String getBillFormId() {
        return NcEntityTypeUtil.getRealBillEntityId(getBillEntityId());
    }

    /** The first display field, or null when none is set. */
    default String getMainDisplayProperty() {
        String propsDisplay = getPropsDisplay();
        if (propsDisplay == null) {
            return null;
        }
        for (String field : propsDisplay.split(",")) {
            if (!field.trim().isEmpty()) {
                return field.trim();
            }
        }
        return null;
    }
}
