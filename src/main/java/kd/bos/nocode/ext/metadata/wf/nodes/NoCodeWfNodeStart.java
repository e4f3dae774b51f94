/*
 * Holds the settings of a workflow start node. They cover how the flow fires: trigger mode, fire
 * type and kind, start and end times, loop frequency, trigger time and cron expressions. They also
 * cover which form it targets, the filter, ordering and row-count settings for query-driven
 * starts, the input parameters and an auto service. Each setting is a getter/setter pair that the
 * data-entity framework maps by its annotated property name under the entity type
 * StartSignalEvent, while JsonIgnore keeps the derived form ids out of JSON. The formId and
 * queryFormId fields share one resolution in getTargetFormId, which prefers formId and falls back
 * to queryFormId; getFormId, getQueryFormId, equals and hashCode all read through it.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.nocode.constant.TriggerModeEnum;
import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfNode;
import kd.bos.nocode.ext.metadata.wf.info.FilterItem;
import kd.bos.nocode.ext.metadata.wf.info.OrderItem;
import kd.bos.nocode.ext.metadata.wf.info.TriggerTime;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.AutoService;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.InParam;

/**
 * 开始节点配置对象
 **/
@DataEntityTypeAttribute(name = "StartSignalEvent")
public class NoCodeWfNodeStart extends NoCodeWfNode implements IHasFormId {

    private static final long serialVersionUID = 6747498881031820669L;

    /**
     * 流程触发方式
     */
    private String fireType = "newSubmit";
    /**
     * 目标表单
     */
    private String formId = null;
    /**
     * 是否已发布
     */
    private boolean published = false;

    /**
     * Comma-separated list of kinds; the default enables two of them, billSubmit and bizOperate.
     */
    private String fireKind = "billSubmit,bizOperate";
    /**
     * 触发方式- 单据,服务
     */
    private String triggerMode = TriggerModeEnum.BILL.getCode();
    /**
     * 开始时间
     */
    private String startTime = "";
    /**
     * 结束时间
     */
    private String endTime = "";
    /**
     * 触发频率
     */
    private String loopType = null;
    /**
     * 触发时间
     */
    private TriggerTime triggerTime = null;

    //查询表单
    private String queryFormId = "";

    /* 过滤条件 */
    private List<FilterItem> filter = new ArrayList<>(0);

    /* 排序条件 */
    private List<OrderItem> orderBy = new ArrayList<>(0);

    /* 查询数量 */
    private WfConsts.QueryNumberEnum queryNumber = WfConsts.QueryNumberEnum.one;

    /* 查询数量上限*/
    private String topNumber = "100";

    //cron表达式
    private String[] cronExpression = null;

    //传入参数
    private List<InParam> params = new ArrayList<>(0);

    /**
     * Starts as a new instance so getAutoService returns an object without a prior setter call;
     * only a setter call with null leaves it empty.
     */
    private AutoService autoService = new AutoService();

    public NoCodeWfNodeStart() {
    }


    @SimplePropertyAttribute(name = "fireType")
    public String getFireType() {
        return fireType;
    }

    public void setFireType(String fireType) {
        this.fireType = fireType;
    }

    /**
     * 目标表单Id
     */
    @SimplePropertyAttribute(name = "formId")
    public String getFormId() {
        // Reads the resolved target rather than the formId field, so while formId is blank this
        // property returns whatever queryFormId holds.
        return this.getTargetFormId();
    }

    /**
     * Strips a leading comma-separated segment: a null or blank id comes back unchanged, an id
     * whose first comma sits past position 0 yields the second part (e.g. "app01,bill01" gives
     * "bill01"), and an id with no comma or starting with one is returned whole.
     */
    @JsonIgnore
    public String getFormIdWithoutAppId()
    {
        String fId= this.getFormId();
        if (StringUtils.isBlank(fId))
        {
            return fId;
        }else if (fId.indexOf(",")>0){
            return fId.split(",")[1];
        }
        return fId;
    }

    /**
     * Writes the raw field; a blank value here makes every form-id getter fall back to
     * queryFormId.
     */
    public void setFormId(String formId) {
        this.formId = formId;
    }

    @SimplePropertyAttribute(name = "published")
    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    @SimplePropertyAttribute(name = "fireKind")
    public String getFireKind() {
        return fireKind;
    }

    public void setFireKind(String fireKind) {
        this.fireKind = fireKind;
    }

    /**
     * 目标表单
     */
    @Override
    @JsonIgnore
    public String getTargetFormId() {
        // formId wins whenever StringUtils.isNotBlank accepts it, otherwise queryFormId is
        // returned unchanged; with formId null and queryFormId "bill01" the result is "bill01",
        // and when both are unset the result is queryFormId's own value, which may be empty.
        return StringUtils.isNotBlank(this.formId) ? this.formId : this.queryFormId;
    }

    /**
     * 触发方式
     */
    @SimplePropertyAttribute(name = "triggerMode")
    public String getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(String triggerMode) {
        this.triggerMode = triggerMode;
    }

    /**
     * 开始时间
     */
    @SimplePropertyAttribute(name = "startTime")
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 结束时间
     */
    @SimplePropertyAttribute(name = "endTime")
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * 触发频率
     */
    @SimplePropertyAttribute(name = "loopType")
    public String getLoopType() {
        return loopType;
    }

    public void setLoopType(String loopType) {
        this.loopType = loopType;
    }

    /**
     * 触发时间
     */
    @ComplexPropertyAttribute(name = "triggerTime")
    public TriggerTime getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(TriggerTime triggerTime) {
        this.triggerTime = triggerTime;
    }


    //查询表单
    @SimplePropertyAttribute(name = "queryFormId")
    public String getQueryFormId() {
        // Returns the resolved target, not the queryFormId field, so once formId is set this
        // property reads the same value as getFormId.
        return this.getTargetFormId();
    }

    /**
     * Applies the same comma stripping as getFormIdWithoutAppId to the same resolved id, so in
     * this class the two give the same result.
     */
    @JsonIgnore
    public String getEntityNumberWithoutAppId()
    {
        String fId= this.getQueryFormId();
        if (StringUtils.isBlank(fId))
        {
            return fId;
        }else if (fId.indexOf(",")>0){
            return fId.split(",")[1];
        }
        return fId;
    }


    /**
     * The stored value only surfaces through the getters while formId is blank.
     */
    public void setQueryFormId(String queryFormId) {
        this.queryFormId = queryFormId;
    }

    //过滤项
    @CollectionPropertyAttribute(name = "filter", collectionItemPropertyType = FilterItem.class)
    public List<FilterItem> getFilter() {
        return filter;
    }

    public void setFilter(List<FilterItem> filter) {
        this.filter = filter;
    }

    //排序项
    @CollectionPropertyAttribute(name = "orderBy", collectionItemPropertyType = OrderItem.class)
    public List<OrderItem> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<OrderItem> orderBy) {
        this.orderBy = orderBy;
    }

    //查询数量
    @SimplePropertyAttribute(name = "queryNumber")
    public WfConsts.QueryNumberEnum getQueryNumber() {
        return queryNumber;
    }

    public void setQueryNumber(WfConsts.QueryNumberEnum queryNumber) {
        this.queryNumber = queryNumber;
    }

    //查询数量上限
    @SimplePropertyAttribute(name = "topNumber")
    public String getTopNumber() {
        return topNumber;
    }

    public void setTopNumber(String topNumber) {
        this.topNumber = topNumber;
    }

    //cron表达式
    @SimplePropertyAttribute(name = "cronExpression")
    public String[] getCronExpression() {
        return cronExpression;
    }

    public void setCronExpression(String[] cronExpression) {
        this.cronExpression = cronExpression;
    }

    //传入参数
    @CollectionPropertyAttribute(name = "params", collectionItemPropertyType = InParam.class)
    public List<InParam> getParams() {
        return params;
    }

    public void setParams(List<InParam> params) {
        this.params = params;
    }

    @ComplexPropertyAttribute(name = "autoService")
    public AutoService getAutoService() {
        return autoService;
    }

    public void setAutoService(AutoService autoService) {
        this.autoService = autoService;
    }

    /**
     * Requires the exact same runtime class, then compares twelve settings; published,
     * cronExpression, params, autoService and any state held by NoCodeWfNode are not compared. The
     * two form ids are compared only in resolved form, so a node with formId "bill01" equals one
     * with blank formId and queryFormId "bill01" when the rest match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoCodeWfNodeStart that = (NoCodeWfNodeStart) o;

        if (!Objects.equals(fireType,that.fireType)) return false;
        if (!Objects.equals(this.getTargetFormId() ,that.getTargetFormId())) return false;
        if (!Objects.equals(fireKind, that.fireKind)) return false;
        if (!Objects.equals(triggerMode, that.triggerMode)) return false;
        if (!Objects.equals(startTime, that.startTime)) return false;
        if (!Objects.equals(endTime, that.endTime)) return false;
        if (!Objects.equals(loopType, that.loopType)) return false;
        if (!Objects.equals(triggerTime, that.triggerTime)) return false;
        if (!Objects.equals(filter, that.filter)) return false;
        if (!Objects.equals(orderBy, that.orderBy)) return false;
        // Enum constants are singletons, so reference comparison is enough here.
        if (queryNumber != that.queryNumber) return false;
        return Objects.equals(topNumber, that.topNumber);
    }

    /**
     * Combines the same twelve values in the same order as equals, using the 31 multiplier and 0
     * for null, so nodes that compare equal also hash equal; the target id is hashed in resolved
     * form for the same reason.
     */
    @Override
    public int hashCode() {
        int result = fireType != null ? fireType.hashCode() : 0;
        result = 31 * result + (this.getTargetFormId() != null ? this.getTargetFormId().hashCode() : 0);
        result = 31 * result + (fireKind != null ? fireKind.hashCode() : 0);
        result = 31 * result + (triggerMode != null ? triggerMode.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (loopType != null ? loopType.hashCode() : 0);
        result = 31 * result + (triggerTime != null ? triggerTime.hashCode() : 0);
        result = 31 * result + (filter != null ? filter.hashCode() : 0);
        result = 31 * result + (orderBy != null ? orderBy.hashCode() : 0);
        result = 31 * result + (queryNumber != null ? queryNumber.hashCode() : 0);
        result = 31 * result + (topNumber != null ? topNumber.hashCode() : 0);
        return result;
    }
}
