/*
 * Implements a reference-bill field editor for no-code forms that answers the client's lookup,
 * list, filter and detail requests about the bill the field points to. The lookup and list calls
 * gather rows either directly through BusinessDataServiceHelper or through the no-code REST query
 * and save services reached via DispatchApiServiceHelper. They then push a result map back to the
 * client with invokeControlMethod. Maps sent through the invokeSet methods carry the control key
 * under "k", the incoming args under "args" and "r", which is the current entry row for fields
 * inside an entry and 0 for header fields. showInfo, addNewRef and editInfo instead open a modal
 * nested bill form after permission and share checks, and row display text comes from the display
 * fields filtered by getSelectFields.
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
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.AttachmentProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.GeoPointProp;
import kd.bos.entity.property.NameVersionEntryProp;
import kd.bos.entity.property.PictureProp;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.ShowType;
import kd.bos.form.field.RefBillEdit;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.ext.proxy.EntityTypeUtilsProxy;
import kd.bos.nocode.ext.proxy.FuzzySearchUtilsProxy;
import kd.bos.nocode.ext.proxy.PropertyHandleUtilProxy;
import kd.bos.nocode.ext.util.FormMetadataUtils;
import kd.bos.nocode.property.INoCodeGraphicDisplayProp;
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
import kd.bos.nocode.servicehelper.DispatchApiServiceHelper;
import kd.bos.nocode.utils.FormMetaUtil;
import kd.bos.nocode.utils.FuncPermItemEnum;
import kd.bos.nocode.utils.NcEntityTypeUtil;
import kd.bos.nocode.utils.NoCodePermHelper;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.script.annotations.KSObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.url.UrlService;

import org.apache.commons.collections4.MapUtils;

/**
 * Client-callable methods take the raw argument list sent by the client and read fixed positions
 * from it, so the client must send every slot a method reads; canRead below delegates to
 * NoCodeReadableEdit with this control's view and key.
 */
@KSObject
public class NoCodeRefBillEdit extends RefBillEdit implements NoCodeReadableEdit {

    /**
     * Page size used by getListQuery and getSelectedDisp when the client sends null in the first
     * argument.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Only an initial capacity hint for lists and maps; it does not limit how many entries they
     * hold.
     */
    private static final int INITIAL_CAPACITY = 10;

    /**
     * Position of the order-by string in getListQuery's args; positions 0 to 3 hold page size,
     * page number, keyword and filter.
     */
    private static final int ARGS_IDX_ORDER_BY = 4;

    /**
     * Names of client-side control methods passed to invokeControlMethod; the client control must
     * expose methods with these exact names.
     */
    private static final String SET_LIST_QUERY = "setListQuery";
    private static final String SET_LIST_CONFIG = "setListConfig";

    private static final String SET_SELECTED_DISP = "setSelectedDisp";

    private static final String SET_FILTER_ITEM_LOOK = "setFilterItemLook";

    private static final String SET_HEAD_FIELD_FILTER_ITEM = "setHeadFieldFilterItem";

    private static final Log logger = LogFactory.getLog(NoCodeRefBillEdit.class);

    /**
     * Query-string flag added by getSelectedDisp and getListConfig to mark REST requests made on
     * behalf of this field.
     */
    private static final String FROM_REF_BILL = "fromrefbill";

    /**
     * Key for the application id in REST query strings and in the filter payload built by
     * parseFilterString.
     */
    public static final String APPID = "appid";

    /**
     * Throws a business exception whose message is the item type name when no target bill id is
     * configured.
     */
    protected void checkNullException() {
        if (StringUtils.isBlank(getBillEntityId())) {
            String name = getItemTypeName();
            throw new KDBizException(name);
        }
    }

    protected boolean canRead() {
        return canRead(view, key);
    }

    /**
     * Returns the comma-separated field list that getSelectFields filters; the cast fails with
     * ClassCastException if the control is bound to a property other than NoCodeRefBillProp.
     */
    protected String getDisplayProperty() {
        return ((NoCodeRefBillProp) getProperty()).getPropsDisplay();
    }

    /**
     * Builds the lookup dropdown payload: args[1] is the search text and args[3] is the selected
     * primary key, given either as a list whose first element is used or as a string. The result
     * holds "columns", the rows under "data", a more-rows flag under "next", the key, the fixed
     * size 50 and the args. For example, args[3] = ["1001"] gives selectedId 1001, and that record
     * is kept in the rows even when it misses the search.
     */
    protected Map<String, Object> getLookUpData(List<Object> args, BillEntityType dt) {
        String searchKey = (String) args.get(1);
        if (searchKey == null) {
            searchKey = "";
        }
        searchKey = searchKey.trim();
        // Zero means nothing is selected; a non-numeric selected string makes Long.parseLong throw
        // NumberFormatException.
        long selectedId = 0;
        if (args.get(3) instanceof ArrayList) {
            ArrayList pks = (ArrayList) args.get(3);
            if (!pks.isEmpty()) {
                String selectedStr = (String) pks.get(0);
                if (StringUtils.isNotBlank(selectedStr)) {
                    selectedId = Long.parseLong(selectedStr);
                }
            }
        } else if (args.get(3) instanceof String) {
            String selectedStr = (String) args.get(3);
            if (StringUtils.isNotBlank(selectedStr)) {
                selectedId = Long.parseLong(selectedStr);
            }
        }
        int top = 50;// 最多获取50条

        Map<String, Object> data = new HashMap<>();
        // Columns use the same ignore rule as getSelectFields, so header columns and row cells are
        // derived from matching field choices.
        data.put("columns", NcEntityTypeUtil.getShowColumnsIncludePk(dt, getSelectFields(), NoCodeRefBillEdit::defaultIgnoreProp));
        Tuple<List<Object>, Boolean> qData = queryDataForLookup(searchKey, dt, top, selectedId);
        data.put("data", qData.item1);
        data.put("next", qData.item2);
        data.put("k", key);
        data.put("size", top);
        data.put("args", args);

        return data;
    }

    /**
     * Loads up to top + 1 records, makes sure the selected record is among them, and turns the
     * first top records into string arrays whose first cell is the primary key. Each array has at
     * least three cells. The boolean in the returned Tuple reports whether more records exist than
     * were returned.
     */
    private Tuple<List<Object>, Boolean> queryDataForLookup(String searchKey, BillEntityType dt, int top, long selectedId) {
        Boolean hasNext = Boolean.FALSE;
        List<Object> data = new ArrayList<>();
        List<String> fields = new ArrayList<>(INITIAL_CAPACITY);
        // The primary key comes first so arr[0] holds the id that the search filter below compares
        // with selectedId.
        fields.add(dt.getPrimaryKey().getName());// first column id
        String orderBys = null;
        List<String> searchFields = new ArrayList<>();
        String displayProperty = getSelectFields();
        if (StringUtils.isNotBlank(displayProperty)) {
            // Names from getSelectFields that the entity does not have are skipped; the accepted
            // names become both loaded fields and fuzzy-search fields.
            for (String key : displayProperty.split(",")) {
                if (EntityTypeUtilsProxy.existProperty(dt, key)) {
                    fields.add(key);
                    searchFields.add(key);
                    // The first accepted name sets the only sort key, ascending.
                    if (orderBys == null) {
                        orderBys = key + " asc";
                    }
                }
            }
        }

        // With a blank search key the filter stays null and the load below fetches rows in sort
        // order with no text condition.
        QFilter filter = null;
        // 模糊搜索查数据
        if (StringUtils.isNotBlank(searchKey)) {
            // Restricts fuzzy search to the entity's fields whose names were accepted above.
            Collection<IDataEntityProperty> properties = dt.getAllFields().values();
            properties = properties.stream().filter(p -> searchFields.contains(p.getName())).collect(Collectors.toList());
            filter = FuzzySearchUtilsProxy.getSearchQFilter(dt.getName(), properties, searchKey);

            // 同时查出已选中的数据
            if (selectedId > 0) {
                // OR-ing the id condition lets the selected record come back even when its text
                // does not match the search.
                filter = filter.or(new QFilter("id", "=", selectedId));
            }
        }
        // Asking for top + 1 (51) rows lets the code see whether a further row exists without
        // counting.
        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(dt.getName(), String.join(",", fields), new QFilter[] {filter}, orderBys, top + 1);

        // 确保已选中的数据在结果中
        if (selectedId > 0) {
            boolean exist = false;
            for (DynamicObject dynamicObject : dynamicObjects) {
                long id = (Long) dynamicObject.get("id");
                if (selectedId == id) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {// 没有找到，手动加进来
                // The missing selected record is loaded with the full entity type and put at index
                // 0, so the array can reach top + 2 entries and the selected row is shown first.
                DynamicObject selectedObj = BusinessDataServiceHelper.loadSingle(Long.valueOf(selectedId), dt);
                if (selectedObj != null) {
                    DynamicObject[] targetDynamicObjects = new DynamicObject[dynamicObjects.length + 1];
                    System.arraycopy(dynamicObjects, 0, targetDynamicObjects, 1, dynamicObjects.length);
                    targetDynamicObjects[0] = selectedObj;
                    dynamicObjects = targetDynamicObjects;
                }
            }
        }

        // Converts records into maps keyed by the loaded field names, using "$" as the root
        // prefix.
        List<Map<String, Object>> resultData =
            PropertyHandleUtilProxy.toMapListRoot(dt.getName(), "$", dynamicObjects, Sets.newHashSet(fields));
        // More than 50 converted rows means at least one extra row exists beyond what is returned.
        if (resultData.size() > top) {
            hasNext = Boolean.TRUE;
        }
        // Pads rows to at least three cells with empty strings; with two fields the arrays are
        // ["id value", "field value", ""].
        int keyFieldsCount = Math.max(fields.size(), 3);// 至少3列
        for (int i = 0; i < resultData.size(); i++) {
            // Rows past top only served to detect more data and are not returned.
            if (i < top) {
                Map<String, Object> dynamicObjectMap = resultData.get(i);
                Object[] arr = new String[keyFieldsCount];
                for (int j = 0; j < keyFieldsCount; j++) {
                    arr[j] = "";
                }
                setDataByFields(fields, dynamicObjectMap, arr);
                // With a search key, a row is kept if its id equals the selected id or any cell
                // contains the key ignoring case; with key "ab", the row ["7", "Abc", ""] is kept
                // because "abc" contains "ab".
                if (StringUtils.isNotBlank(searchKey)) {
                    if (String.valueOf(selectedId).equals(arr[0])
                        || Arrays.stream(arr).anyMatch(a -> a != null && ((String) a).toLowerCase().contains(searchKey.toLowerCase()))) {
                        data.add(Arrays.asList(arr));
                    }
                } else {
                    data.add(Arrays.asList(arr));
                }
            }
        }
        if (data.size() > top) {
            hasNext = Boolean.TRUE;
        }
        return new Tuple(data, hasNext);
    }

    /**
     * Copies values into arr at the same positions as in fields, writing "" for null; arr must be
     * at least fields.size() long, which the padding in queryDataForLookup ensures.
     */
    private void setDataByFields(List<String> fields, Map<String, Object> dynamicObjectMap, Object[] arr) {
        int fieldIndex = 0;
        for (String fld : fields) {
            String value = (dynamicObjectMap.get(fld) == null) ? "" : String.valueOf(dynamicObjectMap.get(fld));
            arr[fieldIndex] = value;
            fieldIndex++;
        }
    }

    /**
     * Sets the field in the current row from the primary key sent by the client, then echoes the
     * args back as return data. A null args list or a blank first argument clears the value
     * instead.
     */
    public void setItemByIdFromClient(List<Object> args) {
        int index = getCurrentRowIndex();
        List<QFilter> baseQFilters = new ArrayList<>();
        if (args == null || !StringUtils.isNotBlank(args.get(0))) {
            //set null
            getDataModel().setValue(getProperty().getName(), null, index);
        } else {
            Object pk = args.get(0);
            if (pk == null) {
                return;
            }
            // A string key is parsed as a long, and a list uses its first element parsed as a
            // long; a blank string becomes null and leads to the exception below.
            if (pk instanceof String) {
                if (StringUtils.isBlank(pk)) {
                    pk = null;
                } else {
                    pk = Long.parseLong((String) pk);
                }
            } else if (pk instanceof ArrayList) {
                ArrayList pks = (ArrayList) pk;
                if (!pks.isEmpty()) {
                    pk = Long.parseLong(pks.get(0).toString());
                }
            }
            if (pk == null) {
                throw new RestApiException("illegal args");
            }
            // The empty filter list is passed so no extra condition restricts which record may be
            // set.
            setItemValueByID(pk, index, baseQFilters);
            // Reached only after a non-blank key was set.
            if (StringUtils.isNotBlank(args.get(0))) {
                addNewLineIfKeyField(1, getCurrentRowIndex());
            }
        }
        getView().setReturnData(args);
    }

    /**
     * Serves a page of the target bill's list through the v2 REST query service. The args hold
     * page size, page number, search keyword, a filter (either a ready filter string or filter
     * rows) and the order-by. Unless the page is shared, a no-code target requires view
     * permission; otherwise an error notification is shown and nothing is sent. With page size 20,
     * page 2 and order "name asc", the query string starts "?page_size=20&page_no=2&order_by=name
     * asc".
     */
    public void getListQuery(List<Object> args) {
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        String appId = formShowParameter.getAppId();
        String formId = formShowParameter.getFormId();
        String targetFormId = getBillEntityId();
        // The share id comes from the parent view's page cache, so this control must sit in a view
        // that has a parent view.
        boolean share = NoCodePermHelper.isShare(appId, formId,
            getView().getParentView().getPageCache().get("noCodeShareId"));
        if (!share && FormMetadataUtils.isNoCodeBill(targetFormId)
            && !NoCodePermHelper.checkFuncPerm(FuncPermItemEnum.view, targetFormId)) {
            getView().showErrorNotification("无表单权限");
            return;
        }
        int pageSize = args.get(0) == null ? DEFAULT_PAGE_SIZE : Integer.parseInt(args.get(0).toString());
        int pageNo = args.get(1) == null ? 1 : Integer.parseInt(args.get(1).toString());
        String keyword = args.get(2) == null ? "" : args.get(2).toString();
        String filter = "";
        if (args.get(3) != null) {
            if (args.get(3) instanceof String) {
                filter = args.get(3).toString();
            } else if (args.get(3) instanceof List) {
                // Filter rows are turned into a filter string by the filter-config service through
                // parseFilterString.
                filter = parseFilterString(appId, targetFormId, (List) args.get(3));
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
        Map<String, Object> reqData = new HashMap<>(INITIAL_CAPACITY);
        // A GET query still carries a request body holding an empty "data" map.
        reqData.put("data", new HashMap<>(INITIAL_CAPACITY));
        String rootUrl = UrlService.getDomainContextUrl();
        // The relative URL has the form nocode/v2/{appId}/{formId}/?page_size=..., and it is
        // appended to the domain context URL to form the full request URL.
        String apiUrl = String.format("nocode/v2/%s/%s/%s", appId, targetFormId, queryStr);
        String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
        Map<String, String> queryStringMap = new HashMap<>(0);
        // The keyword goes into the query-string map as well as the URL, so the service sees it in
        // both places.
        queryStringMap.put("search", keyword);
        Map<String, String> reqHeaders = new HashMap<>(16);
        RestApiRequest<Map<String, Object>> request =
            new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.GET, ApiVersion.TWO,
                appId, targetFormId, reqData, reqHeaders, filter);
        RestApiQueryParam param = new RestApiQueryParam(request);
        param.setFormId(targetFormId);
        param.setAppNumber(appId);
        param.setPage_size(pageSize);// default value is 20
        param.setPage_no(pageNo);
        param.setOrder_by(orderBy);
        Map<String, Object> result = new HashMap<>();
        RestApiQueryResult data = invokeRestApiQuery(param).getResponse().getData();
        if (data != null) {
            if (!data.getRows().isEmpty()) {
                // Keeps every returned column and adds "_title_" built from the display fields.
                fixupRowTitle(data, false);
            }
            // Page number and size are overwritten with the requested values before the result is
            // returned to the client.
            data.setPageNo(pageNo);
            data.setPageSize(pageSize);
            // Round-trips the result through JSON so the client receives a plain map instead of
            // the result object.
            result.put("data", JsonUtil.parseJson2Map(JsonUtil.format(data)));
        }
        result.put("k", key);
        result.put("args", args);
        invokeSetListQuery(result);
    }

    /**
     * Returns display titles for the field's records through the REST query service, using the
     * target number from the property instead of the bill entity id. The args hold page size, page
     * number and a filter string. Rows are reduced to "_title_" alone, and nothing is sent when
     * the target number is empty.
     */
    public void getSelectedDisp(List<Object> args) {
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        String appId = formShowParameter.getAppId();
        String formId = formShowParameter.getFormId();
        String targetFormId = getBillEntityNumber();
        String shareId = getView().getParentView().getPageCache().get("noCodeShareId");
        boolean share = NoCodePermHelper.isShare(appId, formId, shareId);
        if (!share && FormMetadataUtils.isNoCodeBill(targetFormId)
            && !NoCodePermHelper.checkFuncPerm(FuncPermItemEnum.view, targetFormId)) {
            getView().showErrorNotification("无表单权限");
            return;
        }
        // On a shared page the target must also pass the publish check.
        if (share && !NoCodePermHelper.checkPublishEnt(appId, targetFormId)) {
            getView().showErrorNotification("无表单权限");
            return;
        }
        if (StringUtils.isNotEmpty(targetFormId)) {
            int pageSize = args.get(0) == null ? DEFAULT_PAGE_SIZE : Integer.parseInt(args.get(0).toString());
            int pageNo = args.get(1) == null ? 1 : Integer.parseInt(args.get(1).toString());
            String filter = args.get(2) == null ? "" : args.get(2).toString();
            String queryStr = String.format("?page_size=%s&page_no=%s", pageSize, pageNo);
            if (StringUtils.isNotBlank(filter)) {
                queryStr = queryStr + "&filter=" + filter;
            }
            Map<String, Object> reqData = new HashMap<>(INITIAL_CAPACITY);
            reqData.put("data", new HashMap<>(INITIAL_CAPACITY));
            String rootUrl = UrlService.getDomainContextUrl();
            String apiUrl = String.format("nocode/v2/%s/%s/%s", appId, targetFormId, queryStr);
            String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
            Map<String, String> queryStringMap = new HashMap<>(0);
            // Marks the request as coming from this field and asks for the list show type.
            queryStringMap.put(FROM_REF_BILL, "true");
            queryStringMap.put("showType", "list");
            Map<String, String> reqHeaders = new HashMap<>(16);
            RestApiRequest<Map<String, Object>> request =
                new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.GET,
                    ApiVersion.TWO, appId, targetFormId, reqData, reqHeaders, filter);
            RestApiQueryParam param = new RestApiQueryParam(request);
            param.setFormId(targetFormId);
            param.setAppNumber(appId);
            param.setPage_size(pageSize);
            param.setPage_no(pageNo);
            // Passes the share id on so the query service can apply the share context.
            param.setShareId(shareId);
            Map<String, Object> result = new HashMap<>();
            RestApiQueryResult data = invokeRestApiQuery(param).getResponse().getData();
            if (data != null) {
                if (!data.getRows().isEmpty()) {
                    // Clears each matched row and keeps only its built title.
                    fixupRowTitle(data, true);
                }
                data.setPageNo(pageNo);
                data.setPageSize(pageSize);
                result.put("data", JsonUtil.parseJson2Map(JsonUtil.format(data)));
            }
            result.put("k", key);
            result.put("args", args);
            invokeSetSelectedDisp(result);
        }
    }

    /**
     * Fields inside an entry are addressed through the entry control, which prefers the entry
     * control key and falls back to the entry key, with the current row in "r". Header fields use
     * their own key with row 0.
     */
    protected void invokeSetSelectedDisp(Map<String, Object> data) {
        if (getProperty().getParent() instanceof EntryType) {
            int rowIndex = getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(getEntryControlKey()) ? getEntryKey() : getEntryControlKey();
            clientViewProxy.invokeControlMethod(ctlKey, SET_SELECTED_DISP, data);
        } else {
            data.put("r", 0);
            clientViewProxy.invokeControlMethod(key, SET_SELECTED_DISP, data);
        }
    }

    /**
     * Queries the system user service for the record with this id and sends its rows to the
     * client's showUserInfo control method; nothing happens for a null id.
     */
    private void showUserInfo(Object pkValue) {
        if (pkValue == null) {
            return;
        }
        String filter = "id EQ " + pkValue;
        RestApiQueryResult data = queryUser(filter);
        IClientViewProxy clientViewProxy = getView().getService(IClientViewProxy.class);
        clientViewProxy.addAction("InvokeControlMethod",
            Maps.of("key", key, "methodname", "showUserInfo", "args", data.getRows()));
    }

    /**
     * Collects an organisation's number, name, direct superior and member users, and sends them to
     * the client's showOrgInfo method as a one-element list. The superior is looked up in the view
     * scheme "01".
     */
    private void showOrgInfo(Object pkValue) {
        if (pkValue == null) {
            return;
        }
        Map<String, Object> map = OrgUnitServiceHelper.getOrgProperty(Long.parseLong(pkValue.toString()), Arrays.asList("number", "name"));
        Map<Long, Long> directSuperiorOrg =
            OrgUnitServiceHelper.getDirectSuperiorOrg("01", Collections.singletonList(Long.parseLong(pkValue.toString())));
        Long parentId = directSuperiorOrg.get(Long.parseLong(pkValue.toString()));
        // A missing superior or one with id 0 is reported as empty strings so the client receives
        // both keys.
        if (Objects.isNull(parentId) || parentId == 0) {
            map.put("parentid", "");
            map.put("parentname", "");
        } else {
            Map<String, Object> parentProperties = OrgUnitServiceHelper.getOrgProperty(parentId, Lists.newArrayList("name"));
            String name = "";
            if (MapUtils.isEmpty(parentProperties)) {
                name = "";
            } else {
                name = ((ILocaleString) parentProperties.get("name")).getLocaleValue();
            }
            map.put("parentid", parentId.toString());
            map.put("parentname", name);
        }
        if (map.get("name") != null) {
            // Locale names are converted to the current-language string so the map can be
            // serialised as plain text.
            map.put("name", ((ILocaleString) map.get("name")).getLocaleValue());
        }
        // The id is sent as a string; the map returned for the organisation must contain "id".
        map.put("id", map.get("id").toString());

        // Users are matched by their department number in the entry "entryentity.dpt".
        String filter = "entryentity.dpt.number EQ " + map.get("number");
        RestApiQueryResult data = queryUser(filter);
        map.put("users", data);
        IClientViewProxy clientViewProxy = getView().getService(IClientViewProxy.class);
        clientViewProxy.addAction("InvokeControlMethod",
            Maps.of("key", key, "methodname", "showOrgInfo", "args", Collections.singletonList(map)));
    }

    /**
     * Queries the "common/user" endpoint of the nocode_sys application with the given filter and
     * returns the service's query result data.
     */
    private RestApiQueryResult queryUser(String filter) {
        String rootUrl = UrlService.getDomainContextUrl();
        String apiUrl = "nocode/v2/nocode_sys/common/user";
        String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
        Map<String, String> queryStringMap = new HashMap<>(0);
        // The filter is appended to the full URL and also handed to the request constructor below.
        fullRequestUrl = fullRequestUrl + "&filter=" + filter;
        Map<String, Object> reqData = new HashMap<>(INITIAL_CAPACITY);
        reqData.put("data", new HashMap<>(INITIAL_CAPACITY));
        Map<String, String> reqHeaders = new HashMap<>(16);
        RestApiRequest<Map<String, Object>> request =
            new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.GET, ApiVersion.TWO,
                "", "common", reqData, reqHeaders, filter);
        RestApiQueryParam param = new RestApiQueryParam(request);
        param.setFormId("common");
        param.setAppNumber("nocode_sys");
        return invokeRestApiQuery(param).getResponse().getData();
    }

    /**
     * Opens a read-only detail dialog for the record whose primary key is args[0]. User and
     * admin-org targets show an inline card instead, and nothing at all on shared pages. Other
     * targets must belong to a no-code application and pass both the view function permission and
     * the data permission on this record.
     */
    public void showInfo(List<Object> args) {
        Object pkId = args.get(0);
        if (pkId == null) {
            return;
        }
        String target = NcEntityTypeUtil.getRealBillEntityNumber(getBillEntityId());
        // Only the share id is checked here; app and form ids are passed as null.
        boolean share =
            NoCodePermHelper.isShare(null, null, getView().getParentView().getPageCache().get("noCodeShareId"));
        if ("bos_user".equals(target)) {
            if (!share) {
                this.showUserInfo(pkId);
            }
            return;
        } else if ("bos_adminorg".equals(target)) {
            if (!share) {
                this.showOrgInfo(pkId);
            }
            return;
        }
        boolean nocodeApp = isNocodeApp(target);
        if (!nocodeApp) {
            getView().showErrorNotification("该表单暂不支持查看详情");
            return;
        }
        // Because of short-circuit evaluation, data permission is checked only after the function
        // permission passes.
        boolean check = NoCodePermHelper.checkFuncPermInNoCode(FuncPermItemEnum.view, target) &&
            NoCodePermHelper.checkDataPermInNoCode(target, pkId);
        if (!check) {
            getView().showErrorNotification("权限不足");
            return;
        }
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("bos_nocode_bill_nested2");
        String appId = this.getModel().getDataEntityType().getAppId();
        // The service application id is "bos." followed by the current model's application id, not
        // the target's.
        parameter.setCustomParam("ServiceAppId", "bos." + appId);
        parameter.setStatus(OperationStatus.VIEW);
        parameter.setParentPageId(getView().getPageId());
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setCustomParam("targetFormId", target);
        parameter.setCustomParam("pkId", pkId.toString());
        parameter.setCustomParam("nested", true);
        // Shared pages add the "skip" and "share" flags to the nested form's parameters.
        if (share) {
            parameter.setCustomParam("skip", true);
            parameter.setCustomParam("share", true);
        }
        parameter.setCustomParam("nestedType", "showInfo");
        parameter.setCustomParam("Status", OperationStatus.VIEW);
        parameter.setCaption("详情");
        getView().showForm(parameter);
    }

    /**
     * Opens the target bill in add-new mode in a modal nested form. The optional args[0] lists
     * callback properties, and the control key is passed so the nested form can refer back to this
     * field. A target outside no-code applications gets a tip notification, and a missing input
     * permission or a shared page gets an error notification.
     */
    public void addNewRef(List<Object> args) {
        String billEntityId = getBillEntityId();
        if (StringUtils.isEmpty(billEntityId)) {
            getView().showErrorNotification("当前字段关联表单属性已被清空，请重新配置");
            return;
        }
        String target = NcEntityTypeUtil.getRealBillEntityNumber(billEntityId);
        boolean isNocodeApp = isNocodeApp(target);
        if (isNocodeApp) {
            String callbackProps = "";
            if (args != null && args.size() > 0) {
                // When present, the first argument must be non-null because toString is called on
                // it.
                callbackProps = args.get(0).toString();
            }
            boolean check = NoCodePermHelper.checkFuncPermInNoCode(FuncPermItemEnum.input, target);
            if (!check) {
                getView().showErrorNotification("权限不足");
                return;
            }
            boolean share =
                NoCodePermHelper.isShare(null, null, getView().getParentView().getPageCache().get("noCodeShareId"));
            if (share) {
                getView().showErrorNotification("分享时不可新增");
                return;
            }
            FormShowParameter parameter = new FormShowParameter();
            parameter.setFormId("bos_nocode_bill_nested2");
            String appId = getModel().getDataEntityType().getAppId();
            parameter.setCustomParam("ServiceAppId", "bos." + appId);
            parameter.setStatus(OperationStatus.ADDNEW);
            parameter.setParentPageId(this.getView().getPageId());
            parameter.getOpenStyle().setShowType(ShowType.Modal);
            parameter.setCustomParam("isAddRef", true);
            parameter.setCustomParam("targetFormId", target);
            parameter.setCustomParam("saveCallbackProps", callbackProps);
            parameter.setCustomParam("controlKey", this.key);
            parameter.setCustomParam("nested", true);
            parameter.setCustomParam("nestedType", "addRef");
            parameter.setCustomParam("Status", OperationStatus.ADDNEW);
            parameter.setCaption("录入");
            getView().showForm(parameter);
        } else {
            getView().showTipNotification("该表单暂时无法新增");
        }
    }

    /**
     * Opens the record args[0] of the target bill for editing in a modal nested form, with args[1]
     * as the callback properties. Fewer than two arguments or a null key returns silently. The
     * checks run in order: no-code application, edit permission, then not shared.
     */
    public void editInfo(List<Object> args) {
        String callbackProps = "";
        Object pkId = null;
        if (args != null && args.size() > 1) {
            pkId = args.get(0);
            callbackProps = args.get(1).toString();
        }
        if (pkId == null) {
            return;
        }
        String target = NcEntityTypeUtil.getRealBillEntityNumber(getBillEntityId());
        boolean nocodeApp = isNocodeApp(target);
        if (!nocodeApp) {
            getView().showErrorNotification("该表单暂不支持编辑");
            return;
        }
        boolean check = NoCodePermHelper.checkFuncPermInNoCode(FuncPermItemEnum.edit, target);
        if (!check) {
            getView().showErrorNotification("权限不足");
            return;
        }
        boolean share =
            NoCodePermHelper.isShare(null, null, getView().getParentView().getPageCache().get("noCodeShareId"));
        if (share) {
            getView().showErrorNotification("分享时不可编辑");
            return;
        }
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("bos_nocode_bill_nested2");
        String appId = this.getModel().getDataEntityType().getAppId();
        parameter.setCustomParam("ServiceAppId", "bos." + appId);
        parameter.setStatus(OperationStatus.EDIT);
        parameter.setParentPageId(getView().getPageId());
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setCustomParam("targetFormId", target);
        parameter.setCustomParam("pkId", pkId.toString());
        parameter.setCustomParam("nested", true);
        parameter.setCustomParam("nestedType", "editF7");
        parameter.setCustomParam("Status", OperationStatus.EDIT);
        parameter.setCustomParam("saveCallbackProps", callbackProps);
        parameter.setCustomParam("controlKey", this.key);
        parameter.setCaption("编辑");
        getView().showForm(parameter);
    }

    /**
     * Finds the application that owns the form number and returns true only when its biz cloud
     * number is "nocode". A found application must have a non-null "bizcloud" reference.
     */
    private static boolean isNocodeApp(String target) {
        String pkid = FormMetaUtil.getAppIdByFormNumber(target);
        boolean isNocodeApp = false;
        DynamicObject app = BusinessDataServiceHelper.loadSingle(pkid, "bos_devportal_bizapp");
        if (app != null && "nocode".equals(app.getDynamicObject("bizcloud").getString("number"))) {
            isNocodeApp = true;
        }
        return isNocodeApp;
    }

    /**
     * Collects the primary key of each REST row in row order; a row without the key contributes
     * null.
     */
    private List<Object> parsePks(RestApiQueryResult data, BillEntityType dt) {
        List<Object> pks = new ArrayList<>(INITIAL_CAPACITY);
        String pkName = dt.getPrimaryKey().getName();
        for (Map<String, Object> row : data.getRows()) {
            pks.add(row.get(pkName));
        }
        return pks;
    }

    /**
     * Returns the primary key name followed by the display fields that exist on the target entity
     * and are not ignored. With key "id" and display "name,location,remark", where location is a
     * map point, the result is "id,name,remark". The target form must exist, because
     * getMainEntityType returns null otherwise.
     */
    public String getSelectFields() {
        BillEntityType dt = getMainEntityType();
        ISimpleProperty primaryKey = dt.getPrimaryKey();
        List<String> props = new ArrayList<>(INITIAL_CAPACITY);
        props.add(primaryKey.getName()); // 主键
        if (StringUtils.isNotBlank(getDisplayProperty())) {
            String[] split = getDisplayProperty().split(",");
            for (String f : split) {
                IDataEntityProperty property = dt.findProperty(f);
                if(property != null && !defaultIgnoreProp(property)){
                    props.add(f);
                }
            }
        }
        return String.join(",", props);
    }

    /**
     * Returns true for map points, fields inside entries, rich text, name-version entries, graphic
     * displays, entries, attachments and pictures; such fields are left out of select lists and
     * lookup columns.
     */
    private static boolean defaultIgnoreProp(IDataEntityProperty fieldProp) {
        return fieldProp instanceof GeoPointProp || // 地图属性
                fieldProp.getParent() instanceof EntryType || // 分录中的属性
                fieldProp instanceof INoCodeRichTextProp || // 富文本
                fieldProp instanceof NameVersionEntryProp ||
                fieldProp instanceof INoCodeGraphicDisplayProp || // 图形化展示
                fieldProp instanceof EntryProp || // 分录
                fieldProp instanceof AttachmentProp || // 附件
                fieldProp instanceof PictureProp; // 图片
    }

    /**
     * Returns null instead of calling the parent when the bill id is blank or the form does not
     * exist.
     */
    @Override
    protected BillEntityType getMainEntityType() {
        String formId = getBillEntityId();
        if (StringUtils.isBlank(formId) || !NcEntityTypeUtil.isFormExist(formId)) {
            return null;
        }
        return super.getMainEntityType();
    }

    /**
     * Loads the records behind the REST rows by primary key and stores in each row a "_title_"
     * built by joining the non-blank, non-key select field values with "|". For example, name
     * "Alpha", blank remark and code "A1" give "Alpha|A1". With onlyTitle set, the row is cleared
     * first, and rows whose record was not found are left untouched.
     */
    private void fixupRowTitle(RestApiQueryResult data, boolean onlyTitle) {
        BillEntityType dt = getMainEntityType();
        List<Object> pks = parsePks(data, dt);
        String pkName = dt.getPrimaryKey().getName();
        QFilter[] filters = {new QFilter(dt.getPrimaryKey().getName(), "in", pks),};
        // Passing pks.size() as the limit lets all listed records be loaded in one call.
        List<Map<String, Object>> lookupData = queryData(getMainEntityType(), filters, null, pks.size(), null);
        String[] fields = getSelectFields().split(",");
        // 设置标题
        for (Map<String, Object> row : data.getRows()) {
            // The row's key must be a non-null Long; a null value would fail when unboxed in the
            // comparison.
            Long pkValue = (Long) row.get(pkName);
            Optional<Map<String, Object>> first =
                lookupData.stream().filter(d -> Long.parseLong(d.get(pkName).toString()) == pkValue
                ).findFirst();
            if (!first.isPresent()) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            Map<String, Object> stringObjectMap = first.get();
            for (String field : fields) {
                if (field.equalsIgnoreCase(pkName) || !stringObjectMap.containsKey(field)
                    || stringObjectMap.get(field) == null || StringUtils.isBlank(stringObjectMap.get(field).toString())) {
                    continue;
                }
                Object o = stringObjectMap.get(field);
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(o.toString());
            }
            if (onlyTitle) {
                // 只保留标题
                row.clear();
            }
            row.put("_title_", sb.toString());
        }
    }

    /**
     * Loads records with the select fields, adds any selected keys that were not loaded, and
     * converts the records to maps keyed by those field names.
     */
    private List<Map<String, Object>> queryData(BillEntityType dt, QFilter[] filters, String orderBys, int top,
        Object[] selectedPks) {
        String selectFields = getSelectFields();
        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(dt.getName(), selectFields, filters, orderBys, top);
        if (selectedPks != null && selectedPks.length > 0) {
            dynamicObjects = sureSelectedData(selectedPks, dynamicObjects, dt);
        }
        return PropertyHandleUtilProxy.toMapListRoot(dt.getName(), "$", dynamicObjects, Sets.newHashSet(selectFields.split(",")));
    }

    /**
     * Works on a copy of the selected keys, removing each key whose record is already loaded. It
     * then loads the rest and appends them at the end. With selected [1, 2, 3] and loaded ids 2
     * and 5, records 1 and 3 are loaded and appended after 2 and 5. Keys are compared by parsing
     * their string form as a long.
     */
    private DynamicObject[] sureSelectedData(Object[] selectedPks, DynamicObject[] dynamicObjects, BillEntityType dt) {
        if (selectedPks.length <= 0) {
            return dynamicObjects;
        }
        Object[] pks = ArrayUtils.clone(selectedPks);
        for (DynamicObject dynamicObject : dynamicObjects) {
            long id = (Long) dynamicObject.get("id");
            boolean exist = false;
            Object lastPk = null;
            for (Object pk : pks) {
                if (id == Long.parseLong(pk.toString())) {
                    exist = true;
                    lastPk = pk;
                    break;
                }
            }
            if (exist) {
                pks = ArrayUtils.removeElement(pks, lastPk);
            }
        }
        if (pks.length > 0) {
            DynamicObject[] selectedObjs = BusinessDataServiceHelper.load(pks, dt);
            if (selectedObjs != null && selectedObjs.length > 0) {
                return ArrayUtils.addAll(dynamicObjects, selectedObjs);
            }
        }
        return dynamicObjects;
    }

    /**
     * Routes the list page to the client with the same entry-or-header rule as
     * invokeSetSelectedDisp.
     */
    protected void invokeSetListQuery(Map<String, Object> data) {
        if (getProperty().getParent() instanceof EntryType) {
            int rowIndex = getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(this.getEntryControlKey()) ? this.getEntryKey() : this.getEntryControlKey();
            clientViewProxy.invokeControlMethod(ctlKey, SET_LIST_QUERY, data);
        } else {
            data.put("r", 0);
            clientViewProxy.invokeControlMethod(key, SET_LIST_QUERY, data);
        }
    }

    /**
     * Calls the query service by its simple class name. Unless a dynamic-object result was
     * requested, the rows are written back onto the result. An exception from that step is logged
     * at debug level and the result is still returned.
     */
    private RestApiServiceData<RestApiQueryResult> invokeRestApiQuery(RestApiQueryParam param) {
        RestApiServiceData<RestApiQueryResult> queryResult = (RestApiServiceData)
            DispatchApiServiceHelper.invokeApiService(QueryRestApiService.class.getSimpleName(), new Object[] {param});
        if (param.isDyObjResult()) {
            return queryResult;
        }
        try {
            queryResult.getResponse().getData()
                .setRows(queryResult.getResponse().getData().getRows());
        } catch (Exception e) {
            logger.debug("set rows failed", e);
        }
        return queryResult;
    }

    /**
     * Calls the save service; the result is cast to the query result type because
     * parseFilterString reads its rows.
     */
    private RestApiServiceData<RestApiQueryResult> invokeRestApiPost(RestApiSaveParam param) {
        return (RestApiServiceData) DispatchApiServiceHelper.invokeApiService(SaveRestApiService.class.getSimpleName(),
            new Object[] {param});
    }

    /**
     * 读取列表定义时的配置信息
     */
    public void getListConfig(List<Object> args) {
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        String appId = formShowParameter.getAppId();
        String targetFormId = getBillEntityId();
        // A target that is not an existing form sends nothing back to the client.
        if (!NcEntityTypeUtil.isFormExist(targetFormId)) {
            return;
        }
        // The list-config query is sent to the common system form with env=1; the same keys also
        // go into the query-string map.
        String queryStr = String.format("?appid=%s&formid=%s&env=1", appId, targetFormId);
        Map<String, Object> reqData = new HashMap<>(INITIAL_CAPACITY);
        reqData.put("data", new HashMap<>(INITIAL_CAPACITY));
        String rootUrl = UrlService.getDomainContextUrl();
        String apiUrl = String.format("/nocode/v2/nocode_sys/common/list_config/query%s", queryStr);
        String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
        Map<String, String> queryStringMap = new HashMap<>(0);
        queryStringMap.put(APPID, appId);
        queryStringMap.put("formid", targetFormId);
        queryStringMap.put("env", "1");
        queryStringMap.put(FROM_REF_BILL, "true");
        Map<String, String> reqHeaders = new HashMap<>(16);
        RestApiRequest<Map<String, Object>> request =
            new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.GET, ApiVersion.TWO,
                appId, SysServiceFormId.COMMON.getName(), reqData, reqHeaders, "");
        RestApiQueryParam param = new RestApiQueryParam(request);
        param.setFormId(SysServiceFormId.COMMON.getName());
        param.setAppNumber(appId);
        Map<String, Object> result = new HashMap<>();
        // The config result is sent as returned, without title processing.
        RestApiServiceData<RestApiQueryResult> data = invokeRestApiQuery(param);
        result.put("data", data.getResponse().getData());
        // The currently selected values are added only when there are any, so the client can mark
        // them.
        Object selectedData = this.getSelectedData();
        if (selectedData != null) {
            result.put("selected", selectedData);
        }
        result.put("k", key);
        result.put("args", args);
        invokeSetListConfig(result);
    }

    /**
     * Routes the list configuration to the client with the same entry-or-header rule.
     */
    protected void invokeSetListConfig(Map<String, Object> data) {
        if (getProperty().getParent() instanceof EntryType) {
            int rowIndex = getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(this.getEntryControlKey()) ? this.getEntryKey() : this.getEntryControlKey();
            clientViewProxy.invokeControlMethod(ctlKey, SET_LIST_CONFIG, data);
        } else {
            data.put("r", 0);
            clientViewProxy.invokeControlMethod(key, SET_LIST_CONFIG, data);
        }
    }

    /**
     * Maps the current row's field value to the display-property values and returns them as an
     * array. The array is cut to its first 1000 entries, so 1500 values become entries 0 to 999.
     */
    private Object getSelectedData() {
        Object currValue = getModel().getValue(getProperty().getName(), getCurrentRowIndex());
        NoCodeRefBillProp prop = (NoCodeRefBillProp) getProperty();
        Object[] data = (Object[]) prop.getBindingRefBillValue(currValue, prop.getDisplayProp());
        if (data != null && data.length > 1000) {// 最多取1000条
            data = ArrayUtils.subarray(data, 0, 1000);
        }
        return data;
    }

    /**
     * Asks RestApiWrap in nocode_sys for enum filter items of field args[0] given filter rows
     * args[1], then sends the result to the client. A blank field key throws, and empty rows
     * become an empty list. The service must return a non-null, modifiable map because "k" and
     * "args" are added to it.
     */
    public void getFilterItemLook(List<Object> args) {
        String fieldKey = (String) args.get(0);
        List<Map<String, Object>> filterRows = (List) args.get(1);
        String targetFormId = getBillEntityNumber();
        if (StringUtils.isBlank(fieldKey)) {
            throw new KDBizException("缺少FieldKey传参");
        }
        if (CollectionUtils.isEmpty(filterRows)) {
            filterRows = new ArrayList<>(0);
        }
        Map<String, Object> filterParam = new HashMap<>(3);
        filterParam.put("getEnumData", "true");
        filterParam.put("enumField", fieldKey);
        filterParam.put("filterrows", filterRows);
        Map<String, Object> result = (Map) DispatchApiServiceHelper.invokeApiService("kd.bos.nocode.servicehelper", "nocode_sys",
            RestApiWrap.class.getSimpleName(), "getFilterItemLook", new Object[] {targetFormId, filterParam});
        result.put("k", key);
        result.put("args", args);
        invokeSetFilterItemLook(result);
    }

    /**
     * Routes the filter items to the client with the same entry-or-header rule.
     */
    protected void invokeSetFilterItemLook(Map<String, Object> data) {
        if (getProperty().getParent() instanceof EntryType) {
            int rowIndex = getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(this.getEntryControlKey()) ? this.getEntryKey() : this.getEntryControlKey();
            clientViewProxy.invokeControlMethod(ctlKey, SET_FILTER_ITEM_LOOK, data);
        } else {
            data.put("r", 0);
            clientViewProxy.invokeControlMethod(key, SET_FILTER_ITEM_LOOK, data);
        }
    }

    /**
     * Same pattern as getFilterItemLook, but asks getHeadFieldFilterItem and sends the field under
     * "headField" and the rows under "filterRows".
     */
    public void getHeadFieldFilterItem(List<Object> args) {
        String fieldKey = (String) args.get(0);
        List<Map<String, Object>> filterRows = (List) args.get(1);
        String targetFormId = getBillEntityNumber();
        if (StringUtils.isBlank(fieldKey)) {
            throw new KDBizException("缺少FieldKey传参");
        }
        if (CollectionUtils.isEmpty(filterRows)) {
            filterRows = new ArrayList<>(0);
        }
        Map<String, Object> filterParam = new HashMap<>(3);
        filterParam.put("headField", fieldKey);
        filterParam.put("filterRows", filterRows);
        Map<String, Object> result = (Map) DispatchApiServiceHelper.invokeApiService("kd.bos.nocode.servicehelper", "nocode_sys",
            RestApiWrap.class.getSimpleName(), "getHeadFieldFilterItem", new Object[] {targetFormId, filterParam});
        result.put("k", key);
        result.put("args", args);
        invokeSetHeadFieldFilterItem(result);
    }

    /**
     * Routes the head-field filter items to the client with the same entry-or-header rule.
     */
    protected void invokeSetHeadFieldFilterItem(Map<String, Object> data) {
        if (getProperty().getParent() instanceof EntryType) {
            int rowIndex = getCurrentRowIndex();
            data.put("r", rowIndex);
            String ctlKey = StringUtils.isBlank(this.getEntryControlKey()) ? this.getEntryKey() : this.getEntryControlKey();
            clientViewProxy.invokeControlMethod(ctlKey, SET_HEAD_FIELD_FILTER_ITEM, data);
        } else {
            data.put("r", 0);
            clientViewProxy.invokeControlMethod(key, SET_HEAD_FIELD_FILTER_ITEM, data);
        }

    }

    /**
     * Reads the target number from the property; getSelectedDisp and the filter calls use it,
     * while the other calls use getBillEntityId.
     */
    protected String getBillEntityNumber() {
        return ((NoCodeRefBillProp) getProperty()).getBillEntityNumber();
    }

    /**
     * Turns filter rows into a filter string by posting them to the bos_nocode_filterconfig form
     * with getFilter=true. The payload has the shape {data: {data: [{appid, formid,
     * filterrows}]}}, and "filter" is read from the first returned row. A null or empty row list
     * returns "" without any call, and a missing or empty filter also gives "".
     */
    private String parseFilterString(String appId, String formId, List<?> filterrows) {
        if (filterrows == null || filterrows.isEmpty()) {
            return "";
        }
        Map<String, Object> reqData = new HashMap<>(INITIAL_CAPACITY);
        Map<String, Object> payload = new HashMap<>(INITIAL_CAPACITY);
        List<Map<String, Object>> dataItem = new ArrayList<>(1);
        Map<String, Object> plObj = new HashMap<>(INITIAL_CAPACITY);
        plObj.put(APPID, appId);
        plObj.put("formid", formId);
        plObj.put("filterrows", filterrows);
        dataItem.add(plObj);
        payload.put("data", dataItem);
        reqData.put("data", payload);
        String rootUrl = UrlService.getDomainContextUrl();
        String apiUrl = "/nocode/v2/nocode_sys/bos_nocode_filterconfig?getFilter=true";
        String fullRequestUrl = String.format("%s%s", rootUrl, apiUrl);
        Map<String, String> queryStringMap = new HashMap<>(0);
        queryStringMap.put(APPID, appId);
        queryStringMap.put("getFilter", "true");
        Map<String, String> reqHeaders = new HashMap<>(16);
        RestApiRequest<Map<String, Object>> request =
            new RestApiRequest(fullRequestUrl, apiUrl, queryStringMap, OperationType.QUERY, HttpMethod.POST, ApiVersion.TWO,
                appId, "bos_nocode_filterconfig", reqData, reqHeaders, "");
        RestApiSaveParam param = new RestApiSaveParam(request);
        param.setAppNumber(appId);
        param.setFormId("bos_nocode_filterconfig");
        param.setApiVersion(ApiVersion.TWO);
        param.setUrl(apiUrl);
        param.setDataList(dataItem);
        RestApiServiceData<RestApiQueryResult> restServiceData = invokeRestApiPost(param);
        RestApiQueryResult queryResult = restServiceData.getResponse().getData();
        // The service must return at least one row, since get(0) is read without a size check.
        Map<String, Object> filterMap = queryResult.getRows().get(0);
        if (filterMap != null) {
            String filter = (String) filterMap.get("filter");
            if (StringUtils.isEmpty(filter)) {
                return "";
            }
            return filter;
        }
        return "";
    }

    /**
     * Joins a list of keys with commas before handing it to the parent, so ["1", "2"] is posted as
     * "1,2". Any other value must be a String or null, or the cast throws.
     */
    @Override
    public void postBack(Object value, int rowIndex, int parentRowIndex) {
        String newValue = null;
        if (value instanceof List) {
            List<String> valList = (List) value;
            newValue = String.join(",", valList);
        } else {
            newValue = (String) value;
        }
        super.postBack(newValue, rowIndex, parentRowIndex);
    }
}
