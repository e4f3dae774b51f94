/*
 * Configures an automatic task node that queries records, with queryModel choosing where the form
 * comes from: a given form in filter mode, a lookup from an API ID in API mode, or otherwise the
 * form stored in refBillFormId. Filters, sort order, a maximum count held as text, fetch type and
 * query number refine the query, and a separate filter list is kept for the API mode.
 * getTargetFormId picks the form from the active mode and feeds the caption logic of IHasFormId,
 * while isMulti reads the output parameters.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.ext.metadata.wf.info.FilterItem;
import kd.bos.nocode.ext.metadata.wf.info.OrderItem;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.NoCodeWfNodeAutoMicroSrv;
import kd.bos.nocode.utils.OpenApiUtil;

@DataEntityTypeAttribute(name = "QueryDataAutoTask")
public class NoCodeWfNodeQueryData extends NoCodeWfNodeAutoMicroSrv implements IHasFormId, IHasResultInfo {
    private static final long serialVersionUID = -7483955384973438197L;

    /**
     * String keys naming the input parameters this node can receive.
     */
    public static final String IN_PARAM_NUMBER_ENTITYNUMBER = "entityNumber";
    public static final String IN_PARAM_NUMBER_USER_ID = "userId";
    public static final String IN_PARAM_NUMBER_BUSINESSKEY = "businessKey";
    public static final String IN_PARAM_NUMBER_PROC_INST_ID = "procInstId";
    public static final String IN_PARAM_NUMBER_FORMID = "formId";
    public static final String IN_PARAM_NUMBER_FILTER = "filter";
    public static final String IN_PARAM_NUMBER_ORDERBY = "orderby";
    public static final String IN_PARAM_NUMBER_TOPNUMBER = "topNumber";
    public static final String IN_PARAM_NUMBER_QUERYNUMBER = "queryNumber";
    public static final String IN_PARAM_NUMBER_FETCHTYPE = "fetchType";
    public static final String IN_PARAM_NUMBER_REFBILLFIELD = "refbillField";
    public static final String IN_PARAM_NUMBER_RELAFORMID = "relaFormId";
    public static final String IN_PARAM_NUMBER_APIID = "apiId";
    public static final String IN_PARAM_NUMBER_APIFILTER = "apiFilter";

    // 单据ID
    private String formId = null;
    // 过滤条件
    private List<FilterItem> filter = new ArrayList<>(0);
    // 排序字段
    private List<OrderItem> orderby = new ArrayList<>(0);
    //  最大查询数
    private String topNumber = null;
    // 获取方式
    private String fetchType = null;
    // 取数模式
    private WfConsts.QueryModeEnum queryModel =  WfConsts.QueryModeEnum.byfilter;
    // 获取单据字段
    private String refbillField;
    // 关联单据的表单ID
    private String refBillFormId;
    // 查询数量
    private WfConsts.QueryNumberEnum queryNumber =  WfConsts.QueryNumberEnum.one;
    // 按api获取
    private String apiId = null;
    /**
     * A second filter list, kept apart from filter and named for the API mode.
     */
    private List<FilterItem> apiFilter = new ArrayList<>(0);

    @SimplePropertyAttribute(name = "formId")
    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    @CollectionPropertyAttribute(name = "filter", collectionItemPropertyType = FilterItem.class)
    public List<FilterItem> getFilter() {
        return filter;
    }

    public void setFilter(List<FilterItem> filter) {
        this.filter = filter;
    }

    @SimplePropertyAttribute(name = "topNumber")
    public String getTopNumber() {
        return topNumber;
    }

    public void setTopNumber(String topNumber) {
        this.topNumber = topNumber;
    }

    @SimplePropertyAttribute(name = "fetchType")
    public String getFetchType() {
        return fetchType;
    }

    public void setFetchType(String fetchType) {
        this.fetchType = fetchType;
    }

    @CollectionPropertyAttribute(name = "orderby", collectionItemPropertyType = OrderItem.class)
    public List<OrderItem> getOrderby() {
        return orderby;
    }

    public void setOrderby(List<OrderItem> orderby) {
        this.orderby = orderby;
    }

    @SimplePropertyAttribute(name = "queryModel")
    public WfConsts.QueryModeEnum getQueryModel() {
        return queryModel;
    }

    public void setQueryModel(WfConsts.QueryModeEnum queryModel) {
        this.queryModel = queryModel;
    }

    @SimplePropertyAttribute(name = "queryNumber")
    public WfConsts.QueryNumberEnum getQueryNumber() {
        return queryNumber;
    }

    public void setQueryNumber(WfConsts.QueryNumberEnum queryNumber) {
        this.queryNumber = queryNumber;
    }

    /**
     * Names the reference field used to reach a related bill; it is stored apart from
     * refBillFormId, which holds that bill's form.
     */
    @SimplePropertyAttribute(name = "refbillField")
    public String getRefbillField() {
        return refbillField;
    }

    public void setRefbillField(String refbillField) {
        this.refbillField = refbillField;
    }

    @Override
    @JsonIgnore
    public String getTargetFormId() {
        // Example: with queryModel byfilter and formId set, that formId is returned; in byapi mode
        // the form comes from a lookup on apiId on every call; any other mode, including a null
        // queryModel, falls through to refBillFormId.
        if (getQueryModel() == WfConsts.QueryModeEnum.byfilter) {
            return getFormId();
        } else if (getQueryModel() == WfConsts.QueryModeEnum.byapi) {
            // 按api取数时，由api查出对应的表单
            return OpenApiUtil.getFormIdByApiId(getApiId());
        } else {
            return getRefBillFormId();
        }
    }

    @SimplePropertyAttribute(name = "refBillFormId")
    public String getRefBillFormId() {
        return refBillFormId;
    }

    public void setRefBillFormId(String refBillFormId) {
        this.refBillFormId = refBillFormId;
    }

    /**
     * Same rule as the record-creation node: true only when some output parameter is numbered
     * QueryDataSet, ignoring case.
     */
    @Override
    public boolean isMulti() {
        return getOutParams().stream().anyMatch(p->"QueryDataSet".equalsIgnoreCase(p.getNumber()));
    }

    /**
     * getTargetFormId passes this ID to the form lookup when the node is in API mode.
     */
    @SimplePropertyAttribute(name = "apiId")
    public String getApiId() {
        return apiId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    /**
     * Empty rather than null by default, like the other filter list.
     */
    @CollectionPropertyAttribute(name = "apiFilter", collectionItemPropertyType = FilterItem.class)
    public List<FilterItem> getApiFilter() {
        return apiFilter;
    }

    public void setApiFilter(List<FilterItem> apiFilter) {
        this.apiFilter = apiFilter;
    }
}
