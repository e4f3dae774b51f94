/*
 * Defines a no-code dropdown field that is single- or multi-select according to selectItemType.
 * Value 1 gives a multi-combo property with min and max counts from dataRange and a "mulcombo"
 * client type; any other value gives a single combo property. The options in customContent are
 * turned into combo items for the runtime property and into ComboItem entries for getItems. The
 * column is NCLOB in both modes.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.nocode.ext.form.field.NoCodeComboEdit;
import kd.bos.nocode.ext.form.field.NoCodeMulComboEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeComboProp;
import kd.bos.nocode.ext.property.NoCodeMulComboProp;

/**
 * 无代码建模
 * 下拉/多选下拉的字段
 *
 */
@DataEntityTypeAttribute(name = "NoCodeSelectItemField")
public class NoCodeSelectItemField extends ComboField implements IFieldTypeChangeSupport {

    private static final long serialVersionUID = -8366019436817595591L;

    /**
     * 选择模式 单选，多选
     */
    private int selectItemType = 0;//默认单选
    /**
     * 选项内容： 选项值和控制项
     */
    private CustomSelectContent customContent = new CustomSelectContent();
    /**
     * 无数据时的默认展示
     */
    private String defaultDisplay = "暂无数据";
    /**
     * 启用搜索
     */
    private boolean searchable = true;
    /**
     * 多选详细信息
     */
    private NoCodeDataRangeField dataRange = new NoCodeDataRangeField("0", "100");

    /**
     * 多选分隔符
     */
    private String delimiter = "";
    
    /**
     * True only for exactly 1.
     */
    public boolean isMulti() {
        return 1 == this.selectItemType;
    }

    @SimplePropertyAttribute(name = "SelectItemType")
    @DefaultValueAttribute("0")
    public int getSelectItemType() {
        return selectItemType;
    }

    public void setSelectItemType(int selectItemType) {
        this.selectItemType = selectItemType;
    }

    @SimplePropertyAttribute(name = "Searchable")
    @DefaultValueAttribute("true")
    public boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    @SimplePropertyAttribute(name = "DefaultDisplay")
    @DefaultValueAttribute("暂无数据")
    public String getDefaultDisplay() {
        return defaultDisplay;
    }

    public void setDefaultDisplay(String defaultDisplay) {
        this.defaultDisplay = defaultDisplay;
    }

    @ComplexPropertyAttribute(name = "DataRange")
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }

    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }

    @ComplexPropertyAttribute(name = "CustomContent")
    public CustomSelectContent getCustomContent() {
        return customContent;
    }

    public void setCustomContent(CustomSelectContent customContent) {
        this.customContent = customContent;
    }

    @Override
    protected ComboProp createDynamicProperty() {
        //多选下拉属性
        if (this.selectItemType == 1) {
            NoCodeMulComboProp noCodeMulComboProp = new NoCodeMulComboProp();
            noCodeMulComboProp.setMinCount(Integer.parseInt(dataRange.getMin()));
            noCodeMulComboProp.setMaxCount(Integer.parseInt(dataRange.getMax()));
            noCodeMulComboProp.setNoCodeDefValue(this.getNoCodeDefValue());
            noCodeMulComboProp.setCustomProperty("_FieldType_", NoCodeSelectItemField.class.getSimpleName());
            return noCodeMulComboProp;
        }
        //下拉属性
        NoCodeComboProp comboProp = new NoCodeComboProp();
        comboProp.setNoCodeDefValue(this.getNoCodeDefValue());
        comboProp.setCustomProperty("_FieldType_", NoCodeSelectItemField.class.getSimpleName());
        return comboProp;
    }

    @Override
    protected void setDynamicProperty(ComboProp prop) {
        super.setDynamicProperty(prop);
        // Runs after the base setup, so combo items built from the custom options replace whatever
        // items the base class set.
        prop.setComboItems(buildComboItems(this.customContent.getOps())); // 同步自定义选项到属性
    }

    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> createEditor = super.createEditor();

        // 设置单据特有属性
        FieldCreateEditorHelper.setupEditor(this, createEditor);

        createEditor.put("customContent", getCustomContent());
        createEditor.put("searchable", getSearchable());
        createEditor.put("defaultDisplay", getDefaultDisplay());
        createEditor.put("dataRange", getDataRange());

        // 多选改为"type": "mulcombo"
        if (this.selectItemType == 1) {
            createEditor.put("type", "mulcombo");
        }
        return createEditor;
    }

    public int getFieldDBType() {
        // NCLOB in both modes.
        return java.sql.Types.NCLOB;
    }

    private List<ValueMapItem> buildComboItems(List<SelectItem> customContent) {
        // Keeps option order and passes bgc, value and label to each ValueMapItem in that order.
        return customContent.stream().map(selectItem -> new ValueMapItem(selectItem.getBgc(), selectItem.getValue(), selectItem.getLabel())).collect(Collectors.toList());
    }

    //region 编辑态客户端

    private boolean isFieldTypeChanged = false;
    private String modifyFlag;

    @Override
    public boolean isFieldTypeChanged() {
        return isFieldTypeChanged;
    }

    @Override
    public void setFieldTypeChanged(boolean isChanged) {
        this.isFieldTypeChanged = isChanged;
    }

    @Override
    public String getModifyFlag() {
        return modifyFlag;
    }

    @Override
    public void setModifyFlag(String flag) {
        this.modifyFlag = flag;
    }

    //endregion

    protected FieldEdit createServerEditor() {
        // Exactly 0 gets the single combo editor; every other value, including 1, gets the multi
        // combo editor.
        if (this.getSelectItemType() == 0)
            return new NoCodeComboEdit();

        return new NoCodeMulComboEdit();
    }

    //region f7支持下拉，用于填充信息
    public List<ComboItem> getItems() {
        // Builds a new list on each call, using the option's 0-based position as the ComboItem's
        // first argument, e.g. the third option gets 2.
        List<SelectItem> selectItems = this.getCustomContent().getOps();
        List<ComboItem> comboItems = new ArrayList<>(selectItems.size());
        for (int i = 0; i < selectItems.size(); i++) {
            SelectItem selectItem = selectItems.get(i);
            ComboItem comboItem = new ComboItem(i, selectItem.getLabel(), selectItem.getValue(), selectItem.getBgc());
            comboItems.add(comboItem);
        }
        return comboItems;
    }
    //endregion

    /**
     * 设置无代码控件默认值
     */
    private String noCodeDefValue;

    @SimplePropertyAttribute
    public String getNoCodeDefValue() {
        return noCodeDefValue;
    }

    public void setNoCodeDefValue(String noCodeDefValue) {
        this.noCodeDefValue = noCodeDefValue;
    }

    /**
     * Defaults to an empty string; nothing in this class reads it.
     */
    public String getDelimiter() {
		return this.delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
	
}
