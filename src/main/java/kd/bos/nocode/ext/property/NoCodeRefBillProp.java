/*
 * Defines a property that references another bill, for no-code forms, and turns the referenced
 * rows into display values, query results and filter or analysis fields. Display values are built
 * from the referenced entity's primary key plus the PropsDisplay fields, and getSelectFields
 * supplies the shared field list for both the single and the multi-row paths. loadRefBillObjects
 * turns a comma-separated key string into loaded rows in the order of the keys. getDTValueFast
 * passes the raw reference only when session, inner-table, function-permission and data-permission
 * checks allow it, and otherwise yields null.
 */
package kd.bos.nocode.ext.property;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Sets;

import java.sql.Types;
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
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.RefBillProp;
import kd.bos.entity.qing.AnalysisField;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.service.session.impl.CodelessShareSessionServiceImpl;
import kd.bos.nocode.ext.metadata.entity.field.SelectScope;
import kd.bos.nocode.ext.proxy.PropertyHandleUtilProxy;
import kd.bos.nocode.ext.util.FormMetadataUtils;
import kd.bos.nocode.property.INoCodeRefBillProp;
import kd.bos.nocode.utils.FormMetaUtil;
import kd.bos.nocode.utils.FuncPermItemEnum;
import kd.bos.nocode.utils.NcEntityTypeUtil;
import kd.bos.nocode.utils.NoCodePermHelper;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

import org.apache.commons.collections4.CollectionUtils;

public class NoCodeRefBillProp extends RefBillProp implements NoCodeProp,INoCodeRefBillProp {

	private static final long serialVersionUID = 5414677622934686533L;

	private final static Log log = LogFactory.getLog(NoCodeRefBillProp.class);

	private boolean refPropIdIsString = false;

	/**
	 * Comma-separated property names of the referenced bill to show beside its primary key;
	 * getSelectFields drops names the entity type does not have.
	 */
	private String propsDisplay = null;

	private SelectScope selectScope = new SelectScope();

	private String noCodeDefValue;

	private String refTableKey;

	@Override
	@JsonProperty("PropsDisplay")
	@SimplePropertyAttribute(name = "PropsDisplay")
	public String getPropsDisplay() {
		return this.propsDisplay;
	}

	public void setPropsDisplay(String displayProperty) {
		this.propsDisplay = displayProperty;
	}

	/**
	 * Returns one String[] per row produced by toMapListRoot, each aligned with getSelectFields,
	 * or null when the value is not a DynamicObject or no rows come back. The entity type comes
	 * from the object itself when it is a BillEntityType, otherwise from this property's complex
	 * type.
	 */
	public Object getBindingRefBillValueFromMulRefEditor(Object v) {
		if (!(v instanceof DynamicObject)) {
			return null;
		}
		DynamicObject dynamicObject = (DynamicObject)v;
		BillEntityType dt;
		if (((DynamicObject)v).getDataEntityType() instanceof BillEntityType) {
			dt = (BillEntityType) ((DynamicObject)v).getDataEntityType();
		} else {
			dt = (BillEntityType) getComplexType();
		}
		String selectFields = getSelectFields(dt);
		// The primary key is always the first element here, because getSelectFields puts it first.
		String[] fields = selectFields.split(",");
		List<Map<String, Object>> resultData = PropertyHandleUtilProxy.toMapListRoot(dt.getName(),"$",new DynamicObject[]{dynamicObject},Sets.newHashSet(fields));
		if(resultData == null || resultData.isEmpty()){
			return null;
		}
		return packageData(resultData,fields);
	}

	/**
	 * Builds a row per map with one cell per field, in field order. A field hidden by view
	 * permission on the referenced bill becomes "", and so does a missing or null value. For
	 * example, with fields [id, name] and name hidden, a row gives ["123", ""].
	 */
	private Object[] packageData(List<Map<String, Object>> resultData,String[] fields){
		Object[] objs = new Object[resultData.size()];
		String fid = getBillEntityId();
		Set<String> hides = NoCodePermHelper.getNoViewFieldPermSet(fid);
		for(int i = 0;i<resultData.size();i++){
			Map<String, Object> dynamicObjectMap = resultData.get(i);
			String[] arr = new String[fields.length];
			for(int j = 0; j<fields.length;j++){
				if(hides.contains(fields[j])){
					arr[j] = "";
				}else {
					arr[j] = dynamicObjectMap.get(fields[j]) == null?"":String.valueOf(dynamicObjectMap.get(fields[j]));
				}
			}
			objs[i] = arr;
		}
		return objs;
	}

	/**
	 * Resolves the entity type the same way as the multi-row path, then wraps the single row of
	 * display values in a one-element array so both paths return an array of rows.
	 */
	public Object getBindingRefBillValue(Object v, String displayProp) {
		if (!(v instanceof DynamicObject)) {
			return null;
		}
		BillEntityType dt;
		if (((DynamicObject)v).getDataEntityType() instanceof BillEntityType) {
			dt = (BillEntityType) ((DynamicObject)v).getDataEntityType();
		} else {
			dt = (BillEntityType) getComplexType();
		}
		Object obj =  getBindingRefBillValueByDynamicObject((DynamicObject) v, dt);
		return new Object[] {obj};
	}

	/**
	 * Fills one cell per select field. A missing property or null value becomes "", the primary
	 * key is turned into text, and a localized value becomes its current-locale text. A nested
	 * no-code bill reference is resolved to its own main display property, which loads that row
	 * once for each such field.
	 */
	private Object getBindingRefBillValueByDynamicObject(DynamicObject obj, BillEntityType dt) {
		String selectFields = getSelectFields(dt);
		String[] props = selectFields.split(",");
		Object[] arr = new Object[props.length];
		ISimpleProperty primaryKey = dt.getPrimaryKey();
		for (int i = 0; i < props.length; i++) {
			IDataEntityProperty p = dt.findProperty(props[i]);
			if ((p == null) || (p.getValue(obj) == null)) {
				arr[i] = "";
			} else {
				Object valueFast = p.getValue(obj);
				if (primaryKey.getName().equalsIgnoreCase(props[i])) {
					arr[i] = valueFast.toString();
				} else if ((valueFast instanceof OrmLocaleValue)) {
					arr[i] = ((OrmLocaleValue)valueFast).getLocaleValue();
				} else if (p instanceof INoCodeRefBillProp && valueFast instanceof DynamicObject) {
					String nestDisplayProp = ((INoCodeRefBillProp)p).getMainDisplayProperty();
					DynamicObject nestRefObj = BusinessDataServiceHelper.loadSingle(((DynamicObject) valueFast).getPkValue(), ((INoCodeRefBillProp)p).getBillEntityNumber(),nestDisplayProp);
					arr[i] = nestRefObj.get(nestDisplayProp);
				} else {
					arr[i] = valueFast;
				}
				// A localized or nested lookup can still yield null, so it is normalized to ""
				// like the other empty cells.
				if (arr[i] == null) {
					arr[i] = "";
				}
			}
		}
		return arr;
	}

	public FilterField createFilterField(MainEntityType mainType, String propName) {
		return new FilterField(mainType, this, null, null, null);
	}

	/**
	 * Always yields a one-element list holding the field built for this property.
	 */
	public List<FilterField> createFilterFields(MainEntityType mainType) {
		List<FilterField> filterFields = new ArrayList<>();
		FilterField filterField = createFilterField(mainType, getName());
		filterFields.add(filterField);
		return filterFields;
	}

	public AnalysisField createAnalysisField(MainEntityType mainType, String refPropKey) {
		return new AnalysisField(mainType, this, null, null, null);
	}

	/**
	 * The null check keeps an empty list when no analysis field is produced.
	 */
	public List<AnalysisField> createAnalysisFields(MainEntityType mainType) {
		List<AnalysisField> analysisFields = new ArrayList();
		AnalysisField analysisField = createAnalysisField(mainType, getName());
		if (analysisField != null) {
			analysisFields.add(analysisField);
		}
		return analysisFields;
	}

	public IDataEntityProperty findProperty(String propertyName) {
		return getComplexType().getProperties().get(propertyName);
	}

	/**
	 * Example: primary key id and PropsDisplay "name,foo", where foo is not on the entity, give
	 * "id,name". A blank PropsDisplay gives just "id".
	 */
	public String getSelectFields(BillEntityType dt) {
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


	/**
	 * A blank key string gives an empty array. Each key text is converted to the entity's key type
	 * before querying, and the result follows the order of the input keys, skipping keys with no
	 * row. For example, "3,1,3" with both rows present gives [row3, row1, row3].
	 */
	public DynamicObject[] loadRefBillObjects(String pks, String selects) {
		if (StringUtils.isBlank(pks)) {
			return new DynamicObject[0];
		}
		String[] split = pks.split(",");
		Object[] pkObjs = new Object[split.length];
		BillEntityType dt = getBillEntityType();
		for (int i = 0; i < split.length; i++) {
			String sv = split[i];
			pkObjs[i] = NcEntityTypeUtil.convertPKValueType(dt,sv);
		}
		String pkName = dt.getPrimaryKey().getName();

		DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(dt.getName(), selects, new QFilter[] { new QFilter(pkName, "in", pkObjs) });
		// Rows are matched on the primary key, so the converted key values must be equal to what
		// get(pkName) returns. Two rows with the same key would make toMap throw.
		Map<Object, DynamicObject> id2DynObjMap = Arrays.stream(dynamicObjects).collect(Collectors.toMap(e -> e.get(pkName), Function.identity()));
		List<DynamicObject> resultDynObjs = new ArrayList<>(dynamicObjects.length);
		for (Object pkObj : pkObjs) {
			DynamicObject dynObj = id2DynObjMap.get(pkObj);
			if (!Objects.isNull(dynObj)) {
				resultDynObjs.add(dynObj);
			}
		}

		return resultDynObjs.toArray(new DynamicObject[0]);
	}

	public boolean isMultiSelect() {
		return false;
	}

	/**
	 * Casts whatever the metadata cache returns for getBillEntityNumber, so the referenced entity
	 * must be a bill entity type.
	 */
	public BillEntityType getBillEntityType() {
		return (BillEntityType) EntityMetadataCache.getDataEntityType(getBillEntityNumber());
	}

	@SimplePropertyAttribute
	@Override
	public String getNoCodeDefValue() {
		return noCodeDefValue;
	}

	public void setNoCodeDefValue(String noCodeDefValue) {
		this.noCodeDefValue = noCodeDefValue;
	}

	@Override
	public DynamicSimpleProperty createRefIDProp() {
		return super.createRefIDProp();
	}

	@Override
	public void setComplexType(IDataEntityType dynamicObjectType) {
		super.setComplexType(dynamicObjectType);
	}

	@JsonProperty("refPropIdIsString")
	@SimplePropertyAttribute(name = "refPropIdIsString")
	public boolean isRefPropIdIsString() {
		return refPropIdIsString;
	}


	public void setRefPropIdIsString(boolean refPropIdIsString) {
		this.refPropIdIsString = refPropIdIsString;
	}

	@ComplexPropertyAttribute(name = "SelectScope")
	@Override
	public SelectScope getSelectScope() {
		return selectScope;
	}
	public void setSelectScope(SelectScope selectScope) {
		this.selectScope = selectScope;
	}

	/**
	 * Default-value calculation is handled by calcDefaultValue from NoCodeProp, with this property
	 * as the target.
	 */
	public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
		calcDefaultValue(model, dataEntity,rowIndex,this);
	}

	/**
	 * Without a reference id property the column type falls back to BIGINT, matching the Long
	 * fallback of getPropertyType.
	 */
	@Override
	public int getDbType() {
		if(getRefIdProp()==null){
			return Types.BIGINT;
		}
		return super.getDbType();
	}

	/**
	 * Long is used when no complex type has been set yet, and the base class decides otherwise.
	 */
	@Override
	public Class<?> getPropertyType() {
		IDataEntityType complexType = super.getComplexType();
		if (complexType==null){
			return Long.class;
		}
		return super.getPropertyType();
	}

	@SimplePropertyAttribute(name = "RefTableKey")
	public String getRefTableKey() {
		return refTableKey;
	}

	public void setRefTableKey(String refTableKey) {
		this.refTableKey = refTableKey;
	}
	
	/**
	 * The checks run in order and the first one that decides ends the call: null value, share
	 * session, inner-table reference, view function permission, then data permission. A failed
	 * function-permission check hides the value by returning null, not by throwing.
	 */
	@Override
	public Object getDTValueFast(DynamicObject dataEntity) {
		Object value = super.getDTValueFast(dataEntity);
		if(value==null) {
			return null;
		}
		//共享会话不校验权限
		if(new CodelessShareSessionServiceImpl().isNocodeShareSession(RequestContext.get().getGlobalSessionId())) {
			return value;
		}
		String formId = getBillFormId();
		String entityNumber = getBillEntityNumber();
		String refTableKey = getRefTableKey();
		if (StringUtils.isNotBlank(refTableKey)){
			//若是子表引用主表过滤时，不校验主表的权限
			if (FormMetadataUtils.isInnerTableRefBillProp(dataEntity,refTableKey)){
				return value;
			}
		}
		//1.校验查看功能权限，无权限时返回空
		try {
			NoCodePermHelper.verifyFuncPermPassTemp(FuncPermItemEnum.view,FormMetaUtil.getAppIdByFormId(formId),entityNumber);
		} catch (Exception e) {
			return null;
		}

		//2.获取所有数据权限过滤器
		List<QFilter> permFilters = NoCodePermHelper.getDataPermFilters(formId);
		// No data-permission filters, or only null ones, means no row-level restriction, so the
		// value is returned without a query.
		if(CollectionUtils.isEmpty(permFilters) || permFilters.stream().allMatch(Objects::isNull)){
			return value;
		}
		//3.在过滤器里加上pkId，用来查询是否有权限
		QFilter pkFilter = new QFilter(getBillEntityType().getPrimaryKey().getName(), "=", getPkValue(value));
		permFilters.add(pkFilter);

		//4.判断有权限的数据是否存在
		if(QueryServiceHelper.exists(entityNumber,permFilters.toArray(new QFilter[0]))){
			return value;
		}
		return null;
	}

	/**
	 * A loaded DynamicObject gives its key value, and any other value is taken to already be the
	 * key.
	 */
	private Object getPkValue(Object value) {
		if (value instanceof DynamicObject) {
			return ((DynamicObject) value).getPkValue();
		}
		else {
			return value;
		}

	}


}
