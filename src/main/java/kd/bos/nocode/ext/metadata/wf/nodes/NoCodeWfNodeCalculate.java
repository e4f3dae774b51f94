/*
 * Configures an automatic calculation task node, holding a list of calculation settings and string
 * keys for its expression, form ID and business key input parameters.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.nocode.ext.metadata.wf.info.CalcSettingItem;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.NoCodeWfNodeAutoMicroSrv;

@DataEntityTypeAttribute(name = "CalculateAutoTask")
public class NoCodeWfNodeCalculate extends NoCodeWfNodeAutoMicroSrv {
    private static final long serialVersionUID = -2288515800985075666L;
    /**
     * These constants are the parameter numbers as plain strings, so changing a value changes the
     * key by which that parameter is named.
     */
    public static final String IN_PARAM_NUMBER_EXPRESSION = "expression";
    public static final String IN_PARAM_NUMBER_FORMID = "formId";
    public static final String IN_PARAM_NUMBER_BUSINESSKEY = "businessKey";
    /**
     * Empty rather than null by default, so a node with no settings yields an empty list.
     */
    private List<CalcSettingItem> setting = new ArrayList<>();

    @CollectionPropertyAttribute(name = "setting", collectionItemPropertyType = CalcSettingItem.class)
    public List<CalcSettingItem> getSetting() {
        return setting;
    }

    public void setSetting(List<CalcSettingItem> setting) {
        this.setting = setting;
    }

}
