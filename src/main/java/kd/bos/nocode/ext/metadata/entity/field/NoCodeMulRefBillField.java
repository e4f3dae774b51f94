/*
 * Defines a configurable reference field that links a record to one row or to many rows of another
 * form. Its settings are serialized properties: target form, multi limit, data range, display
 * columns, show type, default value and child-table binding. createDynamicProperty reads multi to
 * build either a NoCodeMulRefBillProp or a NoCodeRefBillProp. setDynamicProperty then completes
 * that property and records build errors when the target form is missing or deleted. createEditor
 * builds the client editor map from the same settings, and getFieldDBType and getFieldLen derive
 * storage type and length from multi.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.nocode.ext.form.field.NoCodeMulRefBillEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeMulRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.metadata.DataFillMap;
import kd.bos.nocode.metadata.INoCodeRefBillField;
import kd.bos.nocode.utils.NcEntityTypeUtil;

@DataEntityTypeAttribute(name = "NoCodeMulRefBillField")
public class NoCodeMulRefBillField extends Field<DynamicProperty> implements INoCodeRefBillField, IFieldTypeChangeSupport
{

	private static final long serialVersionUID = 1L;

	/**
	 * NoCodeMulRefBillField 字段长度，单选电子表单字段默认长度为36位，多选字段看数量上限
	 */
	private static final int NUMBER_OF_PER_COUNT = 36;

	/**
	 * Initial capacity of the data-fill list created in the constructor; the list can still grow
	 * beyond it.
	 */
	private static final int NUMBER_OF_MAP = 10;

	private static final String BOS_NOCODE_EXT = "bos-nocode-ext";

	/**
	 * Raw form id value, possibly a comma-separated list; setBillEntityIdEx keeps only its last
	 * entry as billEntityId.
	 */
	protected String				billEntityIdEx			= null;

	/**
	 * 过滤条件
	 */
	private transient FilterCondition filter;

	/**
	 * 是否多选，0-否，其他数字为多选最多可选数量（数字范围1-100）
	 */
	private int multi = 0;

	/**
	 * 可选中范围
	 */
	private NoCodeDataRangeField dataRange;

	/**
	 * 被关联表单的显示属性
	 */
	protected String propsDisplay = null;
	/**
	 * 未选时展示属性的默认值
	 */
	private String  defaultDisplay = "暂无数据";

	{
		defaultDisplay = "暂无数据";
		// Instance initializers run before the constructor body, so each new field starts with
		// this data range and placeholder until deserialization replaces them.
		dataRange = new NoCodeDataRangeField("0", "100");
	}

	/**
	 * 数据填充字段属性配置
	 */
	private List<DataFillMap> dataFill;

	/*
	 * 拓展属性
	 */
	private String billEntityId = null;
	private int    displaySelectedForm = 1;
	private LocaleString emptyText;
	private SelectScope selectScope = new SelectScope();
	private String delimiter = "";

	@SimplePropertyAttribute
	public String getBillEntityId() {
		return billEntityId;
	}

	@SimplePropertyAttribute
	public LocaleString getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(LocaleString emptyText) {
		this.emptyText = emptyText;
	}

	public NoCodeMulRefBillField()
	{
		super();
		dataFill = new ArrayList<>(NUMBER_OF_MAP);
	}
		
	public void setFilter(FilterCondition filter) {
		this.filter = filter;
	}
	
	@ComplexPropertyAttribute(name = "SelectScope")
	public SelectScope getSelectScope() {
		return selectScope;
	}
	public void setSelectScope(SelectScope selectScope) {
		this.selectScope = selectScope;
	}

	public void setBillEntityId(String billEntityId) {
		this.billEntityId = billEntityId;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setDynamicProperty(DynamicProperty prop)
	{
		/**
		 * 重写部分属性
		 */
		super.setDynamicProperty(prop);
		// Branches on the property's class rather than on multi, so it follows whichever property
		// type createDynamicProperty built or a caller passed in.
		if (prop instanceof NoCodeMulRefBillProp) {
			NoCodeMulRefBillProp mulRefBillProp = (NoCodeMulRefBillProp) prop;
			// 是否必录项
			mulRefBillProp.setMustInput(this.isMustInput());
			if (getBillEntityId() != null) {
				mulRefBillProp.setBillEntityId(getBillEntityId());
			} else {
				String fieldName = mulRefBillProp.getDisplayName() != null ? mulRefBillProp.getDisplayName().getDefaultItem()
						: mulRefBillProp.getName();
				// With no target form there is nothing to configure. A build error naming the
				// display name, or the property name when there is none, is recorded, and the
				// method returns before the compare config and required flag are set.
				addBuildError(1,
						"BillEntityId",
						String.format(ResManager.loadKDString("“%s”关联的“关联其他表单”不能为空",
								"NoCodeRefBillField_BillEntityId_Is_Null", BOS_NOCODE_EXT),
								fieldName));
				return;
			}
			mulRefBillProp.setCompareTypeConfig(this.getCompareTypeConfig());
			// 系统字段且为父表字段时标记为必填
			if (!StringUtils.isBlank(getRefTableId()) && "2".equals(getShowType()) && !isEntryField()){
				// A system field on the parent level, not inside an entry, is marked required;
				// createEditor uses the same test to emit an empty editor.
				mulRefBillProp.setCustomProperty("FieldRequired", "1");
			}
		}
		else {
			// Any property that is not the multi-select kind must be a NoCodeRefBillProp, or this
			// cast throws ClassCastException.
			NoCodeRefBillProp refBillProp = (NoCodeRefBillProp) prop;
			if (getBillEntityId() != null) {
				// 判断从NoCodeRefBillField反序列化过来的billEntityId是否存在
				if (!NcEntityTypeUtil.isFormExist(getBillEntityId())) {
					String formInvalidError = String.format(
							ResManager.loadKDString("“%s”中的属性“关联其他表单”已被删除",
									"NoCodeRefBillField_BillEntityId_Is_InValid",
									"nocode_system"),
							prop.getDisplayName() != null ? prop.getDisplayName().toString() : prop.getName());
					// When the stored id's form no longer exists, a build error is recorded and
					// the id is cleared on the field.
					addBuildError(1, "BaseEntityId", formInvalidError);
					setBillEntityId(null);
				}
				// The stored id is mapped to the real bill entity number before it becomes the
				// reference target.
				refBillProp.setBillEntityId(NcEntityTypeUtil.getRealBillEntityNumber(getBillEntityId()));
				// Display, number and edit-search all use the first display column, e.g. "name"
				// when propsDisplay is "name,number".
				refBillProp.setDisplayProp(getMainDisplayProperty());
				refBillProp.setNumberProp(getMainDisplayProperty());
				refBillProp.setEditSearchProp(getMainDisplayProperty());
				// In the single-select case, reference ids are treated as strings and the property
				// is ignored for database storage.
				refBillProp.setRefPropIdIsString(true);
				refBillProp.setDbIgnore(true);
				refBillProp.setCompareTypeConfig(this.getCompareTypeConfig());
				if (!StringUtils.isBlank(getRefTableId()) && "2".equals(getShowType()) && !isEntryField()){
					refBillProp.setCustomProperty("FieldRequired", "1");
				}
			} else {
				String fieldName = refBillProp.getDisplayName() != null ? refBillProp.getDisplayName().getDefaultItem()
						: refBillProp.getName();
				// Unlike the multi-select branch, this path sets nothing else on the property when
				// the id is missing.
				addBuildError(1,
						"BillEntityId",
						String.format(ResManager.loadKDString("“%s”关联的“关联其他表单”不能为空",
								"NoCodeRefBillField_BillEntityId_Is_Null", BOS_NOCODE_EXT),
								fieldName));
			}
		}
	}

	private boolean isEntryField() {
		// A blank parent id means a top-level field. A parent id of exactly three characters
		// counts as an entry, and any other length does not.
		if (StringUtils.isBlank(getParentId())) {
			return false;
		}
		if (getParentId().length() == 3) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 构建编辑属性
	 */
	@Override
	public Map<String, Object> createEditor()
	{
		// System fields at parent level get an empty editor map, so no editor type or reference
		// settings are sent for them.
		if (!StringUtils.isBlank(getRefTableId()) && "2".equals(getShowType()) && !isEntryField()){
			return new HashMap<String, Object>(16);
		}
		Map<String, Object> editor = super.createEditor();
		// Show type "2" selects the list-style editor; any other value, including the default "1",
		// gets the plain reference editor.
		if ("2".equals(getShowType())){
			editor.put("type", "refbilllist");
		}else {
			editor.put("type", "refbill");
		}
		editor.put("refbilltype", NcEntityTypeUtil.getRealBillEntityNumber(getBillEntityId()));
		editor.put("multi", this.getMulti());
		// Keys put after the helper call replace any value the helper wrote under the same name,
		// because Map.put overwrites.
		FieldCreateEditorHelper.setupEditor(this, editor);
		editor.put("dataRange", this.getDataRange());
		editor.put("propsDisplay", this.getPropsDisplay());
		editor.put("dispSelected", this.getDisplaySelectedForm());
		editor.put("showType", this.getShowType());

		editor.put("defaultDisplay", this.getDefaultDisplay());
		return editor;
	}

	/**
	 * 此字段的显示属性，多个属性用逗号分隔
	 * @return
	 */
	@JsonProperty("PropsDisplay")
	@SimplePropertyAttribute(name = "PropsDisplay")
	public String getPropsDisplay() {
		return propsDisplay;
	}
	public void setPropsDisplay(String displayProperty) {
		this.propsDisplay = displayProperty;
	}

	@Override
	protected FieldEdit createServerEditor()
	{
		return new NoCodeMulRefBillEdit();
	}

	/**
	 * 根据是否多选，把字段设置给不同的属性
	 */
	@Override
	protected DynamicProperty createDynamicProperty()
	{
		// A multi value above zero means multi-select. That property also gets the multi limit,
		// the derived DB type and the data range, which the single-select property does not
		// receive.
		if (this.isMultiSelect()) {
			// 创建设计期构造的属性
			NoCodeMulRefBillProp prop = new NoCodeMulRefBillProp();
			// 显示字段设置
			prop.setPropsDisplay(getPropsDisplay());
			prop.setMulti(getMulti());
			// 设置字段类型
			prop.setDbType(getFieldDBType());
			// 设置可选范围
			prop.setDataRange(getDataRange());
			//设置可选范围
			prop.setSelectScope(getSelectScope());
			prop.setNoCodeDefValue(getNoCodeDefValue());
			// 设置自定义字段类型
			prop.setCustomProperty("_FieldType_", NoCodeMulRefBillField.class.getSimpleName());
			prop.setCustomProperty("showType",getShowType());

			// The child-table key is copied only when it is non-blank; otherwise the property
			// keeps its own value.
			if (!StringUtils.isBlank(getRefTableKey())){
				prop.setRefTableKey(getRefTableKey());
			}
			return prop;
		} else {
			// 创建设计期构造的属性
			NoCodeRefBillProp prop = new NoCodeRefBillProp();
			// 显示字段设置
			prop.setPropsDisplay(getPropsDisplay());
			// 设置默认值
			prop.setNoCodeDefValue(getNoCodeDefValue());
			//设置可选范围
			prop.setSelectScope(getSelectScope());
			// 设置自定义字段类型
			prop.setCustomProperty("_FieldType_", NoCodeMulRefBillField.class.getSimpleName());
			if (!StringUtils.isBlank(getRefTableKey())){
				prop.setRefTableKey(getRefTableKey());
			}
			prop.setCustomProperty("showType",getShowType());

			return prop;
		}
	}

	@SimplePropertyAttribute
	public String getBillEntityIdEx()
	{
		return billEntityIdEx;
	}

	public void setBillEntityIdEx(String billEntityIdEx)
	{
		this.billEntityIdEx = billEntityIdEx;
		// Only the last comma-separated entry becomes the target id, e.g. "a,b,c" sets "c".
		// String.split drops trailing empty entries, so "a,b," sets "b". A blank value is passed
		// through unchanged as the id.
		if (StringUtils.isNotBlank(billEntityIdEx)) {
			String[] split = billEntityIdEx.split(",");
			this.setBillEntityId(split[split.length - 1]);
		}
		else {
			this.setBillEntityId(billEntityIdEx);
		}
	}

	/**
	 * 是否多选
	 */
	@SimplePropertyAttribute(name = "Multi")
	@DefaultValueAttribute("0")
	public int getMulti() {
		return multi;
	}
	public void setMulti(int multi) {
		this.multi = multi;
	}

	/**
	 * 未选择任何数据时，显示的占位符文本
	 */
	@SimplePropertyAttribute(name = "DefaultDisplay")
	@DefaultValueAttribute("暂无数据")
	public String getDefaultDisplay() {
		return this.defaultDisplay;
	}

	/**
	 * 获取 可选数据范围 属性
	 */
	@ComplexPropertyAttribute(name = "DataRange")
	public NoCodeDataRangeField getDataRange() {
		return this.dataRange;
	}
	public void setDataRange(NoCodeDataRangeField dataRange) {
		this.dataRange = dataRange;
	}

	/**
	 * 设置 未选择任何数据时，显示的占位符文本
	 */
	public void setDefaultDisplay(String defaultDisplay) {
		this.defaultDisplay = defaultDisplay;
	}

	/**
	 * 属性填充
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = DataFillMap.class, name = "DataFill")
	public List<DataFillMap> getDataFill(){
		return this.dataFill;
	}

	/** 字段关联显示类型，1-普通字段，2-系统字段，3-附件关联表 */
	private String showType = "1";
	private boolean isFieldTypeChanged;
	private String modifyFlag;
	private String noCodeDefValue;
	private String refTableId;
	private String refTableKey;

	@SimplePropertyAttribute(name = "ShowType")
	@DefaultValueAttribute("1")
	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	/**
	 * 是否为多选
	 * @return boolean
	 */
	public boolean isMultiSelect()
	{
		// Zero and negative values both count as single-select.
		return this.getMulti() > 0;
	}

	public void setDataFill(List<DataFillMap> dataFill){
		this.dataFill = dataFill;
	}

	/**
	 * 重写默认值方法
	 * @return " " 多选默认为空格
	 */
	public String getDBDefValue()
	{
		// Returns a single space for every instance, multi-select or not.
		return " ";
	}

	/**
	 * 获取字段映射到数据库的DB类型
	 * 	 多选返回2011，单选取被关联表单主键的DB类型
	 *
	 * @return int
	 */
	public int getFieldDBType()
	{
		// Multi-select values are stored as NCLOB. Single-select uses the DB type of the primary
		// key of the target form's main entity. It falls back to BIGINT when that entity or its
		// primary key cannot be found.
		if (this.isMultiSelect()) {
			return java.sql.Types.NCLOB;
		}
		int pkType = java.sql.Types.BIGINT;
		BillEntityType dt = NcEntityTypeUtil.getMainEntityType(getBillEntityId());
		if (dt != null && dt.getPrimaryKey() != null) {
			pkType = dt.getPrimaryKey().getDbType();
		}
		return pkType;
	}

	/**
	 * 指定DB长度
	 * @return 长度
	 */
	public int getFieldLen()
	{
		return needFieldLen();
	}

	/**
	 * 根据是多选还是单选，返回长度
	 */
	protected int needFieldLen()
	{
		if (isMultiSelect()) {
			int max = 100;
			if (this.getDataRange() != null) {
				// The multi-select length is the data-range maximum times 36: a max of "5" gives
				// 180, and with no data range the max stays 100, giving 3600. getMax must return a
				// decimal integer string, or parseInt throws NumberFormatException.
				max = Integer.parseInt(this.getDataRange().getMax());
			}
			int len = max * NUMBER_OF_PER_COUNT;
			// A max of zero or below would give a length under 36, so the length is raised to 36,
			// the same as single-select.
			if (len < NUMBER_OF_PER_COUNT) {
				len = NUMBER_OF_PER_COUNT;
			}
			return len;
		}
		return NUMBER_OF_PER_COUNT;
	}

	@Override
	public boolean isFieldTypeChanged()
	{
		return isFieldTypeChanged;
	}

	@Override
	public void setFieldTypeChanged(boolean isChanged)
	{
		this.isFieldTypeChanged = isChanged;
	}

	@Override
	public String getModifyFlag()
	{
		return this.modifyFlag;
	}

	@Override
	public void setModifyFlag(String flag) {

		this.modifyFlag = flag;
	}

	/**
	 * 获取显示属性
	 */
	protected String getMainDisplayProperty() {
		if (StringUtils.isNotBlank(this.getPropsDisplay())) {
			// Returns the first comma-separated display column, e.g. "name" from
			// "name,number,gender", or an empty string when propsDisplay is blank.
			return this.getPropsDisplay().split(",")[0];
		}
		return "";
	}

	/**
	 * 选中范围 1：表单 2：列表
	 */
	@SimplePropertyAttribute(name = "DisplaySelectedForm")
	@DefaultValueAttribute("1")
	public int getDisplaySelectedForm() {
		return displaySelectedForm;
	}

	public void setDisplaySelectedForm(int displaySelected) {
		this.displaySelectedForm = displaySelected;
	}

	/**
	 * 默认值字段
	 */
	@SimplePropertyAttribute
	public String getNoCodeDefValue() {
		return noCodeDefValue;
	}

	public void setNoCodeDefValue(String noCodeDefValue) {
		this.noCodeDefValue = noCodeDefValue;
	}

	/**
	 * 显示字段分隔符
	 * @return delimiter
	 */
	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	/**
	 * 子表的字段，可能被添加到多个子表，通过此字段绑定是核心表
	 *
	 * @return String
	 */
	@SimplePropertyAttribute(name = "RefTableId")
	public String getRefTableId() {
		return refTableId;
	}
	public void setRefTableId(String refTableId) {
		this.refTableId = refTableId;
	}

	/**
	 * 被添加到子表后，该字段ID + 表的标识key 共同构成子表的字段唯一id
	 *
	 * @return String
	 */
	@SimplePropertyAttribute(name = "RefTableKey")
	public String getRefTableKey() {
		return refTableKey;
	}
	public void setRefTableKey(String refTableKey) {
		this.refTableKey = refTableKey;
	}

}
