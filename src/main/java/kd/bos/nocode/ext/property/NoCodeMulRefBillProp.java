/*
 * Describes a field that stores a comma-separated list of primary keys of records in another bill
 * entity, and looks that entity up through getBillEntityNumber and the cached entity metadata.
 * getSelectFields decides which columns are read. loadRefBillObjects fetches the records in the
 * stored key order, and getBindingRefBillValue turns them into string rows with permission-hidden
 * columns blanked. getDTValueFast trims the stored key list to the keys the current user's
 * data-permission filters allow, unless the request is a share session or the field sits in an
 * inner table. Validators and default values combine the platform ones with the no-code variants
 * from NoCodeProp.
 */
package kd.bos.nocode.ext.property;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Splitter;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.IRefBillField;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.IValueComparator;
import kd.bos.entity.validate.RequiredValidator;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.service.session.impl.CodelessShareSessionServiceImpl;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.metadata.entity.field.SelectScope;
import kd.bos.nocode.ext.operation.validate.MinMaxCountValidator;
import kd.bos.nocode.ext.proxy.PropertyHandleUtilProxy;
import kd.bos.nocode.ext.util.FormMetadataUtils;
import kd.bos.nocode.ext.validate.NoCodeRequiredValidator;
import kd.bos.nocode.property.INoCodeRefBillProp;
import kd.bos.nocode.utils.FormMetaUtil;
import kd.bos.nocode.utils.FuncPermItemEnum;
import kd.bos.nocode.utils.NcEntityTypeUtil;
import kd.bos.nocode.utils.NoCodePermHelper;
import kd.bos.orm.query.QFilter;
import kd.bos.script.annotations.KSMethod;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

import org.apache.commons.collections4.CollectionUtils;

public class NoCodeMulRefBillProp extends FieldProp implements NoCodeProp, INoCodeRefBillProp, IRefBillField {

    private static final long serialVersionUID = -7607072286043384620L;
    private static final Log log = LogFactory.getLog(NoCodeMulRefBillProp.class);
    /**
     * Comma-separated property names of the referenced entity to show for each record;
     * getSelectFields keeps only the names the entity can find.
     */
    private String propsDisplay;
    /**
     * Any value above zero makes isMultiSelect return true; the default 0 gives single selection.
     */
    private int multi = 0;
    private String billEntityId;
    private int dbType = -9;
    private NoCodeDataRangeField dataRange = new NoCodeDataRangeField("0", "3");
    private SelectScope selectScope = new SelectScope();
    private String noCodeDefValue;
    /**
     * When set and FormMetadataUtils confirms the data entity is inside that table, getDTValueFast
     * returns the stored keys without permission filtering.
     */
    private String refTableKey;

    @Override
    @JsonProperty("PropsDisplay")
    @SimplePropertyAttribute(name = "PropsDisplay")
    public String getPropsDisplay() {
        return propsDisplay;
    }

    @Override
    public void setPropsDisplay(String displayProperty) {
        this.propsDisplay = displayProperty;
    }

    @SimplePropertyAttribute(name = "Multi")
    @DefaultValueAttribute("0")
    public int getMulti() {
        return this.multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    @Override
    public String getOrgProp() {
        return null;
    }

    @Override
    @KSMethod
    @SimplePropertyAttribute
    public String getBillEntityId() {
        return billEntityId;
    }

    /**
     * Display and number both resolve to the main display property, so the two cannot differ.
     */
    @Override
    public String getDisplayProp() {
        return this.getMainDisplayProperty();
    }

    @Override
    public String getNumberProp() {
        return this.getMainDisplayProperty();
    }

    @Override
    public IDataEntityProperty getDispProp() {
        return null;
    }

    @Override
    public String getBillEntityId(IDataModel model) {
        return this.getBillEntityId();
    }

    @Override
    public IDataEntityType getComplexType() {
        return null;
    }

    /**
     * Like buildCoreFilter, buildCoreFilterByString and getBaseDataControlOrgQFilter, this returns
     * null, so the field contributes no filter of its own.
     */
    @Override
    public FilterCondition getFilterCondition(IDataModel model) {
        return null;
    }

    @Override
    public FilterBuilder buildCoreFilter(IDataModel model) {
        return null;
    }

    @Override
    public List<QFilter> buildCoreFilterByString(IDataModel model) {
        return null;
    }

    @Override
    public boolean isShowOnlyAudited() {
        return false;
    }

    @Override
    public QFilter getBaseDataControlOrgQFilter(IDataModel model, String entityId) {
        return null;
    }

    @Override
    public String getClientType(String refPropKey) {
        return null;
    }

    @Override
    public String getBillStatus() {
        return null;
    }

    @Override
    public void setBillEntityId(String baseEntityName) {
        this.billEntityId = baseEntityName;
    }

    @ComplexPropertyAttribute(name = "DataRange")
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }

    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }


    /**
     * Turns a comma-separated key string into an Object[] of String[] rows, one per loaded record
     * in key order. A non-string, a blank string, a missing entity, no loaded records or an empty
     * map conversion each give null. Column 0 of every row is the primary key because
     * getSelectFields puts it first; for v "11,12" with PropsDisplay "name", the rows look like
     * the key followed by that record's name.
     */
    @Override
    public Object getBindingRefBillValue(Object v) {
        if (v instanceof String && StringUtils.isNotBlank((String) v)) {
            String sValue = (String) v;
            BillEntityType dt = getBillEntityType();
            if (dt != null) {
                DynamicObject[] dynamicObjects = loadRefBillObjects(sValue, getSelectFields());
                if (dynamicObjects != null && dynamicObjects.length > 0) {
                    String selectFields = getSelectFields();
                    // The same field list drives both the load and the map conversion, so each map
                    // key lines up with one column in packageData.
                    String[] fields = selectFields.split(",");
                    List<Map<String, Object>>  resultData = PropertyHandleUtilProxy.toMapListRoot(dt.getName(), "$", dynamicObjects, Sets.newHashSet(fields));
                    if (resultData == null || resultData.isEmpty()) {
                        return null;
                    }
                    // 1000 is the number of fully filled rows; see packageData.
                    return packageData(resultData, fields, 1000);
                }
            }
        }
        return null;
    }


    /**
     * Builds one String[] per map, with columns in fields order. A cell is blank when the field is
     * in the user's no-view set for the referenced entity or is null in the map; otherwise it
     * holds String.valueOf of the value.
     */
    private Object[] packageData(List<Map<String, Object>> resultData, String[] fields, int top) {
        Object[] objs = new Object[resultData.size()];
        String fid = getBillEntityId();
        Set<String> hides = NoCodePermHelper.getNoViewFieldPermSet(fid);
        for(int i = 0; i < resultData.size(); ++i) {
            Map<String, Object> dynamicObjectMap = resultData.get(i);
            Object[] arr = new String[fields.length];

            // With top 1000, indices 0 through 1000 (1001 rows) get every column; from index 1001
            // on, columns with j > 0 stay null rather than blank, leaving only the key.
            for(int j = 0; j < fields.length; ++j) {
                // beyond the top rows only the first column is filled
                if (i <= top || j <= 0) {
                    if (hides.contains(fields[j])) {
                        arr[j] = "";
                    } else {
                        arr[j] = dynamicObjectMap.get(fields[j]) == null ? "" : String.valueOf(dynamicObjectMap.get(fields[j]));
                    }
                }
            }

            objs[i] = arr;
        }
        return objs;
    }

    /**
     * Returns an empty array for blank keys and null when the referenced entity does not exist, so
     * callers must handle both cases. Each key string is converted to the entity's primary-key
     * type, so the in-filter receives values of that type.
     */
    public DynamicObject[] loadRefBillObjects(String pks, String selects) {
        if (StringUtils.isBlank(pks)) {
            return new DynamicObject[0];
        }
        String[] split = pks.split(",");

        Object[] pkObjs = new Object[split.length];
        BillEntityType dt = this.getBillEntityType();
        if (dt == null) {
            return null;
        }
        for (int i = 0; i < split.length; i++) {
            // 转pk类型
            String sv = split[i];
            // 赋值回到数组
            pkObjs[i] = NcEntityTypeUtil.convertPKValueType(dt, sv);
        }
        String pkName = dt.getPrimaryKey().getName();

        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(
                dt.getName(),
                selects,
                new QFilter[] {new QFilter(pkName, "in", pkObjs)}
        );

        // Indexes the loaded records by their id value. The loop below emits them in the order of
        // pks, drops keys with no loaded record, and repeats a record when its key repeats; for
        // example, pks "3,1,9" with 9 absent yields records 3 and 1.
        Map<Object, DynamicObject> id2DynObjMap = Arrays.stream(dynamicObjects).collect(Collectors.toMap(
                e -> e.get("id"), Function.identity()));

        List<DynamicObject> resultDynObjs = new ArrayList<>(dynamicObjects.length);

        for (Object pkObj : pkObjs) {
            DynamicObject dynObj = id2DynObjMap.get(pkObj);
            if (!Objects.isNull(dynObj)) {
                resultDynObjs.add(dynObj);
            }
        }

        return resultDynObjs.toArray(new DynamicObject[0]);
    }

    @Override
    public boolean isMultiSelect() {
        return getMulti() > 0;
    }

    /**
     * Starts with the primary key name, then appends each PropsDisplay entry the referenced entity
     * can find and drops unknown names silently. With key id and PropsDisplay "name,nosuch", the
     * result is "id,name". Returns "" when the entity does not exist.
     */
    @Override
    public String getSelectFields() {
        BillEntityType dt = getBillEntityType();
        if (dt == null) {
            return "";
        }
        ISimpleProperty primaryKey = dt.getPrimaryKey();
        List<String> props = new ArrayList<>(10);
        props.add(primaryKey.getName());
        if (StringUtils.isNotBlank(getPropsDisplay())) {
            String[] split = getPropsDisplay().split(",");
            for (String f : split) {
                if (dt.findProperty(f) != null) {
                    props.add(f);
                }
            }
        }
        return String.join(",", props);
    }

    @Override
    public Class<?> getPropertyType() {
        return String.class;
    }

    public int getDbType() {
        return dbType;
    }

    public void setDbType(int dbType) {
        this.dbType = dbType;
    }

    /**
     * Checks that the form exists before the metadata cache lookup and returns null otherwise;
     * each caller in this class tests for that null before use.
     */
    @Override
    public BillEntityType getBillEntityType() {
        if (! NcEntityTypeUtil.isFormExist(getBillEntityNumber())) {
            return null;
        }
        return (BillEntityType) EntityMetadataCache.getDataEntityType(getBillEntityNumber());
    }

    @Override
    public IDataEntityProperty findProperty(String propertyName) {
        BillEntityType dt = getBillEntityType();
        if (dt == null) {
            return null;
        }
        return getBillEntityType().findProperty(propertyName);
    }

    /**
     * When showType is "2" and the field is not in an entry, only the inherited validators are
     * returned. Otherwise a MinMaxCountValidator is added. For a must-input field, any platform
     * RequiredValidator is replaced by a NoCodeRequiredValidator using getValueComparator, so an
     * empty string counts as missing.
     */
    @Override
    public List<AbstractValidator> getValidators() {
        List<AbstractValidator> validators = super.getValidators();
        String showType = getCustomProperty("showType") == null?null:getCustomProperty("showType").toString();
        if ("2".equals(showType) && !(this.getParent() instanceof EntryType)) {
            return validators;
        }
        MinMaxCountValidator minMaxCountValidator = new MinMaxCountValidator(this, getName(), getDisplayName().toString());
        validators.add(minMaxCountValidator);
        if (isMustInput()){
            validators.removeIf(RequiredValidator.class::isInstance);
            NoCodeRequiredValidator requiredValidator = new NoCodeRequiredValidator(this.getCompareProp(), this.getName(), getDisplayName().toString(), this.getValueComparator());
            validators.add(requiredValidator);
        }
        return validators;
    }

    @Override
    public boolean isEnableNull() {
        return true;
    }


    /**
     * Treats null, or a value whose toString is empty, as empty; the required validator uses this
     * comparator.
     */
    @Override
    public IValueComparator getValueComparator() {
        return o -> o == null || o != null && StringUtils.isEmpty(o.toString());
    }


    /**
     * Delegates to NoCodeProp.calcDefaultValue, which uses the expression from getNoCodeDefValue
     * when the model offers an IDefValueProvider.
     */
    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        calcDefaultValue(model, dataEntity, rowIndex, this);
    }

    @Override
    @ComplexPropertyAttribute(name = "SelectScope")
    public SelectScope getSelectScope() {
        return this.selectScope;
    }

    public void setSelectScope(SelectScope selectScope) {
        this.selectScope = selectScope;
    }

    @Override
    @SimplePropertyAttribute
    public String getNoCodeDefValue() {
        return noCodeDefValue;
    }

    public void setNoCodeDefValue(String noCodeDefValue) {
        this.noCodeDefValue = noCodeDefValue;
    }

    @SimplePropertyAttribute(name = "RefTableKey")
    public String getRefTableKey() {
        return refTableKey;
    }

    public void setRefTableKey(String refTableKey) {
        this.refTableKey = refTableKey;
    }

    /**
     * 无代码应用在空间外独立访问时，需要进行数据权限过滤
     * 表格内引用的字段无需处理
     */
    @Override
    public Object getDTValueFast(DynamicObject dataEntity) {
        // The stored value is the comma-separated key list; a blank value means no reference and
        // yields null.
        String value = (String)super.getDTValueFast(dataEntity);
        if(StringUtils.isBlank(value)){
            return null;
        }
        String globalSessionId = RequestContext.get().getGlobalSessionId();
        CodelessShareSessionServiceImpl codelessShareSessionService = new CodelessShareSessionServiceImpl();
        // Share sessions get the raw list without any function or data permission check.
        if(codelessShareSessionService.isNocodeShareSession(globalSessionId)){
            return value;
        }
        String formId = getBillFormId();
        String entityNumber = getBillEntityNumber();
        String refTableKey = getRefTableKey();
        // 非空代表字段位于表格内，需要跳过表格内引用字段的处理
        if(StringUtils.isNotBlank(refTableKey) && FormMetadataUtils.isInnerTableRefBillProp(dataEntity, refTableKey)){
            return value;
        }
        try {
            // 未检验出权限，赋予空值
            NoCodePermHelper.verifyFuncPermPassTemp(FuncPermItemEnum.view, FormMetaUtil.getAppIdByFormId(formId), entityNumber);
        } catch (Exception e) {
            return null;
        }
        // 走单据主页面数据权限逻辑
        List<QFilter> permFilters = NoCodePermHelper.getDataPermFilters(formId);
        // No filters, or only null filters, means no data restriction, so the full list is
        // returned unchanged.
        if(CollectionUtils.isEmpty(permFilters) || permFilters.stream().allMatch(Objects::isNull)){
            return value;
        }
        // 根据数据权限条件，筛选主键
        int queryAll = -1;
        // Keys are stringified so they compare with the split text. For example, value "11,12,13"
        // with permitted keys 11 and 13 returns "11,13"; if no key passes, the result is an empty
        // string, not null.
        List<String> validPkIds = QueryServiceHelper.queryPrimaryKeys(entityNumber, permFilters.toArray(new QFilter[0]), "", queryAll)
                                            .stream()
                                            .map(String::valueOf)
                                            .collect(Collectors.toList());
        // 进行数据访问权限过滤，仅保留有权限的数据
        return Splitter.on(",").splitToStream(value)
                                            .filter(validPkIds::contains)
                                            .collect(Collectors.joining(","));
    }
}
