/*
 * Defines a no-code field that references records of another bill entity, and produces its runtime
 * property, server editor, client editor map, column type and column length. The comma-separated
 * propsDisplay drives several results: its first entry becomes the display and number property,
 * and every entry is added to getRefProps along with each dataFill source key. multi decides the
 * column type and the length from needFieldLen, which grows with the dataRange maximum.
 * setBillEntityIdEx keeps billEntityId equal to the last id of its comma list.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BasedataTypeEnum;
import kd.bos.entity.property.EntityTreeNode;
import kd.bos.entity.property.RefBillProp;
import kd.bos.entity.property.RefProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.dao.MetadataReader;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.businessfield.RefBillField;
import kd.bos.nocode.ext.form.field.NoCodeRefBillEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.metadata.DataFillMap;
import kd.bos.nocode.metadata.INoCodeRefBillField;
import kd.bos.nocode.utils.NcEntityTypeUtil;

@DataEntityTypeAttribute(name = "NoCodeRefBillField")
public class NoCodeRefBillField extends RefBillField implements IFieldTypeChangeSupport, INoCodeRefBillField {

    private static final long serialVersionUID = 1L;
    /**
     * Characters of column length reserved for each selectable value; also the lower bound of
     * needFieldLen.
     */
    private static final int NUMBER_OF_PER_COUNT = 20;
    /**
     * Initial capacity of the dataFill list.
     */
    private static final int NUMBER_OF_MAP = 10;

    private static final String BOS_NOCODE_EXT = "bos-nocode-ext";

    protected String billEntityName = null;
    protected String billEntityIdEx = null;

    private int multi = 0; // 是否多选: 0 - 不是多选，>=1 多选

    /**
     * 自定义展示字段
     * 用户可以从关联字段的所有字段中，选择一个或者多个字段显示，多个字段时使用英文","分割
     */
    protected String propsDisplay = null;

    private String defaultDisplay = "暂无数据";
    /**
     * Min "0", max "3" as text; needFieldLen parses max as an int, so with multi on the default
     * gives 3 * 20 = 60 characters.
     */
    private NoCodeDataRangeField dataRange = new NoCodeDataRangeField("0", "3");
    /**
     * 数据填充映射关系
     */
    private List<DataFillMap> dataFill = new ArrayList<>(NUMBER_OF_MAP);

    /*
     * 选中后的展示方式，默认为 1
     */
    private int displaySelectedForm = 1;

    @Override
    protected void setRefBillProp(RefBillProp prop) {
        // Without a referenced entity id the property cannot be bound, so a build error with code
        // 1 on "BillEntityId" is recorded and the base setup is skipped. The message uses the
        // display name's default item, or the property name when there is no display name.
        if (this.getBillEntityId() == null) {
            // 关联其他表单字段
            String name = prop.getDisplayName() != null ? prop.getDisplayName().getDefaultItem() : prop.getName();
            String errorMsg = String.format(
                    ResManager.loadKDString("“%s”关联的“关联其他表单”不能为空", "NoCodeRefBillField_BillEntityId_Is_Null", BOS_NOCODE_EXT),
                    name);
            addBuildError(1, "BillEntityId", errorMsg);
            return;
        }

        super.setRefBillProp(prop);
    }

    @Override
    public Map<String, Object> createEditor() {
        // Keys are put after the helper runs, so dataRange and propsDisplay replace any same keys
        // the helper wrote.
        Map<String, Object> createEditor = super.createEditor();

        // 设置单据特有属性
        FieldCreateEditorHelper.setupEditor(this, createEditor);

        createEditor.put("dataRange", getDataRange());
        createEditor.put("propsDisplay", getPropsDisplay());
        return createEditor;
    }

    /**
     * 标识数据来源于哪个引用模型
     */
    @SimplePropertyAttribute
    public String getBillEntityName() {
        return billEntityName;
    }

    public void setBillEntityName(String billEntityName) {
        this.billEntityName = billEntityName;
    }

    /**
     * 自定义展示字段
     */
    @JsonProperty("PropsDisplay")
    @SimplePropertyAttribute(name = "PropsDisplay")
    public String getPropsDisplay() {
        return this.propsDisplay;
    }

    public void setPropsDisplay(String displayProperty) {
        this.propsDisplay = displayProperty;
    }

    protected FieldEdit createServerEditor() {
        return new NoCodeRefBillEdit();
    }

    @Override
    protected RefBillProp createDynamicProperty() {
        // propsDisplay and noCodeDefValue are copied when the property is created; changes made to
        // the field later are not seen by this property.
        NoCodeRefBillProp ncRefBillProp = new NoCodeRefBillProp();
        ncRefBillProp.setPropsDisplay(this.getPropsDisplay());
        ncRefBillProp.setNoCodeDefValue(this.getNoCodeDefValue());
        ncRefBillProp.setCustomProperty("_FieldType_", NoCodeRefBillField.class.getSimpleName());
        return ncRefBillProp;
    }

    @Override
    protected void setClientRefBillEditor(Map<String, Object> ctlRet) {
        // Base settings are written first, so type, refbilltype, multi and dispSelected override
        // them; refbilltype is the real bill number that NcEntityTypeUtil resolves from
        // billEntityId.
        super.setClientRefBillEditor(ctlRet);
        ctlRet.put("type", "refbill");
        ctlRet.put("refbilltype", NcEntityTypeUtil.getRealBillEntityNumber(this.getBillEntityId()));
        ctlRet.put("multi", this.getMulti()); // 是否支持多选
        ctlRet.put("dispSelected", this.getDisplaySelectedForm()); // 选中的展现形式
    }

    @Override
    public String getDisplayProp() {
        // The first entry of propsDisplay wins, e.g. "name,phone" gives "name"; a blank list falls
        // back to the base display property.
        if (StringUtils.isNotBlank(this.getPropsDisplay())) {
            return this.getPropsDisplay().split(",")[0];
        }
        return super.getDisplayProp();
    }

    /**
     * Returns an empty list when no entity id is set, when the id has no entity number, or when
     * not all nodes are wanted and fieldName is blank. Otherwise it loads the entity type trimmed
     * to the runtime ref props and lets it build child nodes under a node for this field.
     */
    protected List<Map<String, Object>> createRefBillTreeNodes(boolean isAllNode, int level) {
        List<Map<String, Object>> cols = new ArrayList<>();
        if (this.getBillEntityId() == null) {
            return cols;
        }
        if (isAllNode || !StringUtils.isBlank(this.getFieldName())) {
            MetadataReader reader = new MetadataReader();
            String number = reader.getEntityNumberById(this.getBillEntityId());// 根据id查编码
            if (StringUtils.isBlank(number)) {
                return cols;
            }
            List<String> subRefProps = this.getRuntimeRefProps(); // 子级
            BillEntityType dt = (BillEntityType) EntityMetadataCache.getSubDataEntityType(number, subRefProps);
            // The parent item decides the node's entry flag: true only when this field sits in an
            // entry entity.
            EntityItem<?> entityItem = this.entityMetadata.getItemById(getParentId());
            EntityTreeNode entityTreeNode = new EntityTreeNode(this.getKey(), this.getName().toString(),
                    entityItem instanceof EntryEntity, true, BasedataTypeEnum.BaseData, level, this.getBillEntityId());
            // The alias is marked empty only when fieldName is blank, which can happen here only
            // when isAllNode is true.
            entityTreeNode.setFieldPropAliasEmpty(StringUtils.isBlank(this.getFieldName()));
            return dt.createEntityTreeNodes(entityTreeNode, false, isAllNode);
        }
        return cols;
    }

    /**
     * 编辑框上展示的编码字段
     */
    public String getEditSearchProp() {
        // Returns the whole comma list, whereas getNumberProp and getDisplayProp return only its
        // first entry.
        return this.getPropsDisplay();
    }

    /**
     * 值的编码字段
     */
    @Override
    public String getNumberProp() {
        if (StringUtils.isNotBlank(this.getPropsDisplay())) {
            return this.getPropsDisplay().split(",")[0];
        }
        return super.getNumberProp();
    }

    /**
     * 标识引用模型id
     */
    @SimplePropertyAttribute
    public String getBillEntityIdEx() {
        return billEntityIdEx;
    }

    /**
     * The raw text is kept, and billEntityId gets its last segment: "a,b,c" sets "c". Trailing
     * empty segments are dropped by split, so "a," sets "a". Blank or null text is passed through
     * unchanged.
     */
    public void setBillEntityIdEx(String billEntityIdEx) {
        this.billEntityIdEx = billEntityIdEx;
        if (StringUtils.isNotBlank(billEntityIdEx)) {
            String[] split = billEntityIdEx.split(",");
            this.setBillEntityId(split[split.length - 1]);
        } else {
            this.setBillEntityId(billEntityIdEx);
        }
    }

    @SimplePropertyAttribute(name = "Multi")
    @DefaultValueAttribute("0")
    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    @SimplePropertyAttribute(name = "DefaultDisplay")
    @DefaultValueAttribute("暂无数据")
    public String getDefaultDisplay() {
        return defaultDisplay;
    }

    @ComplexPropertyAttribute(name = "DataRange")
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }

    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }

    public void setDefaultDisplay(String defaultDisplay) {
        this.defaultDisplay = defaultDisplay;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = DataFillMap.class, name = "DataFill")
    public List<DataFillMap> getDataFill() {
        return dataFill;
    }

    /**
     * 不作为多选字段处理
     */
    public boolean isMultiSelect() {
        // Stays false whatever multi holds; multi only changes the client flag, column type and
        // column length.
        return false;
    }

    public void setDataFill(List<DataFillMap> dataFill) {
        this.dataFill = dataFill;
    }

    @Override
    public List<RefProp> getRefProps() {
        // Adds each propsDisplay entry and then each dataFill source key that is not yet present,
        // comparing names case-insensitively. With base props [name] and propsDisplay
        // "Name,phone", only phone is added, and a name repeated in the list is added once.
        List<RefProp> refProps = super.getRefProps();
        if (StringUtils.isNotBlank(this.getPropsDisplay())) {
            for (String disProp : this.getPropsDisplay().split(",")) {
                if (!refProps.stream().anyMatch(r -> r.getName().equalsIgnoreCase(disProp))) {
                    RefProp refProp = new RefProp();
                    refProp.setName(disProp);
                    refProps.add(refProp);
                }
            }
        }

        // No data-fill mappings means no further ref props to add.
        if (getDataFill().isEmpty()) {
            return refProps;
        }

        for (DataFillMap dataFillMap : getDataFill()) {
            if (refProps.stream().anyMatch(r -> r.getName().equalsIgnoreCase(dataFillMap.getRefBillFieldKey()))) {
                continue;
            }
            RefProp refProp = new RefProp();
            refProp.setName(dataFillMap.getRefBillFieldKey());
            refProps.add(refProp);
        }
        return refProps;
    }

    /**
     * A single space is the column default value.
     */
    public String getDBDefValue() {
        return " ";
    }

    @Override
    public int getFieldDBType() {
        // With multi on, a length up to 2000 stays NVARCHAR and a longer one becomes NCLOB: max
        // 100 gives 2000 (NVARCHAR), max 101 gives 2020 (NCLOB). Single-value fields keep the base
        // type.
        if (this.getMulti() > 0) {
            if (this.needFieldLen() > 2000)
                return java.sql.Types.NCLOB;
            return java.sql.Types.NVARCHAR;
        }
        return super.getFieldDBType();
    }

    public int getFieldLen() {
        // Same figure that getFieldDBType compares against 2000.
        return this.needFieldLen();
    }

    /**
     * 需要的字段存储长度
     */
    protected int needFieldLen() {
        // 多选时按最多可选数量计算字段长度
        if (this.getMulti() > 0) {
            // 100 applies only when dataRange is null; otherwise its max must be integer text, or
            // parseInt throws NumberFormatException.
            int max = 100;// 最多可选数量
            if (this.getDataRange() != null)
                max = Integer.parseInt(this.getDataRange().getMax());// 取数据范围的上限
            int len = max * NoCodeRefBillField.NUMBER_OF_PER_COUNT;
            // A max of 0 or below would give 0 or less, so the length is raised to 20.
            if (len < NoCodeRefBillField.NUMBER_OF_PER_COUNT) {// 不小于NUMBER_OF_PER_COUNT位
                len = NoCodeRefBillField.NUMBER_OF_PER_COUNT;
            }
            return len;
        }

        // A single-value field always reserves 20 characters.
        return NoCodeRefBillField.NUMBER_OF_PER_COUNT;
    }

    /**
     * Type-change flag and modifyFlag are plain state kept for IFieldTypeChangeSupport; nothing in
     * this class reads them.
     */
    private boolean isFieldTypeChanged;

    @Override
    public boolean isFieldTypeChanged() {
        return this.isFieldTypeChanged;
    }

    @Override
    public void setFieldTypeChanged(boolean isChanged) {
        this.isFieldTypeChanged = isChanged;
    }

    private String modifyFlag;

    @Override
    public String getModifyFlag() {
        return modifyFlag;
    }

    @Override
    public void setModifyFlag(String flag) {
        modifyFlag = flag;
    }

    @SimplePropertyAttribute(name = "DisplaySelectedForm")
    @DefaultValueAttribute("1")
    public int getDisplaySelectedForm() {
        return displaySelectedForm;
    }

    public void setDisplaySelectedForm(int displaySelected) {
        this.displaySelectedForm = displaySelected;
    }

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

}
