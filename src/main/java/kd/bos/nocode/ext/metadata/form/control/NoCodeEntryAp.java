/*
 * Entry grid metadata serving both ordinary entries and entries bound to a NoCodeRefBillTable.
 * createControl adds the title area, frozen column and mobile show mode to the EntryAp map. For a
 * referenced bill table it turns the map into a "reftable" control with selection and required
 * settings, or returns an empty map when the show type is "1". createRuntimeControl builds a
 * NoCodeRefBillTableGrid for the same case and copies every custom property into both the grid and
 * the table. createColumns renames and resizes the sequence column from seqName.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.AbstractGrid;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.nocode.ext.form.control.NoCodeRefBillTableGrid;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.metadata.form.EntryFieldSupport;

/**
 * @Description 无代码分录Ap
 * 
 */
public class NoCodeEntryAp extends EntryAp{

	private static final long serialVersionUID = -6603384450728921413L;

	@Override
	public Map<String, Object> createControl() {
		Map<String,Object> control = super.createControl();
		control.put("TitleArea",this.getTitleArea());
		control.put("FrozToCol",this.getFrozenToColPc());
		// The mobile show mode goes out under the key "showModel".
		control.put("showModel",getMobShowModel());
		if(getEntry() instanceof NoCodeRefBillTable) {
			NoCodeRefBillTable refBillTable = (NoCodeRefBillTable) this.getEntry();
			// Show type "1" returns an immutable empty map, which drops every key set so far,
			// including those from EntryAp.
			if("1".equals(refBillTable.getShowType())) return Collections.emptyMap();
			control.put("multi", refBillTable.getMulti());
			control.put("dataRange", refBillTable.getDataRange());
			control.put("propsDisplay", refBillTable.getPropsDisplay());
			control.put("type", "reftable");
			control.put("showType", refBillTable.getShowType());
			// FieldRequired "2" and "3" both mark the control and the table as must-input. Any
			// other value writes mi false but leaves the table's flag untouched. When the key is
			// absent, no "mi" is written here.
			if(this.getCustomProperties().containsKey("FieldRequired")){
				if("3".equals(this.getCustomProperties().get("FieldRequired"))){
					control.put("mi",true);
					// Building the control changes the entry metadata itself, so the must-input
					// flag persists on the table after createControl returns.
					refBillTable.setEntryMustInput(true);
				}else if("2".equals(this.getCustomProperties().get("FieldRequired"))){
					control.put("mi",true);
					refBillTable.setEntryMustInput(true);
				}else{
					control.put("mi",false);
				}
			}
			// A blank empty-text falls back to 请选择 ("please select").
			control.put("emptytip",StringUtils.isBlank(refBillTable.getEmptyText())?new LocaleString("请选择"):refBillTable.getEmptyText());
			control.put("tips", getCtlTips());
		}


        return control;
	}

	/**
	 *  冻结列
	 */
	private String frozenToColPc = null;
	/**
	 *  序号列名
	 */
	private String seqName = "序号";

	/**
	 *  显示批量导入按钮
	 */
	private boolean showBatImportBtn = false;

	/**
	 *  显示批量导出按钮
	 */
	private boolean showBatExportBtn = false;

	/**
	 * 单元格宽
	 */
	private static final int DEFAULT_COLUMN_SPAN = 4;
	private int columnSpan = DEFAULT_COLUMN_SPAN;

	/**
	 * 标题区域
	 */
	private String titleArea = "show";

	/**
	 * 显示序号列Filed
	 */
	private boolean showSeqField = true;

    /**
     * 移动端显示模式
     */
    private int mobShowModel = 1;

	@SimplePropertyAttribute(name = "FrozenToColPc")
	public String getFrozenToColPc() {
		return frozenToColPc;
	}

	public void setFrozenToColPc(String frozenToColPc) {
		this.frozenToColPc = frozenToColPc;
	}

	@SimplePropertyAttribute(name = "SeqName")
	@DefaultValueAttribute("序号")
	public String getSeqName() {
		return seqName;
	}

	public void setSeqName(String seqName) {
		this.seqName = seqName;
	}

	@SimplePropertyAttribute(name = "ShowBatExportBtn")
	@DefaultValueAttribute("false")
	public boolean isShowBatExportBtn() {
		return showBatExportBtn;
	}

	public void setShowBatExportBtn(boolean showBatExportBtn) {
		this.showBatExportBtn = showBatExportBtn;
	}

	@SimplePropertyAttribute(name = "ShowBatImportBtn")
	@DefaultValueAttribute("false")
	public boolean isShowBatImportBtn() {
		return showBatImportBtn;
	}

	public void setShowBatImportBtn(boolean showBatImportBtn) {
		this.showBatImportBtn = showBatImportBtn;
	}

	@SimplePropertyAttribute(name = "ColumnSpan")
	@DefaultValueAttribute("4")
	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	@SimplePropertyAttribute(name = "TitleArea")
	@DefaultValueAttribute("show")
	public String getTitleArea() {
		return titleArea;
	}

	public void setTitleArea(String titleArea) {
		this.titleArea = titleArea;
	}

	@SimplePropertyAttribute(name = "MobShowModel")
	@DefaultValueAttribute("1")
	public int getMobShowModel() {
		return mobShowModel;
	}

	public void setMobShowModel(int mobShowModel) {
		this.mobShowModel = mobShowModel;
	}

	@Override
	protected List<Object> customCreateColumn(ControlAp<?> fieldAp) {
		// Fields implementing EntryFieldSupport build their own column definition; all other
		// fields get the EntryAp column.
		if (fieldAp instanceof EntryFieldSupport) {
			return ((EntryFieldSupport) fieldAp).createColumn();
		}
		return super.customCreateColumn(fieldAp);
	}

	@SimplePropertyAttribute(name = "ShowSeqField")
	@DefaultValueAttribute("true")
	public boolean isShowSeqField() {
		return showSeqField;
	}

	/**
	 * Keeps showSeqField and the base class's showSeq in step, as long as changes go through this
	 * setter rather than setShowSeq directly.
	 */
	public void setShowSeqField(boolean showSeq) {
		this.showSeqField = showSeq;
		this.setShowSeq(showSeq);
	}

	/**
	 * Reads showSeqField, not whatever setShowSeq alone stored in the base class.
	 */
	public boolean isShowSeq(){
		return this.isShowSeqField();
	}

	protected List<Object> createColumns() {
		// Only Map columns are inspected. The one whose dataIndex is "seq" (any case) gets width
		// 60, widened to 100 when seqName is longer than 2 characters. For example, the default 序号
		// has length 2 and gives 60, while "Row No." has length 7 and gives 100.
		List<Object> columns = super.createColumns();

		for (Object column : columns) {
			if (column instanceof Map) {
				Map<String, Object> columnMap = (Map<String, Object>) column;
				// A missing dataIndex gives null and fails the check, but a non-string value makes
				// the cast throw ClassCastException.
				if ("seq".equalsIgnoreCase((String) columnMap.get("dataIndex"))) {

					//序号宽度
					columnMap.put("width",60);
					if(StringUtils.length(this.getSeqName()) > 2){
						columnMap.put("width",100);
					}

					// The header is replaced by seqName in every case, including when it is the
					// default.
					columnMap.put("header",new LocaleString(this.getSeqName()));
				}
			}
		}

		return columns;
	}

	@Override
	protected AbstractGrid createRuntimeControl() {
		// A referenced bill table gets its own grid carrying the ref bill key, bill entity id,
		// multi-select flag and source form; any other entry uses the EntryAp grid.
		if(this.getEntry() instanceof NoCodeRefBillTable) {
			NoCodeRefBillTableGrid refBillTableGrid = new NoCodeRefBillTableGrid();
			NoCodeRefBillTable refBillTable = (NoCodeRefBillTable) this.getEntry();
			refBillTableGrid.setRefBillKey(refBillTable.getRefBillKey());
			refBillTableGrid.setBillEntityIdEx(refBillTable.getBillEntityIdEx());
			refBillTableGrid.setMulti(refBillTable.getMulti());
			refBillTableGrid.setSourceForm(refBillTable.getSourceForm());
			// The "Status" custom property must hold a String, or the cast throws.
			if(this.getCustomProperties().containsKey("Status")){
				refBillTableGrid.setGridStatus((String)this.getCustomProperties().get("Status"));
			}
			// Every custom property is copied into the new grid and also back into the table,
			// overwriting equal keys. Each runtime creation therefore rewrites the table's own
			// custom properties.
			Iterator<Map.Entry<String, Object>> iterator = this.getCustomProperties().entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String,Object> next = iterator.next();
				refBillTableGrid.getCustomProperties().put(next.getKey(), next.getValue());
				refBillTable.getCustomProperties().put(next.getKey(), next.getValue());
			}
			return refBillTableGrid;
		}
		return super.createRuntimeControl();
	}
}
