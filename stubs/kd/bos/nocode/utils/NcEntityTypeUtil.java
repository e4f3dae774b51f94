// Stand-in for the no-code core's entity type helpers: form ids and numbers, existence and types from the metadata registries, primary key values.
package kd.bos.nocode.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;

public final class NcEntityTypeUtil {
    private NcEntityTypeUtil() {
    }

    /** The runtime form of a designer expression; the stand-in's expressions are already in runtime form. */
    public static String getRuntimeExpression(String expression) {
        return expression;
    }

    /** The caption of a form (by id or number, optionally "appId,formId") from its registered runtime type; its number when it has none. */
    public static String getFormCaption(String formId) {
        String number = getRealBillEntityNumber(FormMetaUtil.getRealFormIdExcludeAppId(formId));
        LocaleString caption = EntityMetadataCache.getDataEntityType(number).getDisplayName();
        return caption == null || caption.toString().isEmpty() ? number : caption.toString();
    }

    /** The entity number of a form given by its id or its number; unknown values come back as given. */
    public static String getRealBillEntityNumber(String billEntityId) {
        if (billEntityId == null || billEntityId.isEmpty()) {
            return billEntityId;
        }
        try {
            return EntityMetadataCache.getDataEntityTypeById(billEntityId).getName();
        } catch (RuntimeException notAnId) {
            return billEntityId;
        }
    }

    /** The form id of a form given by its id or its number; unknown values come back as given. */
    public static String getRealBillEntityId(String billEntityId) {
        if (billEntityId == null || billEntityId.isEmpty() || isFormId(billEntityId)) {
            return billEntityId;
        }
        try {
            String id = MetadataDao.getIdByNumber(billEntityId, MetaCategory.Form);
            return id == null || id.isEmpty() ? billEntityId : id;
        } catch (RuntimeException notANumber) {
            return billEntityId;
        }
    }

    private static boolean isFormId(String formId) {
        try {
            return EntityMetadataCache.getDataEntityTypeById(formId) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Whether the runtime type of the form (by id or number) is registered. */
    public static boolean isFormExist(String formId) {
        if (formId == null || formId.isEmpty()) {
            return false;
        }
        try {
            return EntityMetadataCache.getDataEntityType(getRealBillEntityNumber(formId)) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The runtime type of the bill (by id or number), or null when it is not registered. */
    public static BillEntityType getMainEntityType(String billEntityId) {
        return isFormExist(billEntityId)
                ? (BillEntityType) EntityMetadataCache.getDataEntityType(getRealBillEntityNumber(billEntityId)) : null;
    }

    /** Whether the form (by id or number) was built by the no-code designer: its bos_formmeta row has model type NoCodeModel. */
    public static boolean isNoCodeBill(String formId) {
        if (formId == null || formId.isEmpty()) {
            return false;
        }
        DynamicObject formMeta = BusinessDataServiceHelper.loadSingle(getRealBillEntityId(formId), "bos_formmeta");
        return formMeta != null && "NoCodeModel".equalsIgnoreCase(formMeta.getString("modelType"));
    }

    /** Whether the type has a property of that name (ignoring case). */
    public static boolean existProperty(DynamicObjectType dt, String key) {
        return dt != null && key != null && dt.getProperty(key) != null;
    }

    /** A primary key value in the type the bill's key holds: text for a String key, else a number when the text is one. */
    public static Object convertPKValueType(BillEntityType dt, Object pk) {
        if (pk == null) {
            return null;
        }
        IDataEntityProperty pkProperty = dt.getPrimaryKey();
        Class<?> type = pkProperty == null ? Object.class : pkProperty.getPropertyType();
        String text = pk.toString().trim();
        if (type == String.class) {
            return text;
        }
        if (!text.matches("-?\\d+")) {
            return pk;
        }
        return type == Integer.class || type == int.class ? (Object) Integer.valueOf(text) : (Object) Long.valueOf(text);
    }

    /** The value a default value stands for; the stand-in keeps default values as they are given. */
    public static Object getOriginalValue(Object value) {
        return value;
    }

    /** The column headers of a lookup list, {key, caption}: the primary key and the select fields that exist and are not ignored. */
    public static Object getShowColumnsIncludePk(BillEntityType dt, String selectFields, Predicate<IDataEntityProperty> ignore) {
        List<Map<String, Object>> columns = new ArrayList<>();
        for (String field : selectFields.split(",")) {
            IDataEntityProperty property = dt.findProperty(field);
            if (property != null && (property == dt.getPrimaryKey() || !ignore.test(property))) {
                Map<String, Object> column = new LinkedHashMap<>();
                column.put("key", field);
                column.put("caption", property.getDisplayName() == null ? field : property.getDisplayName().toString());
                columns.add(column);
            }
        }
        return columns;
    }

    /** The tree of platform (non no-code) forms an app's reference fields may point to: those in the app's menus. */
    public static List<NoCodeTreeNode> getCosmicRefBillTreeData(String appId) {
        List<NoCodeTreeNode> nodes = new ArrayList<>();
        AppMetadata app = AppMetaServiceHelper.loadAppMetadataById(appId);
        for (AppMenuElement menu : app == null ? new ArrayList<AppMenuElement>() : app.getAppMenus()) {
            if (BlackFormUtil.isCosmicForm(menu.getFormId())) {
                nodes.add(new NoCodeTreeNode(getRealBillEntityNumber(menu.getFormId()), getFormCaption(menu.getFormId())));
            }
        }
        return nodes;
    }
}
