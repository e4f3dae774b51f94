/*
 * Multi-select combo field whose value is a comma-separated list of item values. Values set
 * through setFieldValue or the web API path first pass through fixValue, which drops blank
 * entries. The name-lookup methods split the same list and resolve each item through the
 * single-item logic of NoCodeComboProp. Validation adds MinMaxCountValidator on top of the
 * inherited validators.
 */
package kd.bos.nocode.ext.property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ComboPropShowStyle;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.EntityTreeNode;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.nocode.ext.operation.validate.MinMaxCountValidator;
import kd.bos.nocode.property.INoCodeComboProp;
import kd.bos.script.annotations.KSMethod;

import org.apache.logging.log4j.util.Strings;

/**
 * <p>无代码多选框字段
 *
 */
public class NoCodeMulComboProp extends NoCodeComboProp implements NoCodeProp, INoCodeComboProp {

    private static final long serialVersionUID = -6748248592782692273L;

    // 选中个数下限
    private int minCount = 0;

    // 选中个数上限
    private int maxCount = 1;

    private String noCodeDefValue;

    @Override
    public void setFieldValueForWebApi(IDataModel model, Object dataEntity, Object value, boolean checkImportable) {
        // Cleaning happens before the parent call, so the parent only sees the compacted list.
        super.setFieldValueForWebApi(model, dataEntity, fixValue(value), checkImportable);
    }

    // 去掉逗号分隔值中的空项
    private Object fixValue(Object value) {
        // Example: "a,,b, ," splits into a, empty, b and a blank, and the filter keeps only a and
        // b, giving "a,b". A value made only of commas becomes empty text, and null passes through
        // as null. Entries are not trimmed, so " b" keeps its leading space.
        Object newValue = value;
        if (value != null) {
            List<String> splitValues = Arrays.asList(value.toString().split("\\,"))
                    .stream().filter(t -> !Strings.isBlank(t))
                    .collect(Collectors.toList());
            newValue = Strings.join(splitValues, ',');
        }
        return newValue;
    }

    @Override
    public void setFieldValue(IDataModel model, Object dataEntity, Object value) {
        super.setFieldValue(model, dataEntity, fixValue(value));
    }

    @Override
    public String getItemByName(String name) {
        // Empty pieces are skipped, and items whose lookup returns empty are dropped, so the
        // joined result may hold fewer entries than the input. For example, "a,,x" with x unknown
        // yields only the lookup for a.
        String[] items = name.split(",");
        List<String> itemNameList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (!StringUtils.isEmpty(items[i])) {
                String itemName = super.getItemByName(items[i]);
                if (StringUtils.isNotEmpty(itemName)) {
                    itemNameList.add(itemName);
                }
            }
        }
        return StringUtils.join(itemNameList.toArray(), ",");
    }

    @KSMethod
    public Object getItemByNameAndShowStyle(String name, int showStyleId) {
        // Unlike getItemByName, the array keeps one slot per input item, and an unknown item
        // leaves its slot null, so positions line up with the input. For the image show style each
        // slot holds the item's image key; otherwise it holds the item's name text.
        String[] items = name.split(",");
        String[] itemName = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            ValueMapItem valueMapItem = getValueMapItemByName(items[i]);
            if (valueMapItem != null) {
                if (showStyleId == ComboPropShowStyle.Img.getValue()) {
                    itemName[i] = valueMapItem.getImageKey();
                } else {
                    itemName[i] = valueMapItem.getName().toString();
                }
            }
        }
        return itemName;
    }

    @Override
    public Map<String, Object> createEntityTreeNode(EntityTreeNode parentEntityTreeNode) {
        Map<String, Object> col = super.createEntityTreeNode(parentEntityTreeNode);
        // Replaces the column Type that the parent put in the node map.
        col.put("Type", "MulComboListColumnAp");
        return col;
    }

    public String getClientType() {
        return "mulcombo";
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("0")
    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("1")
    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public List<AbstractValidator> getValidators() {
        List<AbstractValidator> validators = super.getValidators();
        validators.add(new MinMaxCountValidator(this, getName(), getDisplayName().toString()));
        return validators;
    }


    @Override
    public List<ValueMapItem> getFormattedValueMapItemList(String name) {
        String[] items = name.split(",");
        // The capacity is only a hint, since each item may add zero or more entries from the
        // parent lookup; duplicate items in the input are kept.
        List<ValueMapItem> itemList = new ArrayList<>(items.length);
        for(String item : items) {
            List<ValueMapItem> formattedValueMapItemList = super.getFormattedValueMapItemList(item);
            itemList.addAll(formattedValueMapItemList);
        }
        return itemList;
    }

    @Override
    public boolean isEnableNull() {
        return true;
    }

    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        this.calcDefaultValue(model, dataEntity, rowIndex, this);
    }

    @Override
    @SimplePropertyAttribute
    public String getNoCodeDefValue() {
        return noCodeDefValue;
    }

    @Override
    public void setNoCodeDefValue(String noCodeDefValue) {
        this.noCodeDefValue = noCodeDefValue;
    }

    /**
     * Always true for this field, whatever the inherited combo setting is.
     */
    @Override
    public boolean isMultiSelect() {
        return true;
    }
}
