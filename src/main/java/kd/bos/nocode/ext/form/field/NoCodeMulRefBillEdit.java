/*
 * Serves a multi-select reference picker: it answers client calls by reading records of the
 * referenced form, shaping them into rows, and pushing them back through client control methods.
 * The dropdown lookup loads entities directly: getLookUpData calls queryDataForLookup, which calls
 * queryData. The list, selected-display and id-resolution paths instead build nocode v2 REST query
 * requests and send them through invokeRestApiQuery. Both paths apply the field's select scope
 * from getDefaultFilterRows and choose permission checks by share mode, read from the parent page
 * cache key "noCodeShareId". Rows whose association field already holds a reference can be marked
 * disabled. postBack turns list, map or filter-string values into comma-joined primary keys before
 * storing them.
 */
package kd.bos.nocode.ext.form.field;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.AttachmentProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.GeoPointProp;
import kd.bos.entity.property.NameVersionEntryProp;
import kd.bos.entity.property.PictureProp;
import kd.bos.exception.KDBizException;
import kd.bos.form.BindingContext;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.ShowType;
import kd.bos.form.field.FieldEdit;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.nocode.constant.BillConsts;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.metadata.entity.field.SelectScope;
import kd.bos.nocode.ext.property.NoCodeMulRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.ext.proxy.EntityTypeUtilsProxy;
import kd.bos.nocode.ext.proxy.FuzzySearchUtilsProxy;
import kd.bos.nocode.ext.proxy.PropertyHandleUtilProxy;
import kd.bos.nocode.ext.util.FormMetadataUtils;
import kd.bos.nocode.mservice.NoCodeDefValueCalculatorService;
import kd.bos.nocode.mservice.NoCodeFilterService;
import kd.bos.nocode.property.INoCodeGraphicDisplayProp;
import kd.bos.nocode.property.INoCodeRefBillProp;
import kd.bos.nocode.property.INoCodeRichTextProp;
import kd.bos.nocode.restapi.RestApiWrap;
import kd.bos.nocode.restapi.api.QueryRestApiService;
import kd.bos.nocode.restapi.api.SaveRestApiService;
import kd.bos.nocode.restapi.api.model.RestApiRequest;
import kd.bos.nocode.restapi.api.params.RestApiQueryParam;
import kd.bos.nocode.restapi.api.params.RestApiSaveParam;
import kd.bos.nocode.restapi.api.result.RestApiQueryResult;
import kd.bos.nocode.restapi.api.result.RestApiServiceData;
import kd.bos.nocode.restapi.api.sys.SysServiceFormId;
import kd.bos.nocode.restapi.common.constant.ApiVersion;
import kd.bos.nocode.restapi.common.constant.HttpMethod;
import kd.bos.nocode.restapi.common.constant.OperationType;
import kd.bos.nocode.restapi.common.exception.RestApiException;
import kd.bos.nocode.restapi.common.util.JsonUtil;
import kd.bos.nocode.restapi.common.util.Maps;
import kd.bos.nocode.servicehelper.AssociationServiceHelper;
import kd.bos.nocode.servicehelper.DispatchApiServiceHelper;
import kd.bos.nocode.servicehelper.ServiceFactory;
import kd.bos.nocode.utils.BlackFormUtil;
import kd.bos.nocode.utils.FormMetaUtil;
import kd.bos.nocode.utils.FuncPermItemEnum;
import kd.bos.nocode.utils.NcEntityTypeUtil;
import kd.bos.nocode.utils.NoCodeOrgServiceHelper;
import kd.bos.nocode.utils.NoCodePermHelper;
import kd.bos.orm.query.QFilter;
import kd.bos.script.annotations.KSObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.url.UrlService;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * 无代码多选f7控件调用后台数据服务
 **/
@KSObject
public class NoCodeMulRefBillEdit extends FieldEdit implements NoCodeReadableEdit {
    /**每页默认的数据条数*/
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**初始容量*/
    private static final int INITIAL_CAPACITY = 10;
    /**参数的下标*/
    private static final int ARGS_IDX_SELECTED = 3;
    /**定位*/
    private static final int ARGS_IDX_ORDER_BY = 4;
    /**每行数据的最少列数*/
    private static final int KEY_FIELDS_MIN_COUNT = 3;
    /** JS方法名: 设置列表数据查询 */
    private static final String SET_LIST_QUERY = "setListQuery";
    /** JS方法名: 设置已选中项显示 */
    private static final String SET_SELECTED_DISP = "setSelectedDisp";
    /** JS方法名: 设置列表配置 */
    private static final String SET_LIST_CONFIG = "setListConfig";
    /** JS方法名: 设置预过滤项 */
    private static final String SET_FILTER_ITEM_LOOK = "setFilterItemLook";
    /** JS方法名: 设置分录数据 */
    private static final String SET_ENTRY_DATA = "setEntryData";
    /** JS方法名: 设置列表表头过滤项 */
    private static final String SET_HEAD_FIELD_FILTER_ITEM = "setHeadFieldFilterItem";
    /** log */
    private static final Log logger = LogFactory.getLog(NoCodeMulRefBillEdit.class);
    /** 模块 */
    private static final String BOS_NOCODE_EXT = "bos-nocode-ext";
    /**来自关联f7编辑器*/
    private static final String FROM_REF_BILL = "fromrefbill";
    /**js方法，重置数据值*/
    private static final String RESET_VALUE = "resetValue";
    /**分组的健*/
    private static final String KEY_V = "v";
    /**分组的健*/
    private static final String KEY_F = "f";
    /**参数 */
    private static final String ARGS = "args";
    /**列表配置*/
    private static final String LIST_CONFIG = "listConfig";
    /**js中的查询方法*/
    private static final String SET_QUERY = "setQuery";

    /**
     * Fails fast when the reference property has no referenced form id. The localized message uses
     * the display name's default item, not the current locale value.
     */
    protected void checkNullException() {
        if (StringUtils.isBlank(this.getBillEntityId())) {
            String name = this.prop.getDisplayName().getDefaultItem();
            String errors = String.format(ResManager.loadKDString("“%s”关联的“关联其他表单”不能为空", "NoCodeRefBillField_BillEntityId_Is_Null", BOS_NOCODE_EXT), name);
            throw new KDBizException(errors);
        }
    }

    /**
     * Comma-separated display field names configured on the reference property. getSelectFields,
     * getTableData and getTableConfig read it.
     */
    protected String getDisplayProperty() {
        return ((INoCodeRefBillProp)this.getProperty()).getPropsDisplay();
    }

    /**
     * Builds the select-scope filter rows for the referenced form. A disabled scope gives an empty
     * list. Otherwise the scope value is copied, org "parent" conditions are redirected, and
     * expressions are evaluated against the current model.
     */
    protected List<Map<String, Object>> getDefaultFilterRows() {
        SelectScope selectScope = (SelectScope)(((INoCodeRefBillProp)this.getProperty()).getSelectScope());
        if (!selectScope.isEnable()) {
            return new ArrayList(0);
        } else {
            // The JSON serialize-then-parse round trip yields fresh mutable maps, so the fieldName
            // rewrite below and the expression parsing change these copies and not the property's
            // stored scope value.
            List<Map<String, Object>> defaultFilterRows = SerializationUtils.fromJsonStringToList(SerializationUtils.toJsonString(selectScope.getValue()), Map.class);
            // For the admin org form, each row whose fieldName is "parent" (any case) is rewritten
            // in place to filter on "structure.viewparent.name".
            if ("bos_adminorg".equalsIgnoreCase(((INoCodeRefBillProp)this.getProperty()).getBillEntityId())) {
                defaultFilterRows.stream().filter((e) -> {
                    return "parent".equalsIgnoreCase((String)e.get("fieldName"));
                }).forEach((e) -> {
                    e.put("fieldName", "structure.viewparent.name");
                });
            }

            // parseExpression gets the model so expression values can be computed from the current
            // form data. Its return value is ignored, so the list returned is the same list object
            // that was passed in.
            NoCodeDefValueCalculatorService defValueCalculatorService = (NoCodeDefValueCalculatorService)ServiceFactory.getService("NoCodeDefValueCalculatorService");
            defValueCalculatorService.parseExpression(defaultFilterRows, this.getModel());
            return defaultFilterRows;
        }
    }

    /**
     * A null bound value stays null; any other value is converted by the property-specific
     * conversion in getBindingRefBillValue.
     */
    @Override
    public Object getBindingValue(BindingContext bctx) {
        Object v = super.getBindingValue(bctx);
        if (v == null) {
            return null;
        } else {
            return this.getBindingRefBillValue(v);
        }
    }

    /**
     * Dispatches on the property type. A multi-reference property converts the value itself; any
     * other property is cast to the single reference property and uses its conversion for values
     * coming from this multi-reference editor.
     */
    protected Object getBindingRefBillValue(Object v) {
        IDataEntityProperty property = this.getProperty();
        if (property instanceof NoCodeMulRefBillProp) {
            NoCodeMulRefBillProp mulRefBillProp = (NoCodeMulRefBillProp)property;
            return mulRefBillProp.getBindingRefBillValue(v);
        } else {
            NoCodeRefBillProp refBillProp = (NoCodeRefBillProp)property;
            return refBillProp.getBindingRefBillValueFromMulRefEditor(v);
        }
    }

    /**
     * Client entry point for the dropdown lookup. With no referenced form id, or when the
     * referenced form cannot be resolved, an empty map is still sent so the client gets a reply.
     * With null args nothing is sent.
     */
    public void getLookUpList(List<Object> args) {
        if (StringUtils.isBlank(this.getBillEntityId())) {
            this.lookUpListInvoke(new HashMap());
        } else {
            if (args != null) {
                BillEntityType dt = this.getMainEntityType();
                if (dt == null) {
                    this.lookUpListInvoke(new HashMap());
                } else {
                    this.lookUpListInvoke(this.getLookUpData(args, dt));
                }
            }

        }
    }

    /**
     * Reads args index 1 as the search text (null becomes "", then trimmed) and index
     * ARGS_IDX_SELECTED as the selected keys. The result holds columns, data (rows as string
     * lists), next (whether more rows exist), k (this control key), size (the fixed page size) and
     * the original args echoed back.
     */
    public Map<String, Object> getLookUpData(List<Object> args, BillEntityType dt) {
        String searchKey = (String)args.get(1);
        if (searchKey == null) {
            searchKey = "";
        }

        searchKey = searchKey.trim();
        Object[] selectedPks = this.parseSelectedPks(args, dt);
        // Fixed lookup page size. queryDataForLookup asks for top + 1 rows so that one extra row
        // reveals whether a next page exists.
        int top = 50;
        Map<String, Object> data = new HashMap();
        // Columns include the primary key and skip the same property kinds that getSelectFields
        // drops, because both use defaultIgnoreProp.
        data.put("columns", NcEntityTypeUtil.getShowColumnsIncludePk(dt, this.getSelectFields(), (fieldProp) -> {
            return defaultIgnoreProp(fieldProp);
        }));
        Tuple<List<Object>, Boolean> qData = this.queryDataForLookup(searchKey, dt, top, selectedPks);
        data.put("data", qData.item1);
        data.put("next", qData.item2);
        data.put("k", this.key);
        data.put("size", top);
        data.put("args", args);
        return data;
    }

    /**
     * Accepts the selected keys either as a non-empty ArrayList or as a non-blank comma string,
     * and converts each key to the primary key's type. For example, "101,102" gives two converted
     * values. Null, blank, an empty list or any other type gives an empty array. args needs at
     * least four elements.
     */
    private Object[] parseSelectedPks(List<Object> args, BillEntityType dt) {
        String selectedStr = "";
        Object[] selectedPks = new Object[0];
        if (args.get(ARGS_IDX_SELECTED) instanceof ArrayList && !((ArrayList)args.get(ARGS_IDX_SELECTED)).isEmpty()) {
            ArrayList<Object> pks = (ArrayList)args.get(ARGS_IDX_SELECTED);
            if (!pks.isEmpty()) {
                selectedPks = new Object[pks.size()];

                for (int i = 0; i < pks.size(); ++i) {
                    selectedPks[i] = NcEntityTypeUtil.convertPKValueType(dt, pks.get(i));
                }
            }
        } else if (args.get(ARGS_IDX_SELECTED) instanceof String && StringUtils.isNotBlank((String)args.get(ARGS_IDX_SELECTED))) {
            selectedStr = (String)args.get(ARGS_IDX_SELECTED);
            // The parts are not trimmed, so "1, 2" passes " 2" to the converter as it is.
            String[] split = selectedStr.split(",");
            selectedPks = new Object[split.length];

            for (int i = 0; i < split.length; ++i) {
                selectedPks[i] = NcEntityTypeUtil.convertPKValueType(dt, split[i]);
            }
        } else {
            selectedPks = new Object[0];
        }

        return selectedPks;
    }

    /**
     * Builds the lookup rows. It drops columns hidden by field permission and checks form access.
     * It then collects AND filters: select scope, data permission outside share mode, exclusion of
     * selected keys, and fuzzy search. It loads top + 1 rows, adds the selected rows, and turns
     * each row into a string array led by "cprop". A failed access check returns an empty list
     * with next = false.
     */
    private Tuple<List<Object>, Boolean> queryDataForLookup(String searchKey, BillEntityType dt, int top, Object[] selectedPks) {
        List<Object> data = new ArrayList();
        String selectFields = this.getSelectFields();
        // Fields hidden by field permission are removed only from the output columns in fields.
        // The queries below still load every select field.
        Set<String> hides = NoCodePermHelper.getNoViewFieldPermSet(dt.getName());
        List<String> collect = Arrays.stream(selectFields.split(",")).collect(Collectors.toList());
        collect.removeIf(hides::contains);
        String[] fields = collect.toArray(new String[0]);
        // Newest ids come first. Both the paged query and the selected-rows query use this order.
        String orderBys = "id desc";
        List<String> searchFields = new ArrayList();
        // Search fields are the select fields that exist as properties on the referenced entity.
        // The fuzzy search filter is built over them.
        String displayProperty = this.getSelectFields();
        if (StringUtils.isNotBlank(displayProperty)) {
            for (String key : displayProperty.split(",")) {
                if (EntityTypeUtilsProxy.existProperty(dt, key)) {
                    searchFields.add(key);
                }
            }
        }
        FormShowParameter showParameter = getView().getFormShowParameter();
        String appId = showParameter.getAppId();
        // Share mode depends on the share id cached in the parent view's page cache, so this
        // control needs a parent view here.
        boolean share = NoCodePermHelper.isShare(appId, showParameter.getFormId(),getView().getParentView().getPageCache().get("noCodeShareId"));
        String formId = dt.getName();
        // Outside share mode the user needs view function permission on the referenced form; in
        // share mode the form must instead pass checkPublishEnt for the app.
        if(!share){
            boolean check = NoCodePermHelper.checkFuncPermInNoCode(FuncPermItemEnum.view, formId);
            if (!check) {
                return new Tuple(Collections.EMPTY_LIST, false);
            }
        }else if (share) {
            boolean check = NoCodePermHelper.checkPublishEnt(appId, formId);
            if (!check) {
                return new Tuple(Collections.EMPTY_LIST, false);
            }
        }
        List<Map<String, Object>> resultData = null;
        List<QFilter> filters = new ArrayList();
        List<Map<String, Object>> defaultFilterRows = this.getDefaultFilterRows();
        if (!CollectionUtils.isEmpty(defaultFilterRows)) {
            NoCodeFilterService noCodeFilterService = (NoCodeFilterService)ServiceFactory.getService("NoCodeFilterService");
            QFilter[] defaultQFilters = noCodeFilterService.getQFilters(formId, defaultFilterRows);
            CollectionUtils.addAll(filters, defaultQFilters);
        }
        // Data permission filters apply only outside share mode. Shared pages see every row that
        // the select scope allows.
        if(!share){
            List<QFilter> permFilters = NoCodePermHelper.getDataPermFilters(formId);
            filters.addAll(permFilters);
        }
        // Selected keys are kept out of the paged query and loaded separately below. They never
        // take page slots and do not count toward hasNext.
        if (selectedPks.length > 0) {
            QFilter filter = new QFilter("id", "not in", selectedPks);
            filters.add(filter);
        }

        if (StringUtils.isNotBlank(searchKey)) {
            Collection<IDataEntityProperty> properties = dt.getAllFields().values();
            properties = properties.stream().filter((p) -> {
                return searchFields.contains(p.getName());
            }).collect(Collectors.toList());
            // The fuzzy search filter covers the chosen properties. When keys are selected it is
            // widened with an OR on those keys before it joins the AND list.
            QFilter filter = FuzzySearchUtilsProxy.getSearchQFilter(dt.getName(), properties, searchKey);
            if (selectedPks.length > 0) {
                filter = filter.or(new QFilter("id", "in", selectedPks));
            }

            filters.add(filter);
            resultData = this.queryData(dt, filters.toArray(new QFilter[filters.size()]), orderBys, top + 1, selectedPks);
        } else {
            resultData = this.queryData(dt, filters.toArray(new QFilter[filters.size()]), orderBys, top + 1, selectedPks);
        }
        // Only the unselected rows tell whether a next page exists; the one fetched past top is not shown.
        Boolean hasNext = resultData.size() > top;
        if (hasNext) {
            resultData.remove(top);
        }

        // The selected rows are loaded with the same order and limit. With a search key they go
        // after the matches; without one they are inserted at the front, so the picker lists
        // current choices first.
        if (selectedPks.length > 0) {
            List<Map<String, Object>> selectedData = this.queryData(dt, new QFilter[]{new QFilter("id", "in", selectedPks)}, orderBys, top + 1, selectedPks);
            if (selectedData != null && !selectedData.isEmpty()) {
                if (StringUtils.isNotBlank(searchKey)) {
                    resultData.addAll(selectedData);
                } else {
                    resultData.addAll(0, selectedData);
                }
            }
        }

        // "cprop" is placed first, so column 0 of every row carries the row-state JSON set in
        // queryData. The visible fields follow in order.
        List<String> list = new ArrayList(Arrays.asList(fields));
        list.add(0, "cprop");
        String[] newFields = list.toArray(new String[0]);
        // Each row array has at least KEY_FIELDS_MIN_COUNT slots, padded with "". For example,
        // fields id,name give cprop,id,name and 3 slots. Fields id alone give cprop,id, which is
        // raised to 3 slots with the last left "".
        int keyFieldsCount = Math.max(newFields.length, KEY_FIELDS_MIN_COUNT);

        for(int i = 0; i < resultData.size(); ++i) {
            Map<String, Object> dynamicObjectMap = resultData.get(i);
            // The runtime type is String[], so only strings may be stored. setDataByFields always
            // stores strings.
            Object[] arr = new String[keyFieldsCount];

            for(int j = 0; j < keyFieldsCount; ++j) {
                arr[j] = "";
            }

            this.setDataByFields(newFields, dynamicObjectMap, arr);
            // A row is kept when there is no search key, when any cell contains the key ignoring
            // case, or when its primary key is among the selected keys. For example, key "Ab"
            // matches a cell "xabx".
            if (!StringUtils.isNotBlank(searchKey) || Arrays.stream(arr).anyMatch((a) -> {
                return a != null && ((String)a).toLowerCase().contains(searchKey.toLowerCase());
            }) || this.existPkInSelected(selectedPks, dynamicObjectMap.get(dt.getPrimaryKey().getName()))) {
                data.add(Arrays.asList(arr));
            }
        }

        return new Tuple(data, hasNext);
    }

    /**
     * Compares keys by their string form ignoring case, so Long 5 and String "5" match. A null or
     * empty selection, or a null pk, gives false.
     */
    private boolean existPkInSelected(Object[] selectedPks, Object pk) {
        if (selectedPks != null && selectedPks.length != 0 && pk != null) {
            String pkStr = pk.toString();

            for (int i = 0; i < selectedPks.length; ++i) {
                Object curr = selectedPks[i];
                if (curr != null) {
                    String currStr = curr.toString();
                    if (pkStr.equalsIgnoreCase(currStr)) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * 查询业务数据
     * @param dt 实体类型
     * @param filters  过滤条件
     * @param orderBys 排序
     * @param top 最大数量
     * @param selectedPks 已选中的主键
     * @return 返回查询的数据
     */
    private List<Map<String, Object>> queryData(BillEntityType dt, QFilter[] filters, String orderBys, int top, Object[] selectedPks) {
        // Adds fixed filters for the admin org and user forms. If an association field exists, it
        // is loaded too. Up to top entities are then loaded and converted to maps, and the
        // association value is used to mark rows disabled through "cprop". Org rows also get a
        // "parent" name when that field is selected.
        String selectFields = this.getSelectFields();
        // Org rows are limited to non-frozen, administrative units in structure view number "01",
        // whose view org is the root org or whose long number matches the root suffix pattern.
        if ("bos_adminorg".equalsIgnoreCase(dt.getName())) {
            filters = ArrayUtils.add(filters, new QFilter("structure.isfreeze", "=", false));
            filters = ArrayUtils.add(filters, new QFilter("structure.view.number", "=", "01"));
            filters = ArrayUtils.add(filters, new QFilter("fisadministrative", "=", true));
            filters = ArrayUtils.add(filters, (new QFilter("structure.vieworg.id", "=", NoCodeOrgServiceHelper.getRootOrgId())).or(QFilter.like("structure.longnumber", NoCodeOrgServiceHelper.getRootNumberSuffixLike())));
        } else if ("bos_user".equalsIgnoreCase(dt.getName())) {
            filters = ArrayUtils.add(filters, new QFilter("enable", "=", true));
            filters = ArrayUtils.add(filters, new QFilter("usertype", "!=", "7"));
        }

        // item1 tells whether this control on the current form has an association field on the
        // referenced form; item2 is that field's name. It is appended to the loaded fields so the
        // state check below can read it.
        Tuple<Boolean, String> tuple = AssociationServiceHelper.existAssociation(this.getView().getEntityId(), this.getKey());
        String lastFields = selectFields;
        if (tuple.item1) {
            lastFields = selectFields + "," + tuple.item2;
        }

        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(dt.getName(), lastFields, filters, orderBys, top);
        // toMapListRoot turns the loaded objects into maps keyed by the field names in the given
        // set, which is lastFields split on commas.
        List<Map<String, Object>> rows = PropertyHandleUtilProxy.toMapListRoot(dt.getName(), "$", dynamicObjects, Sets.newHashSet(lastFields.split(",")));
        if (tuple.item1) {
            for (Map<String, Object> row : rows) {
                DynamicProperty property = dt.getProperty(tuple.item2);
                // Single reference: a row that already points at a record other than the one being
                // edited is disabled. A row pointing at the current record stays selectable.
                // "cprop" ends up as a JSON string.
                if (property instanceof NoCodeRefBillProp) {
                    if (row.get(tuple.item2) != null && !this.containSelf(row, tuple.item2 + ".id")) {
                        // An existing "cprop" is expected as a HashMap here; after this step it is
                        // replaced by its JSON string form.
                        Map<String, Object> o = row.get("cprop") == null ? new HashMap() : (HashMap)row.get("cprop");
                        o.put("_state_", "disabled");
                        row.put("cprop", SerializationUtils.toJsonString(o));
                    }
                } else if (property instanceof NoCodeMulRefBillProp) {
                    NoCodeMulRefBillProp prop = (NoCodeMulRefBillProp)property;
                    int max = Integer.parseInt(prop.getDataRange().getMax());
                    String value = row.get(tuple.item2) == null ? null : row.get(tuple.item2).toString();
                    if (!StringUtils.isBlank(value) && value != null) {
                        // fixupRowTitle passes null selectedPks, so on that path no row is
                        // exempted.
                        if (selectedPks != null) {
                            Long rowId = Long.parseLong(row.get("id").toString());
                            boolean containSelf = Arrays.stream(selectedPks).anyMatch((pk) -> {
                                return pk instanceof Long && pk.equals(rowId);
                            });
                            if (containSelf) {
                                continue;
                            }
                        }

                        String[] segs = value.split(",");
                        if (segs.length >= max) {
                            Map<String, Object> o = row.get("cprop") == null ? new HashMap() : (HashMap)row.get("cprop");
                            o.put("_state_", "disabled");
                            row.put("cprop", SerializationUtils.toJsonString(o));
                        }
                    }
                }
            }
        }

        // The "parent" column is filled separately for the org form. The test is a substring check
        // on the select field list.
        if ("bos_adminorg".equalsIgnoreCase(dt.getName()) && selectFields.contains("parent")) {
            this.addParentField(rows);
        }

        return rows;
    }

    /**
     * True only when the edited record has a non-zero primary key equal to the id stored under
     * refKeyId in the row. An unsaved record (null or 0 pk) never matches, so it disables every
     * referenced row.
     */
    private boolean containSelf(Map<String, Object> row, String refKeyId) {
        Object dataPk = this.getModel().getDataEntity().getPkValue();
        if (dataPk != null && Long.parseLong(this.getModel().getDataEntity().getPkValue().toString()) != 0L) {
            Long currentPk = Long.parseLong(dataPk.toString());
            Long refId = Long.parseLong(row.get(refKeyId).toString());
            if (!currentPk.equals(refId)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }


    /**
     * Fills "parent" row by row, which costs up to two org-service calls per row.
     */
    private void addParentField(List<Map<String, Object>> rows) {
        rows.forEach(this::addParentField);
    }

    /**
     * Replaces the row's "parent" value with its direct superior's localized name. It becomes ""
     * when no superior is found, when its id is 0, or when the name lookup returns nothing. The
     * parent map also holds the id, but only the name is written to the row.
     */
    private void addParentField(Map<String, Object> row) {
        Long id = Long.parseLong(String.valueOf(row.get("id")));
        // The structure view number "01" matches the view filter used in queryData for the org
        // form.
        Map<Long, Long> directSuperiorOrg = OrgUnitServiceHelper.getDirectSuperiorOrg("01", Collections.singletonList(id));
        Long parentId = directSuperiorOrg.get(id);
        String name = "";
        Map<String, Object> parent = new HashMap(2);
        if (!Objects.isNull(parentId) && parentId != 0L) {
            Map<String, Object> parentProperties = OrgUnitServiceHelper.getOrgProperty(parentId, Lists.newArrayList("name"));
            if (MapUtils.isEmpty(parentProperties)) {
                name = "";
            } else {
                name = ((ILocaleString)parentProperties.get("name")).getLocaleValue();
            }

            parent.put("id", parentId);
            parent.put("name", name);
        } else {
            parent.put("id", parentId);
            parent.put("name", "");
        }

        row.put("parent", parent.get("name"));
    }

    /**
     * 获取查询时候的字段， 默认即显示字段
     *
     * @return 获取查询时候的字段， 默认即显示字段
     */
    public String getSelectFields() {
        // Joins the primary key name with each display property that exists on the referenced
        // entity and is not ignored. For example, display "name,location,remark", where location
        // is a geo point, gives "<pk>,name,remark". This assumes the referenced form exists, since
        // getMainEntityType returns null otherwise.
        BillEntityType dt = this.getMainEntityType();
        ISimpleProperty primaryKey = dt.getPrimaryKey();
        List<String> props = new ArrayList(INITIAL_CAPACITY);
        props.add(primaryKey.getName());
        if (StringUtils.isNotBlank(this.getDisplayProperty())) {
            String[] split = this.getDisplayProperty().split(",");

            for (String f : split) {
                IDataEntityProperty property = dt.findProperty(f);
                if (property != null && !defaultIgnoreProp(property)) {
                    props.add(f);
                }
            }
        }

        return String.join(",", props);
    }

    /**
     * 默认忽略的字段
     *
     * @param fieldProp 字段属性
     * @return true表示需要忽略
     */
    private static boolean defaultIgnoreProp(IDataEntityProperty fieldProp) {
        // Returns true (ignore) for geo points, for entry properties and name-version entry
        // properties themselves, for any field whose parent is an entry, and for rich text,
        // graphic display, attachment and picture fields.
        return fieldProp instanceof GeoPointProp ? true : (!(fieldProp instanceof EntryProp) && !(fieldProp instanceof NameVersionEntryProp) ? (fieldProp.getParent() instanceof EntryType ? true : (fieldProp instanceof INoCodeRichTextProp ? true : (fieldProp instanceof INoCodeGraphicDisplayProp ? true : (fieldProp instanceof AttachmentProp ? true : fieldProp instanceof PictureProp)))) : true);
    }

    /**
     * Copies values into arr in the order of fields, starting at slot 0; missing or null values
     * become "". arr must be at least as long as fields, which the caller ensures by sizing with
     * Math.max.
     */
    private void setDataByFields(String[] fields, Map<String, Object> dynamicObjectMap, Object[] arr) {
        int fieldIndex = 0;

        for (String fld : fields) {
            String value = dynamicObjectMap.get(fld) == null ? "" : String.valueOf(dynamicObjectMap.get(fld));
            arr[fieldIndex] = value;
            ++fieldIndex;
        }

    }

    /**
     * Sends the lookup result to the client method setLookUpListValue. Inside an entry it targets
     * the entry control (control key, or the entry key when that is blank) with r set to the
     * current row. Otherwise it targets this control with r = 0. The other invoke* helpers route
     * the same way.
     */
    protected void lookUpListInvoke(Map<String, Object> data) {
        if (this.getProperty().getParent() instanceof EntryType) {
            int rowIndex = this.getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(this.getEntryControlKey()) ? this.getEntryKey() : this.getEntryControlKey();
            clientViewProxy.invokeControlMethod(ctlKey, "setLookUpListValue", data);
        } else {
            data.put("r", 0);
            clientViewProxy.invokeControlMethod(this.key, "setLookUpListValue", data);
        }

    }

    /**
     * Stores the keys picked on the client. args[0] is a list, which is joined with commas
     * (["1","2"] becomes "1,2"), or a comma string. The value is written only when checkDataRange
     * passes. A blank or missing args[0] clears the field. The client args are echoed back as
     * return data.
     */
    public void setItemByIdFromClient(List<Object> args) {
        int index = this.getCurrentRowIndex();
        String value;
        if (args != null && StringUtils.isNotBlank(args.get(0))) {
            Object pk = args.get(0);
            if (pk instanceof ArrayList) {
                value = String.join(",", (ArrayList)pk);
            }else if(pk instanceof String){
                value = (String)pk;
            } else if (pk instanceof String && StringUtils.isBlank((String)pk)) {
                value = null;
            } else {
                value = null;
            }

            if (this.checkDataRange(value)) {
                this.getModel().setValue(this.getProperty().getName(), value, index);
            }

            // addNewLineIfKeyField is called for any non-blank pick, even when checkDataRange
            // rejected the value.
            if (StringUtils.isNotBlank(args.get(0))) {
                this.addNewLineIfKeyField(1, this.getCurrentRowIndex());
            }
        } else {
            this.getModel().setValue(this.getProperty().getName(), null, index);
        }

        this.getView().setReturnData(args);
    }

    /**
     * Counts the comma-separated keys, with a blank value counting 0. Single reference properties
     * and multi properties whose getMulti() is 0 always pass. Otherwise the count must lie in
     * [min, max]. Example: min 1, max 3 and "4,5,6,7" give 4 > 3, so an error notification is
     * shown, the client resets to the current bound value, and false is returned.
     */
    private boolean checkDataRange(String value) {
        int valueCount = 0;
        if (StringUtils.isNotBlank(value)) {
            valueCount = value.split(",").length;
        }

        IDataEntityProperty property = this.getProperty();
        if (property instanceof NoCodeRefBillProp) {
            return true;
        } else {
            NoCodeMulRefBillProp refProp = (NoCodeMulRefBillProp)property;
            if (refProp.getMulti() == 0) {
                return true;
            } else {
                NoCodeDataRangeField dataRange = refProp.getDataRange();
                int iMax = Integer.parseInt(dataRange.getMax());
                int iMin = Integer.parseInt(dataRange.getMin());
                if (valueCount <= iMax && valueCount >= iMin) {
                    return true;
                } else {
                    String sError = String.format(ResManager.loadKDString("“%1$s”选择数量不能小于%2$s，不能大于%3$s", "MinMaxCountValidator_2", BOS_NOCODE_EXT), this.getProperty().getDisplayName().getLocaleValue(), dataRange.getMin(), dataRange.getMax());
                    this.getView().showErrorNotification(sError);
                    Object selectedData = this.getSelectedData();
                    clientViewProxy.invokeControlMethod(this.key, RESET_VALUE, new Object[]{selectedData});
                    return false;
                }
            }
        }
    }

    /**
     * Returns null when the form number is blank or the form does not exist. getLookUpList checks
     * for null; most other callers use the result directly.
     */
    public BillEntityType getMainEntityType() {
        String formNumber = this.getBillEntityNumber();
        return !StringUtils.isBlank(formNumber) && NcEntityTypeUtil.isFormExist(formNumber) ? (BillEntityType)EntityMetadataCache.getDataEntityType(formNumber) : null;
    }

    protected String getBillEntityId() {
        return ((INoCodeRefBillProp)this.getProperty()).getBillEntityId();
    }

    protected String getBillEntityNumber() {
        return ((INoCodeRefBillProp)this.getProperty()).getBillEntityNumber();
    }

    /**
     * Sends setListQuery only for a non-empty result. Permission failures and a missing target
     * form return empty maps, so the client gets no list reply.
     */
    public void getListQuery(List<Object> args) {
        Map<String, Object> result = this.getTableData(args);
        if (!result.isEmpty()) {
            this.invokeSetListQuery(result);
        }

    }

    /**
     * Args layout: 0 page size (default 20), 1 page number (default 1), 2 keyword, 3 filter as a
     * string or as filter rows, 4 order by, optional 5 a map with showType and pks. The final
     * filter is the user filter AND the select scope AND the pk restriction. The rows returned get
     * titles and states before being sent back.
     */
    public Map<String, Object> getTableData(List<Object> args) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String appId = formShowParameter.getAppId();
        String formId = formShowParameter.getFormId();
        String targetFormId = this.getBillEntityNumber();
        String shareId = this.getView().getParentView().getPageCache().get("noCodeShareId");
        boolean share = NoCodePermHelper.isShare(appId, formId,shareId);
        // Outside share mode, function permission is checked only when the target is a nocode
        // bill; other forms skip the check. In share mode the app must publish the target form.
        if (!share && FormMetadataUtils.isNoCodeBill(targetFormId)) {
            if (!NoCodePermHelper.checkFuncPerm(FuncPermItemEnum.view, targetFormId)) {
                this.getView().showErrorNotification("无表单权限");
                return Collections.emptyMap();
            }
        } else if (share) {
            if (!NoCodePermHelper.checkPublishEnt(appId, targetFormId)) {
                this.getView().showErrorNotification("无表单权限");
                return Collections.emptyMap();
            }
        }
        // An empty target form number gives an empty map, but only after the permission checks
        // above have run.
        if (StringUtils.isEmpty(targetFormId)) {
            return Collections.emptyMap();
        } else {
            int pageSize = args.get(0) == null ? DEFAULT_PAGE_SIZE : Integer.parseInt(args.get(0).toString());
            int pageNo = args.get(1) == null ? 1 : Integer.parseInt(args.get(1).toString());
            String keyword = args.get(2) == null ? "" : args.get(2).toString();
            String filter = "";
            // The select scope is turned into a filter string by the filter-config service, which
            // gives "" when there are no scope rows.
            String defaultFilter = this.parseFilterString(appId, targetFormId, this.getDefaultFilterRows());
            if (args.get(3) != null) {
                if (args.get(3) instanceof String) {
                    filter = args.get(3).toString();
                } else if (args.get(3) instanceof List) {
                    filter = this.parseFilterString(appId, targetFormId, (List)args.get(3));
                } else {
                    filter = "";
                }
            }

            // Filters are wrapped and joined with "and". Example: filter "a" and scope "b" give "(
            // a ) and ( b )".
            if (StringUtils.isNotBlank(defaultFilter)) {
                if (StringUtils.isNotBlank(filter)) {
                    filter = "( " + filter + " ) and ( " + defaultFilter + " )";
                } else {
                    filter = defaultFilter;
                }
            }

            // A pk restriction exists only when args has a map at index 5 with showType "list" and
            // a "pks" entry; it limits the list to those keys.
            String pksFilter = this.appendPksFilter(args);
            if (StringUtils.isNotBlank(filter)) {
                if (StringUtils.isNotBlank(pksFilter)) {
                    filter = "( " + filter + " ) and ( " + pksFilter + " )";
                }
            } else {
                filter = pksFilter;
            }

            String orderBy = Objects.isNull(args.get(ARGS_IDX_ORDER_BY)) ? "" : args.get(ARGS_IDX_ORDER_BY).toString();
            // The keyword and filter are appended to the query string as given.
            String queryStr = String.format("?page_size=%s&page_no=%s&order_by=%s", pageSize, pageNo, orderBy);
            if (StringUtils.isNotBlank(keyword)) {
                queryStr = queryStr + "&search=" + keyword;
            }

            if (StringUtils.isNotBlank(filter)) {
                queryStr = queryStr + "&filter=" + filter;
            }

            Map<String, Object> reqData = new HashMap(10);
            reqData.put("data", new HashMap(10));
            String rootUrl = UrlService.getDomainContextUrl();
            String apiUrl = String.format("nocode/v2/%s/%s/%s", appId, targetFormId, queryStr);
            String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
            Map<String, String> queryStringMap = new HashMap(0);
            // The query-string map carries the search text plus the fromrefbill and showType flags
            // alongside the URL.
            queryStringMap.put("search", keyword);
            queryStringMap.put(FROM_REF_BILL, "true");
            queryStringMap.put("showType", "list");
            // displayProperty is sent only when the args[5] map asks for the list show type.
            if (args.size() >= 6) {
                Map<String, Object> map = (Map)args.get(5);
                if (map.get("showType") != null && "list".equals(map.get("showType").toString())) {
                    queryStringMap.put("displayProperty", this.getDisplayProperty());
                }
            }

            Map<String, String> reqHeaders = new HashMap(16);
            // The combined filter is passed both inside the URL and as the request's own filter
            // argument.
            RestApiRequest<Map<String, Object>> request = new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.GET, ApiVersion.TWO, appId, targetFormId, reqData, reqHeaders, filter);
            RestApiQueryParam param = new RestApiQueryParam(request);
            param.setFormId(targetFormId);
            param.setAppNumber(appId);
            param.setPage_size(pageSize);
            param.setPage_no(pageNo);
            param.setOrder_by(orderBy);
            param.setShareId(shareId);
            Map<String, Object> result = new HashMap();
            RestApiQueryResult data = this.invokeRestApiQuery(param).getResponse().getData();
            if (data != null) {
                // fixupRowTitle adds a "_title_" to each row built from the select fields.
                // fixRowState marks rows disabled by association. Page number and size are then
                // overwritten with the requested values.
                if (!data.getRows().isEmpty()) {
                    this.fixupRowTitle(data, false);
                    this.fixRowState(data);
                }

                data.setPageNo(pageNo);
                data.setPageSize(pageSize);
                // A JSON round trip turns the result object into plain maps for the client
                // payload.
                result.put("data", JsonUtil.parseJson2Map(JsonUtil.format(data)));
            }

            result.put("k", this.key);
            result.put("args", args);
            return result;
        }
    }

    /**
     * Loads display titles for the selected keys. Unlike getTableData, args index 2 is a ready
     * filter string, and no keyword, order or select scope is applied. Rows are cut down to the pk
     * plus "_title_", and the result always goes to setSelectedDisp once a target form exists.
     */
    public void getSelectedDisp(List<Object> args) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String appId = formShowParameter.getAppId();
        String formId = formShowParameter.getFormId();
        String targetFormId = this.getBillEntityNumber();
        String shareId = this.getView().getParentView().getPageCache().get("noCodeShareId");
        boolean share = NoCodePermHelper.isShare(appId, formId,shareId);
        if (!share && FormMetadataUtils.isNoCodeBill(targetFormId)) {
            if (!NoCodePermHelper.checkFuncPerm(FuncPermItemEnum.view, targetFormId)) {
                this.getView().showErrorNotification("无表单权限");
                return;
            }
        } else if (share) {
            if (!NoCodePermHelper.checkPublishEnt(appId, targetFormId)) {
                this.getView().showErrorNotification("无表单权限");
                return;
            }
        }
        if (StringUtils.isNotEmpty(targetFormId)) {
            int pageSize = args.get(0) == null ? DEFAULT_PAGE_SIZE :Integer.parseInt(args.get(0).toString());
            int pageNo = args.get(1) == null ? 1 : Integer.parseInt(args.get(1).toString());
            String filter = args.get(2) == null ? "" : args.get(2).toString();

            String queryStr = String.format("?page_size=%s&page_no=%s", pageSize, pageNo);
            if (StringUtils.isNotBlank(filter)) {
                queryStr = queryStr + "&filter=" + filter;
            }

            Map<String, Object> reqData = new HashMap(10);
            reqData.put("data", new HashMap(10));
            String rootUrl = UrlService.getDomainContextUrl();
            String apiUrl = String.format("nocode/v2/%s/%s/%s", appId, targetFormId, queryStr);
            String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
            Map<String, String> queryStringMap = new HashMap(0);
            queryStringMap.put(FROM_REF_BILL, "true");
            queryStringMap.put("showType", "list");
            Map<String, String> reqHeaders = new HashMap(16);
            RestApiRequest<Map<String, Object>> request = new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.GET, ApiVersion.TWO, appId, targetFormId, reqData, reqHeaders, filter);
            RestApiQueryParam param = new RestApiQueryParam(request);
            param.setFormId(targetFormId);
            param.setAppNumber(appId);
            param.setPage_size(pageSize);
            param.setPage_no(pageNo);
            param.setShareId(shareId);
            Map<String, Object> result = new HashMap();
            RestApiQueryResult data = this.invokeRestApiQuery(param).getResponse().getData();
            if (data != null) {
                if (!data.getRows().isEmpty()) {
                    this.fixupRowTitle(data, true);
                }

                data.setPageNo(pageNo);
                data.setPageSize(pageSize);
                result.put("data", JsonUtil.parseJson2Map(JsonUtil.format(data)));
            }

            result.put("k", this.key);
            result.put("args", args);
            this.invokeSetSelectedDisp(result);
        }

    }

    /**
     * Looks up the user by id through queryUser and adds a client action that calls showUserInfo
     * on this control with the rows found.
     */
    @SuppressWarnings("unchecked")
	private void showUserInfo(Object pkValue) {
        if (pkValue != null) {
            // The pk is concatenated straight into the filter text "id EQ <pk>".
            String filter = "id EQ " + pkValue;
            RestApiQueryResult data = this.queryUser(filter);
            IClientViewProxy clientViewProxy = this.getView().getService(IClientViewProxy.class);
            clientViewProxy.addAction("InvokeControlMethod", Maps.of("key", this.key, "methodname", "showUserInfo", "args", data.getRows()));
        }
    }


    /**
     * Builds an org card: number, localized name, id as a string, parent id and name ("" when
     * there is no superior or its id is 0), and users whose entry department number equals the org
     * number. The card is sent as a one-element list to the client method showOrgInfo.
     */
    @SuppressWarnings("unchecked")
	private void showOrgInfo(Object pkValue) {
        if (pkValue != null) {
            Map<String, Object> map = OrgUnitServiceHelper.getOrgProperty(Long.parseLong(pkValue.toString()), Arrays.asList("number", "name"));
            Map<Long, Long> directSuperiorOrg = OrgUnitServiceHelper.getDirectSuperiorOrg("01", Collections.singletonList(Long.parseLong(pkValue.toString())));
            Long parentId = directSuperiorOrg.get(Long.parseLong(pkValue.toString()));
            String name = "";
            if (!Objects.isNull(parentId) && parentId != 0L) {
                Map<String, Object> parentProperties = OrgUnitServiceHelper.getOrgProperty(parentId, Lists.newArrayList("name"));
                if (MapUtils.isEmpty(parentProperties)) {
                    name = "";
                } else {
                    name = ((ILocaleString)parentProperties.get("name")).getLocaleValue();
                }

                map.put("parentid", parentId.toString());
                map.put("parentname", name);
            } else {
                map.put("parentid", "");
                map.put("parentname", "");
            }

            if (map.get("name") != null) {
                map.put("name", ((ILocaleString)map.get("name")).getLocaleValue());
            }

            // The org property map is expected to contain "id"; it is turned into a string for the
            // client.
            map.put("id", map.get("id").toString());
            String filter = "entryentity.dpt.number EQ " + map.get("number");
            RestApiQueryResult data = this.queryUser(filter);
            map.put("users", data);
            IClientViewProxy clientViewProxy = this.getView().getService(IClientViewProxy.class);
            clientViewProxy.addAction("InvokeControlMethod", Maps.of("key", this.key, "methodname", "showOrgInfo", "args", Collections.singletonList(map)));
        }
    }

    /**
     * Queries the user service of the nocode_sys app under form "common". The filter is appended
     * to the full URL and also passed as the request filter; no page size or number is set.
     */
    private RestApiQueryResult queryUser(String filter) {
        String rootUrl = UrlService.getDomainContextUrl();
        String apiUrl = "nocode/v2/nocode_sys/common/user";
        String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
        Map<String, String> queryStringMap = new HashMap(0);
        fullRequestUrl = fullRequestUrl + "&filter=" + filter;
        Map<String, Object> reqData = new HashMap(10);
        reqData.put("data", new HashMap(10));
        Map<String, String> reqHeaders = new HashMap(16);
        RestApiRequest<Map<String, Object>> request = new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.GET, ApiVersion.TWO, "", "common", reqData, reqHeaders, filter);
        RestApiQueryParam param = new RestApiQueryParam(request);
        param.setFormId("common");
        param.setAppNumber("nocode_sys");
        return this.invokeRestApiQuery(param).getResponse().getData();
    }

    /**
     * args[0] is the pk. Users and orgs get an info panel only outside share mode; in share mode
     * nothing happens. Forms that are not nocode bills get an error. Nocode bills need both view
     * function permission and data permission for this pk, then open in a modal nested form in
     * view status. Share mode also adds the skip and share params.
     */
    public void showInfo(List<Object> args) {
        Object pkId = args.get(0);
        if (pkId != null) {
            String target = NcEntityTypeUtil.getRealBillEntityNumber(this.getBillEntityId());
            // Share mode is judged from the cached share id alone; app and form ids are passed as
            // null.
            boolean share = NoCodePermHelper.isShare(null, null,this.getView().getParentView().getPageCache().get("noCodeShareId"));
            if ("bos_user".equals(target)) {
                if(!share){
                    this.showUserInfo(pkId);
                }
            } else if ("bos_adminorg".equals(target)) {
                if(!share){
                    this.showOrgInfo(pkId);
                }
            } else if (!NcEntityTypeUtil.isNoCodeBill(target)) {
                this.getView().showErrorNotification("该表单暂不支持查看详情");
            } else {
                boolean check = NoCodePermHelper.checkFuncPermInNoCode(FuncPermItemEnum.view, target) && NoCodePermHelper.checkDataPermInNoCode(target, pkId);
                if (!check) {
                    this.getView().showErrorNotification("权限不足");
                } else {
                    FormShowParameter parameter = new FormShowParameter();
                    parameter.setFormId("bos_nocode_bill_nested2");
                    String appId = this.getModel().getDataEntityType().getAppId();
                    // The nested form runs under the service app "bos." plus the current form's
                    // app id.
                    parameter.setCustomParam("ServiceAppId", "bos." + appId);
                    parameter.setStatus(OperationStatus.VIEW);
                    parameter.setParentPageId(this.getView().getPageId());
                    parameter.getOpenStyle().setShowType(ShowType.Modal);
                    parameter.setCustomParam("targetFormId", target);
                    parameter.setCustomParam("pkId", pkId.toString());
                    parameter.setCustomParam("nested", true);
                    if(share){
                        parameter.setCustomParam("skip",true);
                        parameter.setCustomParam("share",true);
                    }
                    parameter.setCustomParam("nestedType", "showInfo");
                    parameter.setCustomParam("Status", OperationStatus.VIEW);
                    parameter.setCaption("详情");
                    this.getView().showForm(parameter);
                }
            }
        }
    }

    /**
     * Opens the referenced nocode form in a modal for adding a record. args[0] is the
     * save-callback props and args[1] the callback control key, which defaults to this key;
     * without args both stay "". Input permission is required, and adding is refused in share
     * mode.
     */
    public void addNewRef(List<Object> args) {
        String billEntityId = this.getBillEntityId();
        if (StringUtils.isEmpty(billEntityId)) {
            this.getView().showErrorNotification("当前字段关联表单属性已被清空，请重新配置");
        } else {
            String target = NcEntityTypeUtil.getRealBillEntityNumber(billEntityId);
            if (NcEntityTypeUtil.isNoCodeBill(target)) {
                String callbackProps = "";
                String callbackKey = "";
                if (args != null && args.size() > 0) {
                    callbackProps = args.get(0).toString();
                    if (args.size() > 1) {
                        callbackKey = args.get(1).toString();
                    } else {
                        callbackKey = this.key;
                    }
                }

                boolean check = NoCodePermHelper.checkFuncPermInNoCode(FuncPermItemEnum.input, target);
                if (!check) {
                    this.getView().showErrorNotification("权限不足");
                    return;
                }
                boolean share = NoCodePermHelper.isShare(null, null,this.getView().getParentView().getPageCache().get("noCodeShareId"));
                if (share) {
                    this.getView().showErrorNotification("分享时不可新增");
                    return;
                }
                FormShowParameter parameter = new FormShowParameter();
                parameter.setFormId("bos_nocode_bill_nested2");
                String appId = this.getModel().getDataEntityType().getAppId();
                parameter.setCustomParam("ServiceAppId", "bos." + appId);
                parameter.setStatus(OperationStatus.ADDNEW);
                parameter.setParentPageId(this.getView().getPageId());
                parameter.getOpenStyle().setShowType(ShowType.Modal);
                parameter.setCustomParam("isAddRef", Boolean.TRUE);
                parameter.setCustomParam("targetFormId", target);
                parameter.setCustomParam("saveCallbackProps", callbackProps);
                parameter.setCustomParam("controlKey", callbackKey);
                parameter.setCustomParam("nested", Boolean.TRUE);
                parameter.setCustomParam("nestedType", "addRef");
                parameter.setCustomParam("Status", OperationStatus.ADDNEW);
                parameter.setCaption("录入");
                this.getView().showForm(parameter);
            } else {
                // Forms that are not nocode bills get a tip notification rather than an error.
                this.getView().showTipNotification("该表单暂时无法新增");
            }

        }
    }

    /**
     * 编辑
     *
     * @param args 参数
     */
    public void editInfo(List<Object> args) {
        String callbackProps = "";
        String callbackKey = "";
        Object pkId = null;
        if (args != null && args.size() > 1) {
            pkId = args.get(0);
            callbackProps = args.get(1).toString();
            if (args.size() > 2) {
                callbackKey = args.get(2).toString();
            } else {
                callbackKey = this.key;
            }
        }

        if (pkId != null) {
            String target = NcEntityTypeUtil.getRealBillEntityNumber(this.getBillEntityId());
            if (!NcEntityTypeUtil.isNoCodeBill(target)) {
                this.getView().showErrorNotification("该表单暂不支持编辑");
            } else {
                boolean check = NoCodePermHelper.checkFuncPermInNoCode(FuncPermItemEnum.edit, target);
                if (!check) {
                    this.getView().showErrorNotification("权限不足");
                    return;
                }
                boolean share = NoCodePermHelper.isShare(null, null, this.getView().getParentView().getPageCache().get("noCodeShareId"));
                if (share) {
                    this.getView().showErrorNotification("分享时不可编辑");
                    return;
                }
                FormShowParameter parameter = new FormShowParameter();
                parameter.setFormId("bos_nocode_bill_nested2");
                String appId = this.getModel().getDataEntityType().getAppId();
                parameter.setCustomParam("ServiceAppId", "bos." + appId);
                parameter.setStatus(OperationStatus.EDIT);
                parameter.setParentPageId(this.getView().getPageId());
                parameter.getOpenStyle().setShowType(ShowType.Modal);
                parameter.setCustomParam("targetFormId", target);
                parameter.setCustomParam("pkId", pkId.toString());
                parameter.setCustomParam("nested", true);
                parameter.setCustomParam("nestedType", "editF7");
                parameter.setCustomParam("Status", OperationStatus.EDIT);
                parameter.setCustomParam("saveCallbackProps", callbackProps);
                parameter.setCustomParam("controlKey", callbackKey);
                parameter.setCaption("编辑");
                this.getView().showForm(parameter);
            }
        }
    }

    /**
     * Builds "ID IN (...)" from args[5].pks when showType is "list". An empty pks list gives the
     * fixed filter "ID EQ -1" instead of no filter. It returns null when there is no map at index
     * 5, when showType is not "list", or when there is no pks entry.
     */
    private String appendPksFilter(List<Object> args) {
        if (args.size() >= 6) {
            Map<String, Object> map = (Map)args.get(5);
            if (map.get("showType") != null && "list".equals(map.get("showType").toString())) {
                Object obj = map.get("pks");
                if (obj != null) {
                    List<Object> pks = (List)map.get("pks");
                    StringBuilder pksFilter = new StringBuilder();

                    // Example: pks [3, 4] build "3,4,"; the trailing comma is cut, giving "ID IN
                    // (3,4)".
                    for (Object o : pks) {
                        pksFilter.append(o).append(",");
                    }

                    if (StringUtils.isNotBlank(pksFilter.toString())) {
                        pksFilter = new StringBuilder(pksFilter.substring(0, pksFilter.length() - 1));
                        return "ID IN (" + pksFilter + ")";
                    }

                    return "ID EQ -1";
                }
            }
        }

        return null;
    }

    /**
     * Collects each row's primary key value in row order; a row without the key adds null.
     */
    private List<Object> parsePks(RestApiQueryResult data, BillEntityType dt) {
        List<Object> pks = new ArrayList(INITIAL_CAPACITY);
        String pkName = dt.getPrimaryKey().getName();

        for (Map<String, Object> row : data.getRows()) {
            pks.add(row.get(pkName));
        }

        return pks;
    }

    /**
     * The REST-row counterpart of the disabling in queryData. It sets "_state_" directly on the
     * row rather than inside "cprop". It has no exemption for rows pointing at the current record
     * or for selected keys.
     */
    private void fixRowState(RestApiQueryResult data) {
        Tuple<Boolean, String> tuple = AssociationServiceHelper.existAssociation(this.getView().getEntityId(), this.getKey());
        if (tuple.item1) {
            String associationKey = tuple.item2;
            BillEntityType dt = this.getMainEntityType();

            for (Map<String, Object> row : data.getRows()) {
                DynamicProperty property = dt.getProperty(associationKey);
                if (property instanceof NoCodeRefBillProp) {
                    if (row.get(associationKey) != null) {
                        row.put("_state_", "disabled");
                    }
                } else if (property instanceof NoCodeMulRefBillProp) {
                    NoCodeMulRefBillProp prop = (NoCodeMulRefBillProp)property;
                    int max = Integer.parseInt(prop.getDataRange().getMax());
                    String value = row.get(associationKey) == null ? null : row.get(associationKey).toString();
                    if (!StringUtils.isBlank(value) && value != null) {
                        String[] segs = value.split(",");
                        if (segs.length >= max) {
                            row.put("_state_", "disabled");
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads the rows by pk through queryData (no order, limit equal to the number of pks, no
     * selected keys) to get display values. Each REST row is matched to its loaded row by pk, and
     * the non-blank, non-pk select field values are joined with "|" into "_title_". Example: name
     * "North" and code "N01" give "North|N01". Rows without a match are left unchanged.
     */
    private void fixupRowTitle(RestApiQueryResult data, boolean onlyTitle) {
        BillEntityType dt = this.getMainEntityType();
        List<Object> pks = this.parsePks(data, dt);
        String pkName = dt.getPrimaryKey().getName();
        QFilter[] filters = new QFilter[]{new QFilter(dt.getPrimaryKey().getName(), "in", pks)};
        List<Map<String, Object>> lookupData = this.queryData(this.getMainEntityType(), filters, null, pks.size(), null);
        String[] fields = this.getSelectFields().split(",");

        for (Map<String, Object> row : data.getRows()) {
            // The REST row's pk must be a Long. The comparison unboxes it against the parsed long
            // from the loaded row.
            Long pkValue = (Long)row.get(pkName);
            Optional<Map<String, Object>> first = lookupData.stream().filter((d) -> {
                return Long.parseLong(d.get(pkName).toString()) == pkValue;
            }).findFirst();
            if (first.isPresent()) {
                StringBuilder sb = new StringBuilder();
                Map<String, Object> stringObjectMap = first.get();
                for (String field : fields) {
                    if (!field.equalsIgnoreCase(pkName) && stringObjectMap.containsKey(field) && stringObjectMap.get(field) != null && !StringUtils.isBlank(stringObjectMap.get(field).toString())) {
                        if (field.equalsIgnoreCase(pkName) && onlyTitle) {
                            Object o = stringObjectMap.get(field);
                            if (sb.length() > 0) {
                                sb.append("|");
                            }

                            sb.append(o.toString());
                            break;
                        }

                        Object o = stringObjectMap.get(field);
                        if (sb.length() > 0) {
                            sb.append("|");
                        }

                        sb.append(o.toString());
                    }
                }

                // In title-only mode every key except the pk is removed before "_title_" is added,
                // so the client receives just pk and title.
                if (onlyTitle) {
                    row.keySet().removeIf((k) -> {
                        return !pkName.equalsIgnoreCase(k);
                    });
                }

                row.put("_title_", sb.toString());
            }
        }

    }

    /**
     * Sends list query results to setListQuery, routed to the entry control with the current row
     * or to this control with row 0.
     */
    protected void invokeSetListQuery(Map<String, Object> data) {
        if (this.getProperty().getParent() instanceof EntryType) {
            int rowIndex = this.getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(this.getEntryControlKey()) ? this.getEntryKey() : this.getEntryControlKey();
            clientViewProxy.invokeControlMethod(ctlKey, SET_LIST_QUERY, data);
        } else {
            data.put("r", 0);
            clientViewProxy.invokeControlMethod(this.key, SET_LIST_QUERY, data);
        }

    }

    /**
     * Sends selected-display results to setSelectedDisp, using the same entry-or-field routing as
     * the other invoke helpers.
     */
    protected void invokeSetSelectedDisp(Map<String, Object> data) {
        if (this.getProperty().getParent() instanceof EntryType) {
            int rowIndex = this.getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(this.getEntryControlKey()) ? this.getEntryKey() : this.getEntryControlKey();
            clientViewProxy.invokeControlMethod(ctlKey, SET_SELECTED_DISP, data);
        } else {
            data.put("r", 0);
            this.clientViewProxy.invokeControlMethod(this.key, SET_SELECTED_DISP, data);
        }

    }

    /**
     * Gives -1 when the property is not inside an entry; otherwise gives the model's current row
     * of the parent entry.
     */
    protected int getCurrentRowIndex() {
        int rowIndex = -1;
        if (this.isEntryProperty(this.getProperty())) {
            rowIndex = this.getModel().getEntryCurrentRowIndex(this.getProperty().getParent().getName());
        }

        return rowIndex;
    }

    protected boolean isEntryProperty(IDataEntityProperty property) {
        IDataEntityType propParentType = property.getParent();
        return propParentType instanceof EntryType;
    }

    /**
     * Overwrites the param's share id with the one from the parent page cache and dispatches to
     * QueryRestApiService by its simple class name. For non-dynamic-object results the rows are
     * set back on the data inside a try, and any failure there is only logged as a warning before
     * the result is returned.
     */
    private RestApiServiceData<RestApiQueryResult> invokeRestApiQuery(RestApiQueryParam param) {
        String shareId = this.getView().getParentView().getPageCache().get("noCodeShareId");
        param.setShareId(shareId);
        RestApiServiceData<RestApiQueryResult> queryResult = (RestApiServiceData)DispatchApiServiceHelper.invokeApiService(QueryRestApiService.class.getSimpleName(), new Object[]{param});
        if (param.isDyObjResult()) {
            return queryResult;
        } else {
            try {
                queryResult.getResponse().getData().setRows(queryResult.getResponse().getData().getRows());
            } catch (Exception e) {
                logger.warn("set rows failed", e);
            }

            return queryResult;
        }
    }

    /**
     * Dispatches to SaveRestApiService by its simple class name. parseFilterString uses it to post
     * filter rows.
     */
    private RestApiServiceData<RestApiQueryResult> invokeRestApiPost(RestApiSaveParam param) {
        return (RestApiServiceData)DispatchApiServiceHelper.invokeApiService(SaveRestApiService.class.getSimpleName(), new Object[]{param});
    }

    /**
     * args[0] is a form id, and empty args throw. Only an existing form triggers the RestApiWrap
     * listConfig call; its result, with the args echoed, goes to the client method listConfig on
     * this control.
     */
    public void listConfig(List<Object> args) {
        if (CollectionUtils.isEmpty(args)) {
            throw new RestApiException("参数异常");
        } else {
            String formId = (String)args.get(0);
            if (NcEntityTypeUtil.isFormExist(formId)) {
                Map<String, Object> result = (Map)DispatchApiServiceHelper.invokeApiService("kd.bos.nocode.servicehelper", "nocode_sys", RestApiWrap.class.getSimpleName(), "listConfig", new Object[]{formId, new HashMap()});
                result.put("args", args);
                clientViewProxy.invokeControlMethod(this.key, LIST_CONFIG, result);
            }

        }
    }

    /**
     * args[0] is the form id and args[1] the query param map, so at least two args are needed. The
     * RestApiWrap query result, with the args echoed, goes to setQuery.
     */
    public void query(List<Object> args) {
        if (CollectionUtils.isEmpty(args)) {
            throw new RestApiException("参数异常");
        } else {
            String formId = (String)args.get(0);
            Map<String, Object> param = (Map)args.get(1);
            Map<String, Object> result = (Map)DispatchApiServiceHelper.invokeApiService("kd.bos.nocode.servicehelper", "nocode_sys", RestApiWrap.class.getSimpleName(), "query", new Object[]{formId, param});
            result.put("args", args);
            clientViewProxy.invokeControlMethod(this.key, SET_QUERY, result);
        }
    }

    /**
     * Sends setListConfig only for a non-empty config; a missing target form or a failed query
     * gives an empty map.
     */
    public void getListConfig(List<Object> args) {
        Map<String, Object> result = this.getTableConfig(args);
        if (!result.isEmpty()) {
            this.invokeSetListConfig(result);
        }

    }

    /**
     * Requests the list config of the referenced form from the nocode_sys common list_config
     * service, passing the share flag as a string. A failed request is logged, shown as an error
     * and gives an empty map. The result adds the current selection and, for forms flagged by
     * BlackFormUtil, permission "false".
     */
    public Map<String, Object> getTableConfig(List<Object> args) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String appId = formShowParameter.getAppId();
        String targetFormId = this.getBillEntityNumber();
        if (!NcEntityTypeUtil.isFormExist(targetFormId)) {
            return Collections.emptyMap();
        } else {
            String queryStr = String.format("?appId=%s&formId=%s", appId, targetFormId);
            Map<String, Object> reqData = new HashMap(10);
            reqData.put("data", new HashMap(10));
            String rootUrl = UrlService.getDomainContextUrl();
            String apiUrl = String.format("/nocode/v2/nocode_sys/common/list_config/common/query%s", queryStr);
            String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
            Map<String, String> queryStringMap = new HashMap(0);
            queryStringMap.put("appId", appId);
            queryStringMap.put("formId", targetFormId);
            queryStringMap.put(FROM_REF_BILL, "true");
            boolean share = NoCodePermHelper.isShare(appId, targetFormId,this.getView().getParentView().getPageCache().get("noCodeShareId"));
            queryStringMap.put("share",String.valueOf(share));
            // When args is non-empty, its first element must be a map; displayProperty is added
            // only when that map's showType is "list".
            if (!args.isEmpty()) {
                Map<String, Object> map = (Map)args.get(0);
                if (map.get("showType") != null && "list".equals(map.get("showType").toString())) {
                    queryStringMap.put("displayProperty", this.getDisplayProperty());
                }
            }

            Map<String, String> reqHeaders = new HashMap(16);
            RestApiRequest<Map<String, Object>> request = new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.GET, ApiVersion.TWO, appId, SysServiceFormId.COMMON.getName(), reqData, reqHeaders, "");
            RestApiQueryParam param = new RestApiQueryParam(request);
            param.setFormId(SysServiceFormId.COMMON.getName());
            param.setAppNumber(appId);
            Map<String, Object> result = new HashMap(8);
            RestApiServiceData<RestApiQueryResult> data = null;
            try {
                data = this.invokeRestApiQuery(param);
            }catch (Exception e){
                logger.error("查询列表配置异常：{}", e.getMessage(), e);
                this.getView().showErrorNotification(e.getMessage());
                return Collections.emptyMap();
            }

            result.put("data", data.getResponse().getData());
            Object selectedData = this.getSelectedData();
            if (selectedData != null) {
                result.put("selected", selectedData);
            }

            if (BlackFormUtil.isCosmicForm(this.getBillEntityId())) {
                result.put("permission","false");
            }
            result.put("k", this.key);
            result.put("args", args);
            return result;
        }
    }

    protected void invokeSetListConfig(Map<String, Object> data) {
        if (this.getProperty().getParent() instanceof EntryType) {
            int rowIndex = this.getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(this.getEntryControlKey()) ? this.getEntryKey() : this.getEntryControlKey();
            clientViewProxy.invokeControlMethod(ctlKey, SET_LIST_CONFIG, data);
        } else {
            data.put("r", 0);
            clientViewProxy.invokeControlMethod(this.key, SET_LIST_CONFIG, data);
        }

    }

    /**
     * Reads the bound value at the current row and converts it the same way getBindingRefBillValue
     * does. The multi path casts the value to String; the single path converts with the main
     * display property.
     */
    private Object getSelectedData() {
        IDataEntityProperty property = this.getProperty();
        if (property instanceof NoCodeMulRefBillProp) {
            NoCodeMulRefBillProp prop = (NoCodeMulRefBillProp)property;
            String currValue = (String)this.getModel().getValue(this.getProperty().getName(), this.getCurrentRowIndex());
            return prop.getBindingRefBillValue(currValue);
        } else {
            NoCodeRefBillProp prop = (NoCodeRefBillProp)property;
            Object currValue = this.getModel().getValue(this.getProperty().getName(), this.getCurrentRowIndex());
            return prop.getBindingRefBillValue(currValue, prop.getMainDisplayProperty());
        }
    }

    /**
     * args[0] is the field key, which is required, and args[1] the filter rows, where null or
     * empty becomes an empty list. It asks RestApiWrap for enum data of that field under the
     * current filters and the select scope, then sends the result to setFilterItemLook.
     */
    public void getFilterItemLook(List<Object> args) {
        String fieldKey = (String)args.get(0);
        List<Map<String, Object>> filterRows = (List)args.get(1);
        String targetFormId = this.getBillEntityNumber();
        if (StringUtils.isBlank(fieldKey)) {
            throw new KDBizException("缺少FieldKey传参");
        } else {
            if (CollectionUtils.isEmpty(filterRows)) {
                filterRows = new ArrayList(0);
            }

            Map<String, Object> filterParam = new HashMap(3);
            filterParam.put("getEnumData", "true");
            filterParam.put("enumField", fieldKey);
            filterParam.put("filterrows", filterRows);
            filterParam.put("defaultFilterRows", this.getDefaultFilterRows());
            Map<String, Object> result = (Map)DispatchApiServiceHelper.invokeApiService("kd.bos.nocode.servicehelper", "nocode_sys", RestApiWrap.class.getSimpleName(), "getFilterItemLook", new Object[]{targetFormId, filterParam});
            result.put("k", this.key);
            result.put("args", args);
            this.invokeSetFilterItemLook(result);
        }
    }

    /**
     * Sends filter-item results to setFilterItemLook, using the same entry-or-field routing as the
     * other invoke helpers.
     */
    protected void invokeSetFilterItemLook(Map<String, Object> data) {
        if (this.getProperty().getParent() instanceof EntryType) {
            int rowIndex = this.getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(this.getEntryControlKey()) ? this.getEntryKey() : this.getEntryControlKey();
            this.clientViewProxy.invokeControlMethod(ctlKey, SET_FILTER_ITEM_LOOK, data);
        } else {
            data.put("r", 0);
            this.clientViewProxy.invokeControlMethod(this.key, SET_FILTER_ITEM_LOOK, data);
        }

    }

    /**
     * args 0 to 3 are pk, page number, page size and entry name. The app id is looked up from the
     * referenced form number. The RestApiWrap getEntryData result goes to setEntryData through the
     * view's IClientViewProxy service.
     */
    public void getEntryData(List<Object> args) {
        String billEntityNumber = this.getBillEntityNumber();
        String appId = FormMetaUtil.getAppIdByFormNumber(billEntityNumber);
        Map<String, Object> params = new HashMap(16);
        params.put("pkId", args.get(0));
        params.put("pageNo", args.get(1));
        params.put("pageSize", args.get(2));
        params.put("entry", args.get(3));
        params.put("appId", appId);
        params.put("formId", billEntityNumber);
        Map<String, Object> result = (Map)DispatchApiServiceHelper.invokeApiService("kd.bos.nocode.servicehelper", "nocode_sys", RestApiWrap.class.getSimpleName(), "getEntryData", new Object[]{params});
        IClientViewProxy clientViewProxy = this.getView().getService(IClientViewProxy.class);
        clientViewProxy.invokeControlMethod(this.key, SET_ENTRY_DATA, result);
    }

    /**
     * Sends setHeadFieldFilterItem only when getTableFilterItem returns a non-empty map.
     */
    public void getHeadFieldFilterItem(List<Object> args) {
        Map<String, Object> result = this.getTableFilterItem(args);
        if (!result.isEmpty()) {
            this.invokeSetHeadFieldFilterItem(result);
        }

    }

    /**
     * Like getFilterItemLook, but it requests head-field filter items. The keys are headField and
     * camel-case filterRows, and the map is returned for the caller to send.
     */
    public Map<String, Object> getTableFilterItem(List<Object> args) {
        String fieldKey = (String)args.get(0);
        List<Map<String, Object>> filterRows = (List)args.get(1);
        String targetFormId = this.getBillEntityNumber();
        if (StringUtils.isBlank(fieldKey)) {
            throw new KDBizException("缺少FieldKey传参");
        } else {
            if (CollectionUtils.isEmpty(filterRows)) {
                filterRows = new ArrayList(0);
            }

            Map<String, Object> filterParam = new HashMap(3);
            filterParam.put("headField", fieldKey);
            filterParam.put("filterRows", filterRows);
            filterParam.put("defaultFilterRows", this.getDefaultFilterRows());
            Map<String, Object> result = (Map)DispatchApiServiceHelper.invokeApiService("kd.bos.nocode.servicehelper", "nocode_sys", RestApiWrap.class.getSimpleName(), "getHeadFieldFilterItem", new Object[]{targetFormId, filterParam});
            result.put("k", this.key);
            result.put("args", args);
            return result;
        }
    }

    /**
     * Sends head-field filter items to setHeadFieldFilterItem, using the same entry-or-field
     * routing as the other invoke helpers.
     */
    protected void invokeSetHeadFieldFilterItem(Map<String, Object> data) {
        if (this.getProperty().getParent() instanceof EntryType) {
            int rowIndex = this.getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(this.getEntryControlKey()) ? this.getEntryKey() : this.getEntryControlKey();
            this.clientViewProxy.invokeControlMethod(ctlKey, SET_HEAD_FIELD_FILTER_ITEM, data);
        } else {
            data.put("r", 0);
            this.clientViewProxy.invokeControlMethod(this.key, SET_HEAD_FIELD_FILTER_ITEM, data);
        }

    }

    /**
     * Posts the filter rows to the filter-config form with getFilter=true through the save service
     * and reads "filter" from the first result row. Null or empty rows give "" without any call,
     * and a null filter value also gives "". The response must contain at least one row.
     */
    private String parseFilterString(String appId, String formId, List<?> filterrows) {
        if (filterrows != null && !filterrows.isEmpty()) {
            Map<String, Object> reqData = new HashMap(10);
            Map<String, Object> payload = new HashMap(10);
            List<Map<String, Object>> dataItem = new ArrayList(10);
            Map<String, Object> plObj = new HashMap(10);
            plObj.put("appid", appId);
            plObj.put("formid", formId);
            plObj.put("filterrows", filterrows);
            dataItem.add(plObj);
            payload.put("data", dataItem);
            reqData.put("data", payload);
            String rootUrl = UrlService.getDomainContextUrl();
            String apiUrl = "/nocode/v2/nocode_sys/bos_nocode_filterconfig?getFilter=true";
            String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
            Map<String, String> queryStringMap = new HashMap(0);
            queryStringMap.put("appid", appId);
            queryStringMap.put("getFilter", "true");
            Map<String, String> reqHeaders = new HashMap(16);
            RestApiRequest<Map<String, Object>> request = new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.POST, ApiVersion.TWO, appId, "bos_nocode_filterconfig", reqData, reqHeaders, "");
            RestApiSaveParam param = new RestApiSaveParam(request);
            param.setAppNumber(appId);
            param.setFormId("bos_nocode_filterconfig");
            param.setApiVersion(ApiVersion.TWO);
            param.setUrl(apiUrl);
            param.setDataList(dataItem);
            RestApiServiceData<RestApiQueryResult> restServiceData = this.invokeRestApiPost(param);
            RestApiQueryResult queryResult = restServiceData.getResponse().getData();
            Map<String, Object> filterMap = queryResult.getRows().get(0);
            if (filterMap != null) {
                String filter = (String)filterMap.get("filter");
                return StringUtils.isEmpty(filter) ? "" : filter;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Normalizes the client value before it is stored. A list is joined with commas, for example
     * ["1","2"] becomes "1,2". A map is resolved by running its list query. A string matching
     * BillConsts.ID_NOT_IN_PATTERN is treated as a filter and resolved into the matching ids.
     * Other strings pass unchanged.
     */
    @Override
    public void postBack(Object value, int rowIndex, int parentRowIndex) {
        String newValue = null;
        if (value instanceof List) {
            List<String> valList = (List)value;
            newValue = String.join(",", valList);
        } else if (value instanceof Map) {
            Map valMap = (Map)value;
            newValue = this.getRealSelectedIds(valMap);
        } else {
            newValue = (String)value;
            if (StringUtils.isNotBlank(newValue) && BillConsts.ID_NOT_IN_PATTERN.matcher(newValue).find()) {
                newValue = this.getRealSelectedIds(newValue);
            }
        }

        super.postBack(newValue, rowIndex, parentRowIndex);
    }

    /**
     * Runs the filter against the referenced form and joins the primary keys of the matches with
     * commas. A blank target form returns the filter unchanged. No matches give null, which clears
     * the field.
     */
    private String getRealSelectedIds(String filter) {
        String targetFormId = this.getBillEntityNumber();
        if (StringUtils.isBlank(targetFormId)) {
            return filter;
        } else {
            FormShowParameter formShowParameter = this.getView().getFormShowParameter();
            String appId = formShowParameter.getAppId();
            // Only the first 10000 matches are read, so at most that many keys are stored.
            int pageSize = 10000;
            int pageNo = 1;
            filter = filter == null ? "" : filter;
            String queryStr = String.format("?page_size=%s&page_no=%s", pageSize, pageNo);
            if (StringUtils.isNotBlank(filter)) {
                queryStr = queryStr + "&filter=" + filter;
            }

            Map<String, Object> reqData = new HashMap(10);
            reqData.put("data", new HashMap(10));
            String rootUrl = UrlService.getDomainContextUrl();
            String apiUrl = String.format("nocode/v2/%s/%s/%s", appId, targetFormId, queryStr);
            String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
            Map<String, String> queryStringMap = new HashMap(0);
            queryStringMap.put(FROM_REF_BILL, "true");
            queryStringMap.put("showType", "list");
            Map<String, String> reqHeaders = new HashMap(16);
            RestApiRequest<Map<String, Object>> request = new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.GET, ApiVersion.TWO, appId, targetFormId, reqData, reqHeaders, filter);
            RestApiQueryParam param = new RestApiQueryParam(request);
            param.setFormId(targetFormId);
            param.setAppNumber(appId);
            param.setPage_size(pageSize);
            param.setPage_no(pageNo);
            RestApiQueryResult data = this.invokeRestApiQuery(param).getResponse().getData();
            if (data != null && !data.getRows().isEmpty()) {
                BillEntityType dt = this.getMainEntityType();
                String pkName = dt.getPrimaryKey().getName();
                List<String> ids = new ArrayList(data.getRows().size());

                for (Map<String, Object> row : data.getRows()) {
                    String pkValue = String.valueOf(row.get(pkName));
                    ids.add(pkValue);
                }

                return String.join(",", ids);
            } else {
                return null;
            }
        }
    }

    /**
     * The map holds "v", an extra filter string, and "f", a list laid out like the args of
     * getTableData. The user filter, the pk restriction and "v" are ANDed, the query runs, and the
     * matching primary keys are joined with commas; no rows give null.
     */
    private String getRealSelectedIds(Map valMap) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String appId = formShowParameter.getAppId();
        String targetFormId = this.getBillEntityNumber();
        String filterStrEx = (String)valMap.get(KEY_V);
        List<Object> args = (List)valMap.get(KEY_F);
        // The client's page size and number are used when given. Example: f = [20, 2, ...] gives
        // only the keys on page 2 of size 20. A null size reads up to 100000 rows.
        int pageSize = args.get(0) == null ? 100000 : Integer.parseInt(args.get(0).toString());
        int pageNo = args.get(1) == null ? 1 : Integer.parseInt(args.get(1).toString());
        String keyword = args.get(2) == null ? "" : args.get(2).toString();
        String filter = "";
        if (args.get(3) != null) {
            if (args.get(3) instanceof String) {
                filter = args.get(3).toString();
            } else if (args.get(3) instanceof List) {
                filter = this.parseFilterString(appId, targetFormId, (List)args.get(3));
            } else {
                filter = "";
            }
        }

        String pksFilter = this.appendPksFilter(args);
        if (StringUtils.isNotBlank(filter)) {
            if (StringUtils.isNotBlank(pksFilter)) {
                filter = "( " + filter + " ) and ( " + pksFilter + " )";
            }
        } else {
            filter = pksFilter;
        }

        if (StringUtils.isNotBlank(filterStrEx)) {
            if (StringUtils.isNotBlank(filter)) {
                filter = "( " + filter + " ) and ( " + filterStrEx + " )";
            } else {
                filter = filterStrEx;
            }
        }

        String orderBy = Objects.isNull(args.get(ARGS_IDX_ORDER_BY)) ? "" : args.get(ARGS_IDX_ORDER_BY).toString();
        String queryStr = String.format("?page_size=%s&page_no=%s&order_by=%s", pageSize, pageNo, orderBy);
        if (StringUtils.isNotBlank(keyword)) {
            queryStr = queryStr + "&search=" + keyword;
        }

        if (StringUtils.isNotBlank(filter)) {
            queryStr = queryStr + "&filter=" + filter;
        }

        Map<String, Object> reqData = new HashMap(10);
        reqData.put("data", new HashMap(10));
        String rootUrl = UrlService.getDomainContextUrl();
        String apiUrl = String.format("nocode/v2/%s/%s/%s", appId, targetFormId, queryStr);
        String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
        Map<String, String> queryStringMap = new HashMap(0);
        queryStringMap.put(FROM_REF_BILL, "true");
        queryStringMap.put("showType", "list");
        if (StringUtils.isNotBlank(keyword)) {
            queryStringMap.put("search", keyword);
        }

        Map<String, String> reqHeaders = new HashMap(16);
        RestApiRequest<Map<String, Object>> request = new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.GET, ApiVersion.TWO, appId, targetFormId, reqData, reqHeaders, filter);
        RestApiQueryParam param = new RestApiQueryParam(request);
        param.setFormId(targetFormId);
        param.setAppNumber(appId);
        param.setPage_size(pageSize);
        param.setPage_no(pageNo);
        RestApiQueryResult data = this.invokeRestApiQuery(param).getResponse().getData();
        if (data != null && !data.getRows().isEmpty()) {
            BillEntityType dt = this.getMainEntityType();
            String pkName = dt.getPrimaryKey().getName();
            List<String> ids = new ArrayList(data.getRows().size());

            for (Map<String, Object> row : data.getRows()) {
                String pkValue = String.valueOf(row.get(pkName));
                ids.add(pkValue);
            }

            return String.join(",", ids);
        } else {
            return null;
        }
    }

    /**
     * Delegates to the two-argument canRead with this control's view and key.
     */
    protected boolean canRead() {
        return canRead(this.view, this.key);
    }
}
