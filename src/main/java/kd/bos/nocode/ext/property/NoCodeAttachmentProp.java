/*
 * Attachment property that turns configured default values into attachment ids and supplies
 * filters and validators for the field. formatDefValue accepts a JSON string of attachment
 * objects, a DynamicObjectCollection or a list of maps. For the JSON form it looks up existing
 * bd_attachment records by uid. For uids with no record it calls createNewAttachments to build and
 * save new ones, then returns the ids together. createFilterFields exposes the attachments' size,
 * name and type as filter fields, and getValidators adds MinMaxCountValidator and swaps the
 * required check for the no-code variant.
 */
package kd.bos.nocode.ext.property;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.AttachmentProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.RequiredValidator;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.operation.validate.MinMaxCountValidator;
import kd.bos.nocode.ext.validate.NoCodeRequiredValidator;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.StringUtils;

public class NoCodeAttachmentProp extends AttachmentProp implements NoCodeProp {
    private static final long serialVersionUID = 8606440000659767412L;
    public static final String ATT_ID = "id";
    private static final String ATT_PKID = "attPkId";
    private static final String BILL_NUMBER = "number";
    public static final String ATT_NAME = "name";
    private static final String ATT_SIZE = "size";
    public static final String ATT_UID = "uid";
    private static final String ATT_URL = "url";
    private static final String ATT_TYPE = "type";
    private static final String ATT_CREATOR = "creator";
    private static final String ATT_CREATETIME = "createtime";
    private static final String ATT_MODIFYTIME = "modifytime";
    private static final String ATT_DESCRIPTION = "description";
    private static final String ATT_STATUS = "status";
    private static final String ATT_TEMPFILE = "tempfile";
    private static final String ATT_SORT = "sort";
    private static final String FILESOURCE = "filesource";
    /**
     * Status value set on each record createNewAttachments saves; ATT_OFFICIAL below goes into the
     * tempfile field of those records.
     */
    private static final String ATT_SUCCESS_STATUS = "B";
    public static final String ATT_ENTITYID = "bd_attachment";
    private static final int ATT_OFFICIAL = 1;


    /**
     * Returned by getNoCodeDefValue as this field's default; it starts empty rather than null.
     */
    private String attachmentDefValue = "";
    private NoCodeDataRangeField dataRange = new NoCodeDataRangeField("0","9");

    @ComplexPropertyAttribute(name = "UploadNum")
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }

    public boolean isEnableNull() {
        return true;
    }

    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }
    
    private static final Log log = LogFactory.getLog(NoCodeAttachmentProp.class);

    @SimplePropertyAttribute(name = "UploadDefValue")
    public String getAttachmentDefValue() {
        return attachmentDefValue;
    }

    public void setAttachmentDefValue(String attachmentDefValue) {
        this.attachmentDefValue = attachmentDefValue;
    }

    public NoCodeAttachmentProp(String name, DynamicObjectType dynamicItemPropertyType) {
        super(name, dynamicItemPropertyType);
    }

    public NoCodeAttachmentProp() {

    }

    @Override
    public String getNoCodeDefValue() {
        return attachmentDefValue;
    }

    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        calcDefaultValue(model, dataEntity, rowIndex, this);
    }

    /**
     * Returns an Object[] of attachment ids. It returns null for null input, an empty string, an
     * unsupported type, or any exception, which is logged as a warning.
     */
    @Override
    public Object formatDefValue(Object value) {
        if(value==null){
            return null;
        }
        try {
            if(value instanceof String && StringUtils.isNotEmpty((String) value)){
                JSONArray attaches = JSON.parseArray((String) value);
                // A set collapses repeated uids before the query.
                HashSet<String> uids = new HashSet<>();
                for (int i = 0; i < attaches.size(); i++) {
                    JSONObject attach = attaches.getJSONObject(i);
                    uids.add(attach.getString(ATT_UID));
                }
                QFilter filter = new QFilter(ATT_UID, "in", uids);
                String selects = String.join(",", ATT_ID, ATT_UID);
                // Loads the stored attachment records whose uid is listed, reading only id and
                // uid.
                DynamicObject[] dys = BusinessDataServiceHelper.load(ATT_ENTITYID, selects, filter.toArray());
                HashMap<String, Long> data = new HashMap<>();
                ArrayList<Long> values = new ArrayList<>(data.values());
                for (DynamicObject dy : dys) {
                    data.put(dy.getString(ATT_UID), dy.getLong("id"));
                    values.add(dy.getLong("id"));
                }
                // What remains are uids with no stored record. Example: uids a, b and c with only
                // a stored leave b and c; two records are created for them, and the result holds
                // three ids.
                uids.removeAll(data.keySet());
                // 如果存在本地不存在的附件对象,就生成新的默认值附件份
                if (!uids.isEmpty()) {
                    JSONArray array = new JSONArray();
                    // Walks the original array so the full JSON objects of the missing uids, not
                    // just their uids, reach createNewAttachments.
                    for (int i = 0; i < attaches.size(); i++) {
                        JSONObject attach = attaches.getJSONObject(i);
                        String uid = attach.getString(ATT_UID);
                        if(uids.contains(uid)){
                            array.add(attach);
                        }
                    }
                    long[] newAttachments = this.createNewAttachments(array);
                    values.addAll(Arrays.stream(newAttachments).boxed().collect(Collectors.toSet()));
                }
                return values.toArray();
            } else if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection vas = (DynamicObjectCollection) value;
                return vas.stream().map(d -> d.get("fbasedataid_id")).toArray();

            } else if (value instanceof List) {
                List<Map<String, Object>> vas = (List<Map<String, Object>>) value;
                // Each map contributes its attPkId; a map without that key contributes null.
                return vas.stream().map(d -> d.get(ATT_PKID)).toArray();
            } else {
                return null;
            }
        }catch (Exception e) {
            log.warn(e);
        }
        return null;
    }

    /**
     * Builds one bd_attachment record per JSON object, giving the i-th generated id to the i-th
     * object, saves them all in one call and returns the ids in that order.
     */
    private long[] createNewAttachments(JSONArray defAttaches) {
        ArrayList<DynamicObject> allAttObjs = new ArrayList<>();
        Date now = new java.util.Date();
        long[] ids = ORM.create().genLongIds(ATT_ENTITYID, defAttaches.size());
        for (int i = 0; i < defAttaches.size(); i++) {
            JSONObject attachment = defAttaches.getJSONObject(i);
            DynamicObject attObj = BusinessDataServiceHelper.newDynamicObject(ATT_ENTITYID);
            attObj.set(ATT_ID, ids[i]);
            String fileName = (String) attachment.get(ATT_NAME);
            // The type is the text after the last dot, so report.pdf gives pdf; with no dot
            // lastIndexOf returns -1 and the whole name is used.
            String type = fileName != null ? fileName.substring(fileName.lastIndexOf('.') + 1) : "";
            // A missing size becomes 0; a non-numeric size throws NumberFormatException, which
            // formatDefValue catches and turns into null.
            long size = attachment.get("size")==null?0:Long.parseLong(attachment.get("size").toString());
            attObj.set(ATT_NAME, fileName);
            attObj.set(ATT_SIZE, size);
            attObj.set(ATT_UID, attachment.get(ATT_UID));
            attObj.set(ATT_URL, attachment.get(ATT_URL));
            attObj.set(ATT_TYPE, type);
            attObj.set(ATT_DESCRIPTION, attachment.get(ATT_DESCRIPTION));
            attObj.set(FILESOURCE, attachment.get(FILESOURCE));
            Object attSortObj = attachment.get(ATT_SORT);
            // Sort is set only when supplied, otherwise the record keeps its own value.
            if (null != attSortObj) {
                attObj.set(ATT_SORT, attSortObj);
            }
            attObj.set(ATT_TEMPFILE, ATT_OFFICIAL);
            // Each record gets a random UUID as its number, so numbers differ even for identical
            // files.
            attObj.set("number", UUID.randomUUID().toString());
            attObj.set(ATT_STATUS, ATT_SUCCESS_STATUS);
            // Create time defaults to now and is replaced by uploadTime when that key exists;
            // uploadTime and lastModified are read as epoch milliseconds and must be Long values
            // for the cast.
            attObj.set(ATT_CREATETIME, now.getTime());
            if(attachment.containsKey("uploadTime")){
                attObj.set(ATT_CREATETIME,new Date((Long) attachment.get("uploadTime")));
            }
            Object modifyTime = attachment.get("lastModified");
            if(modifyTime==null){
                attObj.set(ATT_MODIFYTIME, now.getTime());
            }else{
                attObj.set(ATT_MODIFYTIME, new Date((Long)modifyTime));
            }
            attObj.set(ATT_CREATOR, RequestContext.get().getUserId());
            allAttObjs.add(attObj);
        }
        DynamicObject[] attArrays = allAttObjs.toArray(new DynamicObject[0]);
        SaveServiceHelper.save(attArrays);
        return ids;
    }

    /**
     * Builds three filter fields for the attachments' size, name and type, each captioned as the
     * field's display name plus a size, name or type suffix.
     */
    public List<FilterField> createFilterFields(MainEntityType mainType) {
        List<FilterField> filterFields = new ArrayList<>(64);
        String refEntityId = this.getBaseEntityId();
        IDataEntityProperty refProp1 = null;
        IDataEntityProperty refProp2 = null;
        String srcKey = this.getName();
        List<String> keyList = new ArrayList<>(3);
        String attachmentSizeKey = srcKey + ".fbasedataid." + ATT_SIZE;
        String attachmentNameKey = srcKey + ".fbasedataid." + ATT_NAME;
        String attachmentTypeKey = srcKey + ".fbasedataid." + ATT_TYPE;
        keyList.add(attachmentSizeKey);
        keyList.add(attachmentNameKey);
        keyList.add(attachmentTypeKey);

        String srcPropName = this.getDisplayName().toString();
        Map<String, String> subPropNames = new HashMap<>(4);
        subPropNames.put(attachmentSizeKey, srcPropName + ".大小");
        subPropNames.put(attachmentNameKey, srcPropName + ".名称");
        subPropNames.put(attachmentTypeKey, srcPropName + ".类型");

        for (String key : keyList) {
            // Each key has three parts. For a field named att, att.fbasedataid.size splits into
            // att, fbasedataid and size, so refProp1 becomes the size property of the type reached
            // through fbasedataid, and refEntityId becomes that type's name.
            String[] keys = key.split("\\.");
            if (keys.length > 2) {
                BasedataEntityType bdType1 = (BasedataEntityType) ((BasedataProp) getDynamicCollectionItemPropertyType().getProperty(keys[1])).getComplexType();
                refProp1 = bdType1.findProperty(keys[2]);
                refEntityId = bdType1.getName();
                if (refProp1 instanceof BasedataProp && keys.length > 3) {
                    BasedataEntityType bdType2 = (BasedataEntityType) ((BasedataProp) refProp1).getComplexType();
                    refProp2 = bdType2.findProperty(keys[3]);
                    refEntityId = bdType2.getName();
                } else if (refProp1 instanceof MulBasedataProp && keys.length > 4) {
                    BasedataEntityType bdType2 = (BasedataEntityType) ((BasedataProp) getDynamicCollectionItemPropertyType().getProperty(keys[3])).getComplexType();
                    refProp2 = bdType2.findProperty(keys[4]);
                    refEntityId = bdType2.getName();
                }
            }
            FilterField filterField = new FilterField(mainType, this, refProp1, refProp2, refEntityId);
            filterField.setCaption(new LocaleString(subPropNames.get(key)));
            filterFields.add(filterField);
        }
        return filterFields;
    }

    @Override
    public List<AbstractValidator> getValidators() {
        List<AbstractValidator> validators = super.getValidators();
        validators.add(new MinMaxCountValidator(this, this.getName(), this.getDisplayName().toString()));
        // For must-input fields each RequiredValidator from the base list is removed before the
        // NoCodeRequiredValidator is added, so only base-supplied ones are dropped.
        if (this.isMustInput()) {
            validators.removeIf(RequiredValidator.class::isInstance);
            NoCodeRequiredValidator requiredValidator = new NoCodeRequiredValidator(this.getCompareProp(), this.getName(), this.getDisplayName().toString(),
                    this.getValueComparator());
            validators.add(requiredValidator);
        }

        return validators;
    }

    public boolean isSupportQingAnalysis() {
        return false;
    }
}
