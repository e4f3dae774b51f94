/*
 * Single-select combo property that accepts option names missing from its value map: lookups fall
 * back to the decoded name instead of returning nothing. It also keeps a no-code default string
 * applied through calcDefaultValue. For must-input fields it replaces the base required check with
 * NoCodeRequiredValidator.
 */
package kd.bos.nocode.ext.property;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.RequiredValidator;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.nocode.ext.validate.NoCodeRequiredValidator;
import kd.bos.nocode.property.INoCodeComboProp;
import kd.bos.nocode.utils.URLCodecUtils;

public class NoCodeComboProp extends ComboProp implements NoCodeProp, INoCodeComboProp {
    private static final Log logger = LogFactory.getLog(NoCodeComboProp.class);
    private static final long serialVersionUID = 4301567940143060512L;

    /**
     * Always returns a one-element list: the matching item or, when none matches, a new item built
     * from an empty string and the decoded name, which also serves as its caption.
     */
    public List<ValueMapItem> getFormattedValueMapItemList(String name) {
         ValueMapItem mapItem = super.getValueMapItemByName(name);
        if (Objects.isNull(mapItem)) {
            name = URLCodecUtils.decode(name);
            //未找到选项时，用解码后的名称构造一个选项
            mapItem = new ValueMapItem("",name, new LocaleString(name));
        }
        return Lists.newArrayList(mapItem);
    }



    public boolean isEnableNull() {
        return true;
    }

    @Override
    public List<AbstractValidator> getValidators() {
        List<AbstractValidator> validators = super.getValidators();
        // Base RequiredValidator instances are removed first, then the no-code one is added, so
        // the new validator is never dropped by the removal.
        if (this.isMustInput()) {
            validators.removeIf(RequiredValidator.class::isInstance);
            NoCodeRequiredValidator requiredValidator = new NoCodeRequiredValidator(this.getCompareProp(), this.getName(), this.getDisplayName().toString(),
                    this.getValueComparator());
            validators.add(requiredValidator);
        }

        return validators;
    }

    private String noCodeDefValue;

    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        calcDefaultValue(model, dataEntity, rowIndex, this);
    }

    @Override
    @SimplePropertyAttribute
    public String getNoCodeDefValue() {
        return noCodeDefValue;
    }

    public void setNoCodeDefValue(String noCodeDefValue) {
        this.noCodeDefValue = noCodeDefValue;
    }

    @Override
    public String getItemByName(String name) {
        String itemName = super.getItemByName(name);
        if (StringUtils.isNotEmpty(itemName)) {
            return itemName;
        }
        return URLCodecUtils.decode(name);
    }

    public boolean isMultiSelect() {
        return false;
    }
}
