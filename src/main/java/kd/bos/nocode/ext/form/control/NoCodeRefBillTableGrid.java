/*
 * Drives an entry grid whose rows mirror the bills referenced by a single- or multi-reference
 * field on the header, which refBillKey names. When the grid is bound and its entry is empty, the
 * referenced bills are loaded and matching field values are copied into new rows. appendTableRows
 * rebuilds the rows from ids the client picked, and a delete operation writes the remaining row
 * ids back to the header field; both write-back paths then raise form rules for the entry. Each
 * bound row also carries an edit flag derived from sourceForm, billEntityIdEx and a permission
 * check. List, filter and lookup requests go to the NoCodeMulRefBillEdit control registered under
 * refBillKey, and its answers are sent back to the client grid.
 */
package kd.bos.nocode.ext.form.control;

import com.tongtech.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.trace.EntityTraceSpan;
import kd.bos.dataentity.trace.EntityTracer;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.RaiseEventType;
import kd.bos.entity.datamodel.RowDataEntity;
import kd.bos.entity.rule.RaiseEventSource;
import kd.bos.entity.rule.RuleContainer;
import kd.bos.form.BindingContext;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.OperationColumn;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.operate.formop.DeleteEntry;
import kd.bos.form.operatecol.OperationColItem;
import kd.bos.form.rule.FormRuleExecuteContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.service.session.impl.CodelessShareSessionServiceImpl;
import kd.bos.mservice.attachment.IAttachmentService;
import kd.bos.mvc.form.FormRuleContainer;
import kd.bos.nocode.ext.form.field.NoCodeDateRangeEdit;
import kd.bos.nocode.ext.form.field.NoCodeMulRefBillEdit;
import kd.bos.nocode.ext.property.NoCodeAttachmentProp;
import kd.bos.nocode.ext.property.NoCodeMulRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.property.INoCodeRefBillProp;
import kd.bos.nocode.restapi.common.util.Maps;
import kd.bos.nocode.utils.BlackFormUtil;
import kd.bos.nocode.utils.NoCodePermHelper;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class NoCodeRefBillTableGrid extends EntryGrid {

    private static final Log log = LogFactory.getLog(NoCodeRefBillTableGrid.class);
    /**
     * 引入业务表KEY
     */
    private String refBillKey;

    @SimplePropertyAttribute
    public String getRefBillKey() {
        return refBillKey;
    }

    public void setRefBillKey(String refBillKey) {
        this.refBillKey = refBillKey;
    }

    /**
     * 是否可以选择多条，默认1
     */
    private int multi = 1;
    /**
     * 来源类型
     */
    private String sourceForm;

    /**
     * Read in appendTableRows: 0 clears the whole grid before refilling it, while any other value
     * keeps the rows that have no saved id.
     */
    @SimplePropertyAttribute(name = "Multi")
    @DefaultValueAttribute("1")
    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    /**
     * Only ever compared with "1": that value makes canEditData and canShowNewBtn return true and
     * hides the select button. In copy mode it also clears the header field, leaves row ids unset
     * and duplicates attachments.
     */
    @SimplePropertyAttribute(name = "SourceForm")
    public String getSourceForm() {
        return sourceForm;
    }

    public void setSourceForm(String sourceForm) {
        this.sourceForm = sourceForm;
    }

    @Override
    public void bindData(BindingContext bindingContext) {
        // The trace span closes on every exit, including the early return taken when the grid has
        // no field controls.
        try (EntityTraceSpan scope = EntityTracer.create("NoCodeRefBillTableGrid", "bindData")) {
            // The client grid is switched to read-only for forms that BlackFormUtil reports as
            // cosmic; canShowNewBtn and canEditData also reject such forms unless sourceForm is
            // "1".
            if (BlackFormUtil.isCosmicForm(this.getBillEntityIdEx())) {
                Map<String, Object> map = new HashMap<>(16);
                map.put("readonly", true);
                clientViewProxy.invokeControlMethod(this.getKey(), "setGridState", map);//引用表单，设置表格为只读
            }
            // A page-cache marker under this grid's key suppresses both button-hiding steps below.
            // The marker is removed right after, so it only affects the current bind.
            String hasRule = "false";
            if (this.getView().getPageCache().get("nocode_table_formrule" + this.getKey()) != null) {
                hasRule = "true";
            }
            // Sends state "4" for the control named by the newEntry custom property. This step
            // does not check whether that property is set, while the select step does.
            if ("false".equals(hasRule) && !canShowNewBtn()) {
                List<Map<String, Object>> operationViewList = new ArrayList<>();
                operationViewList.add(Maps.of("k", this.getCustomProperties().get("newEntry"), "v", "4"));
                //新增按钮权限控制
                clientViewProxy.addAction("setControlState", operationViewList);
            }
            //选择
            if ("false".equals(hasRule) && !canShowSelectBtn()
                    && StringUtils.isNotBlank(this.getCustomProperties().get("selectEntry"))) {
                List<Map<String, Object>> selectViewlist = new ArrayList<>();
                selectViewlist.add(Maps.of("k", this.getCustomProperties().get("selectEntry"), "v", "4"));
                //选择按钮权限控制
                clientViewProxy.addAction("setControlState", selectViewlist);
            }
            //清除表格通用规则标记
            this.getView().getPageCache().remove("nocode_table_formrule" + this.getKey());
            // Builds the list of entry field keys to fill. A date range control contributes its
            // start and end keys instead of its own key, and controls that are not FieldEdit are
            // ignored.
            List<String> fieldKeys = new ArrayList<>();
            for (Control ctl : this.getControls()) {
                if (ctl instanceof NoCodeDateRangeEdit) {
                    NoCodeDateRangeEdit rangeEdit = (NoCodeDateRangeEdit) ctl;
                    fieldKeys.add(rangeEdit.getStartDateFieldKey());
                    fieldKeys.add(rangeEdit.getEndDateFieldKey());
                } else if (ctl instanceof FieldEdit) {
                    fieldKeys.add(ctl.getKey());
                }
            }
            // With no field controls the method returns before super.bindData, so the grid is not
            // bound at all on this path.
            if (fieldKeys.isEmpty()) {
                return;
            }
            // The header property is cast to INoCodeRefBillProp only when the entry is empty; rows
            // already in the entry are never reloaded here.
            IDataEntityProperty property = this.getModel().getProperty(this.getRefBillKey());
            List<DynamicObject> objs = new ArrayList<>();
            DynamicObjectCollection cols = this.getModel().getEntryEntity(this.getKey());
            if (cols.isEmpty()) {
                INoCodeRefBillProp prop = (INoCodeRefBillProp) property;
                MainEntityType entityType = EntityMetadataCache.getDataEntityType(prop.getBillEntityId());
                if (property instanceof NoCodeRefBillProp) {
                    //单选
                    DynamicObject dataEntity = (DynamicObject) this.getModel().getValue(this.getRefBillKey());
                    if (dataEntity != null) {
                        DynamicObject obj = BusinessDataServiceHelper.loadSingle(dataEntity.getPkValue(), entityType.getName());
                        objs.add(obj);
                    }
                } else if (property instanceof NoCodeMulRefBillProp) {
                    //多选
                    String pks = (String) this.getModel().getValue(this.getRefBillKey());
                    // The multi-reference value is a comma-separated id string, so "101,205" loads
                    // two bills in one call. A part that is not numeric throws
                    // NumberFormatException.
                    if (!StringUtils.isBlank(pks)) {
                        String[] pkArray = pks.split(",");
                        List<Long> pkList = new ArrayList<>(10);
                        for (int i = 0; i < pkArray.length; i++) {
                            pkList.add(Long.parseLong(pkArray[i]));
                        }
                        DynamicObject[] objArray = BusinessDataServiceHelper.load(pkList.toArray(new Object[0]), entityType);
                        Collections.addAll(objs, objArray);
                    }
                }
            }
            // objs is non-empty only when the entry was empty and the header field pointed at
            // bills that could be loaded.
            if (!objs.isEmpty()) {
                boolean isCopy = false;
                // The iscopy custom parameter marks a copied form; when it is absent, isCopy stays
                // false.
                if (this.getView().getFormShowParameter().getCustomParams().containsKey("iscopy")) {
                    isCopy = (Boolean) this.getView().getFormShowParameter().getCustomParam("iscopy");
                }
                // In copy mode with sourceForm "1", the header reference is cleared, yet the rows
                // are still built from the loaded bills, only without their ids.
                if (isCopy && "1".equals(this.getSourceForm())) {
                    this.getModel().setValue(this.getRefBillKey(), null);//清除掉多选表格字段
                }
                // An empty collection is passed because no unsaved rows need to be kept on this
                // path. The entry cache is then updated with cols on both branches before the base
                // binding runs.
                fillTableData(cols, objs, fieldKeys, isCopy, new DynamicObjectCollection());
                this.getModel().updateEntryCache(cols);
                scope.addLocaleTag("dataEntity:", this.getModel().getDataEntity(true));
                super.bindData(bindingContext);
            } else {
                this.getModel().updateEntryCache(cols);
                super.bindData(bindingContext);
            }

        }
    }

    /**
     * Runs the clicked operation by its key. If that key's operation metadata is a DeleteEntry,
     * the header reference field is synced with the rows that remain and the entry's item-added
     * rules are raised.
     */
    @Override
    public void itemClick(String clickType, String fieldKey) {
        if (StringUtils.isNotBlank(fieldKey)) {
            this.getView().invokeOperation(fieldKey);
        }
        FormOperate operate = (FormOperate) FormMetadataCache.getFormOperation(this.getView().getEntityId(), fieldKey);
        if (operate instanceof DeleteEntry) {
            DynamicObjectCollection col = this.getModel().getEntryEntity(this.getKey());
            //刷新表格数据
            List<Object> pks = new ArrayList<>();
            // Rows whose id is null or 0 are skipped, so only rows carrying a bill id reach the
            // header field. An id that is not numeric throws NumberFormatException.
            for (DynamicObject obj : col) {
                if (obj.getPkValue() != null && Long.parseLong(obj.getPkValue().toString()) != 0) {
                    pks.add(obj.getPkValue());
                }
            }
            //设置到主表上
            IDataEntityProperty property = this.getModel().getProperty(this.getRefBillKey());
            // Single reference keeps only the first remaining id, while multi joins them all, so
            // ids 7 and 9 become "7,9". With no ids left, both kinds are set to null.
            if (property instanceof NoCodeRefBillProp) {
                //单选
                if (pks.size() == 0) {
                    this.getModel().setValue(this.getRefBillKey(), null);
                } else {
                    this.getModel().setValue(this.getRefBillKey(), pks.get(0));
                }
            } else if (property instanceof NoCodeMulRefBillProp) {
                if (pks.size() == 0) {
                    this.getModel().setValue(this.getRefBillKey(), null);
                } else {
                    //多选
                    String pkIds = String.join(",", pks.stream().map(Object::toString).toArray(String[]::new));
                    this.getModel().setValue(this.getRefBillKey(), pkIds);
                }
            }
            // Rules run once, with the header data entity as row 0 and the entry's object type.
            List<RowDataEntity> objs = new ArrayList<>(1);
            objs.add(new RowDataEntity(0, this.getModel().getDataEntity(true)));
            FormRuleContainer ruleContainer = (FormRuleContainer) this.view.getService(RuleContainer.class);
            ruleContainer.raiseItemAdded(this.getModel().getEntryEntity(this.getKey()).getDynamicObjectType(), objs, new FormRuleExecuteContext(view));
        }
    }


    /**
     * Builds one client row as a positional list: old index, new 1-based index, primary key as a
     * string, an empty status slot, one value per bound control, three empty maps, and a map
     * holding canEditRow. For index 2 and pk 88 it starts [2, 3, "88", null, ...]; a null pk gives
     * "null".
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Object> getRowBindValue(BindingContext arg) {
        List<Object> entryRow = new ArrayList<>();
        entryRow.add(arg.getRowIndex());//序号
        entryRow.add(arg.getRowIndex() + 1);//新序号
        DynamicObject obj = (DynamicObject) arg.getDataEntity();
        entryRow.add("" + obj.getPkValue());
        entryRow.add(null);// 分录表status字段
        // Only non-flat FieldEdit controls and operation columns add a value, so the value
        // positions follow the control order, with all other controls skipped.
        for (Control ctl : this.getControls()) {
            Object formatVal = null;
            List<OperationColItem> operationColItems = new ArrayList<>();
            if (ctl instanceof FieldEdit) {
                FieldEdit fldEdit = (FieldEdit) ctl;
                formatVal = fldEdit.getBindingValue(arg);
            } else if (ctl instanceof OperationColumn) {
                // Each row builds new OperationColItem objects from the column's items and hands
                // that list to getBindingOperationColItems.
                for (OperationColItem operationColItem : ((OperationColumn) ctl).getOperationColItems()) {
                    OperationColItem newOperationColItem = new OperationColItem(operationColItem);
                    operationColItems.add(newOperationColItem);
                }
                formatVal = operationColItems;
            }
            if (ctl instanceof OperationColumn) {
                entryRow.add(((OperationColumn) ctl).getBindingOperationColItems(operationColItems));
            } else {
                if (ctl instanceof FieldEdit && !((FieldEdit) ctl).isFlatField()) {
                    entryRow.add(formatVal);
                }
            }
        }
        entryRow.add(new HashMap(0));//不可选行
        entryRow.add(new HashMap(0));//颜色
        entryRow.add(new HashMap(0));//合并行
        Map<String, Object> map = new HashMap<>(16);
        // canEditRow is decided per row from that row's primary key.
        if (!canEditData(obj.getPkValue())) {
            map.put("canEditRow", false);
        } else {
            map.put("canEditRow", true);
        }
        entryRow.add(map);
        return entryRow;
    }

    /**
     * 判断是否可以编辑选中的系统预置数据
     */
    private boolean canEditData(Object pk) {
        // Checks run in this order: sourceForm "1" allows, a cosmic form denies, and a blank key
        // or a Long 0 counts as an unsaved row and allows. Any other key goes to the no-code edit
        // permission check against billEntityIdEx.
        if ("1".equals(getSourceForm())) {
            return true;
        }

        if (BlackFormUtil.isCosmicForm(this.getBillEntityIdEx())) {
            return false;
        }

        //新增单据:
        if (StringUtils.isBlank(pk)) {
            return true;
        }
        if (pk instanceof Long && ((Long) pk).longValue() == 0) {
            return true;
        }

        //判断是否可写;
        return NoCodePermHelper.checkDataEditPermInNoCode(this.getBillEntityIdEx(), pk);
    }

    /**
     * The header control under refBillKey is cast to NoCodeMulRefBillEdit, so these delegating
     * methods expect that control type. An empty result sends nothing to the client.
     */
    public void getListConfig(List<Object> data) {
        NoCodeMulRefBillEdit refBillEdit = (NoCodeMulRefBillEdit) this.getView().getControl(this.getRefBillKey());
        Map<String, Object> result = refBillEdit.getTableConfig(data);
        if (!result.isEmpty()) {
            invokeSetListConfig(result);
        }
    }

    /**
     * Uses the same delegation as getListConfig: it asks the reference control for table data and
     * pushes the result as setListQuery.
     */
    public void getListQuery(List<Object> data) {
        NoCodeMulRefBillEdit refBillEdit = (NoCodeMulRefBillEdit) this.getView().getControl(this.getRefBillKey());
        Map<String, Object> result = refBillEdit.getTableData(data);
        if (!result.isEmpty()) {
            invokeSetListQuery(result);
        }
    }

    /**
     * Follows the same pattern for header filter items, which are sent as setHeadFieldFilterItem.
     */
    public void getHeadFieldFilterItem(List<Object> data) {
        NoCodeMulRefBillEdit refBillEdit = (NoCodeMulRefBillEdit) this.getView().getControl(this.getRefBillKey());
        Map<String, Object> result = refBillEdit.getTableFilterItem(data);
        if (!result.isEmpty()) {
            invokeSetHeadFieldFilterItem(result);
        }
    }

    /**
     * Hands the request straight to the reference control; no client call is made from here.
     */
    public void addNewRef(List<Object> data) {
        NoCodeMulRefBillEdit refBillEdit = (NoCodeMulRefBillEdit) this.getView().getControl(this.getRefBillKey());
        refBillEdit.addNewRef(data);
    }

    public void editInfo(List<Object> data) {
        NoCodeMulRefBillEdit refBillEdit = (NoCodeMulRefBillEdit) this.getView().getControl(this.getRefBillKey());
        refBillEdit.editInfo(data);
    }

    /**
     * Answers every call except one with a null data list. A blank billEntityIdEx or a missing
     * main entity type gets an empty map; otherwise the client receives the reference control's
     * lookup data.
     */
    public void getLookUpList(List<Object> data) {
        if (StringUtils.isBlank(this.getBillEntityIdEx())) {
            lookUpListInvoke(new HashMap<>());
            return;
        }
        NoCodeMulRefBillEdit refBillEdit = (NoCodeMulRefBillEdit) this.getView().getControl(this.getRefBillKey());
        if (data != null) {
            BillEntityType dt = refBillEdit.getMainEntityType();
            if (dt == null) {
                lookUpListInvoke(new HashMap<>());
                return;
            }
            lookUpListInvoke(refBillEdit.getLookUpData(data, dt));
        }
    }

    /**
     * Each invoke helper puts "r" = -1 into the given map in place, then calls the named client
     * method on this grid's key.
     */
    private void lookUpListInvoke(Map<String, Object> result) {
        result.put("r", -1);
        clientViewProxy.invokeControlMethod(
                key, "setLookUpListValue",
                result);
    }

    private void invokeSetHeadFieldFilterItem(Map<String, Object> result) {
        result.put("r", -1);
        clientViewProxy.invokeControlMethod(
                key, "setHeadFieldFilterItem",
                result);
    }

    private void invokeSetListQuery(Map<String, Object> result) {
        result.put("r", -1);
        clientViewProxy.invokeControlMethod(
                key, "setListQuery",
                result);
    }

    private void invokeSetListConfig(Map<String, Object> result) {
        result.put("r", -1);
        clientViewProxy.invokeControlMethod(
                key, "setListConfig",
                result);
    }

    /**
     * Rebuilds the entry from the ids in param "rows", given as numeric strings. It then writes
     * those ids back to the header field and raises ItemReset rules.
     */
    @SuppressWarnings("unchecked")
    public void appendTableRows(Map<String, Object> param) {
        try (EntityTraceSpan span = EntityTracer.create("NoCodeRefBillTableGrid", "appendTableRows")) {
            List<Object> appendRows = new ArrayList<>(10);
            List<String> ids = (List<String>) param.get("rows");
            for (String id : ids) {
                appendRows.add(Long.parseLong(id));
            }
            DynamicObjectCollection col = this.getModel().getEntryEntity(this.getKey());
            DynamicObjectCollection newObjs = new DynamicObjectCollection();
            // With multi 0 every row is dropped. Otherwise rows with a non-zero id are dropped,
            // the rest are cloned aside and the entry is emptied, so loaded rows come first and
            // kept rows after them. For example, entry [id 5, id 0] with rows ["8","9"] becomes
            // [8, 9, the id-0 row].
            if (this.getMulti() == 0) {
                //单选
                col.clear();
            } else {
                //多选
                col.removeIf(obj -> {
                    Object pkValue = obj.getPkValue();
                    return pkValue != null && Long.parseLong(obj.getPkValue().toString()) != 0;
                });
                newObjs = (DynamicObjectCollection) col.clone();
                col.clear();
            }
            // Collects field keys the same way bindData does, with date ranges split into start
            // and end keys.
            List<String> fieldKeys = new ArrayList<>();
            for (Control ctl : this.getControls()) {
                if (ctl instanceof NoCodeDateRangeEdit) {
                    NoCodeDateRangeEdit rangeEdit = (NoCodeDateRangeEdit) ctl;
                    fieldKeys.add(rangeEdit.getStartDateFieldKey());
                    fieldKeys.add(rangeEdit.getEndDateFieldKey());
                } else if (ctl instanceof FieldEdit) {
                    fieldKeys.add(ctl.getKey());
                }
            }
            List<DynamicObject> objs = new ArrayList<>();
            if (!appendRows.isEmpty()) {
                // If the header property is neither reference type, billEntityId stays empty and
                // is still passed to the metadata cache.
                String billEntityId = "";
                IDataEntityProperty property = this.getModel().getProperty(this.getRefBillKey());
                if (property instanceof NoCodeRefBillProp) {
                    billEntityId = ((NoCodeRefBillProp) property).getBillEntityId();
                } else if (property instanceof NoCodeMulRefBillProp) {
                    billEntityId = ((NoCodeMulRefBillProp) property).getBillEntityId();
                }
                MainEntityType entityType = EntityMetadataCache.getDataEntityType(billEntityId);
                DynamicObject[] objArray = BusinessDataServiceHelper.load(appendRows.toArray(new Object[0]), entityType);
                Collections.addAll(objs, objArray);
            }
            // isCopy is false here, so each loaded row keeps its bill id and attachment values are
            // set directly from the loaded bill.
            fillTableData(col, objs, fieldKeys, false, newObjs);
            this.getModel().updateEntryCache(col);
            // Rebinds from row 0 of the header data entity; this happens before the header field
            // is updated below.
            super.bindData(new BindingContext(this.getModel().getDataEntity(true), 0));
            IDataEntityProperty property = this.getModel().getProperty(this.getRefBillKey());
            // Single reference stores the first id as a Long, while multi joins the ids as
            // received, so ["3","4"] gives "3,4". An empty list sets null for both kinds.
            if (property instanceof NoCodeRefBillProp) {
                //单选
                if (ids.size() == 0) {
                    this.getModel().setValue(this.getRefBillKey(), null);
                } else {
                    this.getModel().setValue(this.getRefBillKey(), Long.parseLong(ids.get(0)));
                }
            } else if (property instanceof NoCodeMulRefBillProp) {
                //多选
                if (ids.size() == 0) {
                    this.getModel().setValue(this.getRefBillKey(), null);
                } else {
                    String pkIds = ids.stream().collect(Collectors.joining(","));
                    this.getModel().setValue(this.getRefBillKey(), pkIds);
                }
            }
            List<RowDataEntity> rows = new ArrayList<>(1);
            rows.add(new RowDataEntity(0, this.getModel().getDataEntity(true)));
            FormRuleContainer ruleContainer = (FormRuleContainer) this.view.getService(RuleContainer.class);
            // ItemReset rules run for the entry type, with the header data entity as row 0.
            RaiseEventSource s = new RaiseEventSource(RaiseEventType.ItemReset, rows, this.getModel().getEntryEntity(this.getKey()).getDynamicObjectType());
            ruleContainer.raise(s, new FormRuleExecuteContext(view));
            span.addLocaleTag("before appendRows dataEntity:", this.getModel().getDataEntity(true));
        }
    }

    /**
     * Read by the cosmic-form check, the edit permission check, the bos_user gender mapping and
     * the blank test in getLookUpList.
     */
    private String billEntityIdEx = null;
    private String gridStatus;

    @SimplePropertyAttribute
    public String getBillEntityIdEx() {
        return billEntityIdEx;
    }

    public void setBillEntityIdEx(String billEntityIdEx) {
        this.billEntityIdEx = billEntityIdEx;
    }


    /**
     * 将数据填充进分录
     */
    private void fillTableData(DynamicObjectCollection cols, List<DynamicObject> objs, List<String> fieldKeys, boolean isCopy,
                               DynamicObjectCollection newObjs) {
        // Creates one entry row per loaded bill, in load order, and afterwards appends the rows in
        // newObjs behind them.
        for (int i = 0; i < objs.size(); i++) {
            DynamicObject obj = objs.get(i);
            DynamicObject entryObj = new DynamicObject(cols.getDynamicObjectType());
            for (String key : fieldKeys) {
                // The source property name is the entry key without its last underscore segment,
                // so "ent_name" reads "ent". A key with no underscore throws
                // StringIndexOutOfBoundsException.
                String refTableKey = key.substring(0, key.lastIndexOf("_"));
                // For date range keys, "a_b_startdate" is first looked up under that exact name on
                // the bill. If the bill lacks it, the segment before the suffix is dropped and
                // "a_startdate" is read instead.
                if (key.endsWith("_startdate") || key.endsWith("_enddate")) {
                    if (obj.getDynamicObjectType().getProperty(key) != null) {
                        refTableKey = key;
                    } else {
                        refTableKey = refTableKey.substring(0, refTableKey.lastIndexOf("_")) + key.substring(key.lastIndexOf("_"));
                    }
                }
                // In copy mode with sourceForm "1", attachment fields are copied by the attachment
                // service into a new collection tied to this page id. In all other cases the
                // bill's value is set as read.
                if (obj.getDynamicObjectType().getProperty(refTableKey) instanceof NoCodeAttachmentProp) {
                    // 复制场景 -- 附件
                    if (isCopy && "1".equals(getSourceForm())) {
                        DynamicObjectCollection collection = obj.getDynamicObjectCollection(refTableKey);
                        DynamicObject newObj = new DynamicObject(obj.getDynamicObjectType());
                        DynamicObjectCollection newDynObjColl = newObj.getDynamicObjectCollection(refTableKey);
                        //附件复制
                        IAttachmentService attachmentService = ServiceFactory
                                .getService(IAttachmentService.class);
                        attachmentService.copyAttachmentField(collection, newDynObjColl, this.getView().getPageId());
                        entryObj.set(key, newDynObjColl);
                        continue;
                    }
                    entryObj.set(key, obj.get(refTableKey));
                } else {
                    // 人员表的性别字段：1-男，2-女，其他-保密
                    if ("bos_user".equals(getBillEntityIdEx()) && "gender".equals(refTableKey)) {
                        String gender = StringUtils.isBlank(obj.get(refTableKey)) ? ""
                                : transformGender(obj.get(refTableKey).toString());
                        entryObj.set(key, gender);
                    } else {
                        entryObj.set(key, obj.get(refTableKey));
                    }
                }
            }
            // The bill's key becomes the row id, except in copy mode with sourceForm "1", where
            // rows are left without an id.
            if (!isCopy || !"1".equals(getSourceForm())) {// 复制场景下不处理id
                entryObj.set("id", obj.getPkValue());
            }
            cols.add(entryObj);
        }
        cols.addAll(newObjs);
    }

    /**
     * Compares the string form of the stored value, so only an exact "1" or "2" matches.
     */
    private String transformGender(String val) {
        if ("1".equals(val)) {
            return "男";
        } else if ("2".equals(val)) {
            return "女";
        }

        return "保密";
    }

    /**
     * 只在编辑模式及状态为新建下才可以选择
     * 只读状态下按钮禁用
     *
     * @return boolean
     **/
    private boolean canShowNewBtn() {
        // A non-blank gridStatus other than "1" hides the button before any other check; a blank
        // status falls through to the checks below.
        if (!StringUtils.isBlank(this.getGridStatus())) {
            if (!"1".equals(this.getGridStatus())) {
                return false;
            }
        }
        if ("1".equals(this.getSourceForm())) {
            return true;
        }

        if (BlackFormUtil.isCosmicForm(this.getBillEntityIdEx())) {
            return false;
        }
        // When no earlier check decides, the button shows unless the current global session is a
        // no-code share session.
        CodelessShareSessionServiceImpl sessionService = new CodelessShareSessionServiceImpl();
        return !sessionService.isNocodeShareSession(RequestContext.get().getGlobalSessionId());
    }

    /**
     * 编辑\新增\复制都可以选择
     * 只读状态不可以选择
     *
     * @return boolean
     **/
    private boolean canShowSelectBtn() {
        // Uses the same status gate as canShowNewBtn, but here sourceForm "1" hides the select
        // button instead of showing it.
        if (!StringUtils.isBlank(this.getGridStatus())) {
            if (!"1".equals(this.getGridStatus())) {
                return false;
            }
        }
        if ("1".equals(this.getSourceForm())) {
            return false;
        }

        return true;
    }

    @SimplePropertyAttribute
    public String getGridStatus() {
        return gridStatus;
    }

    public void setGridStatus(String gridStatus) {
        this.gridStatus = gridStatus;
    }

}
