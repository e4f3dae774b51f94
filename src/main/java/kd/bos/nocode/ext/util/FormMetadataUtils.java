/*
 * Reads form and entity metadata through MetadataDao and EntityMetadataCache to answer questions
 * about a form's fields: which are hidden, what status each has, which system fields the designer
 * placed, and whether a form exists or is a no-code bill. It also writes metadata: it renames a
 * form and its entity together, and deletes a page in one transaction by removing the unit
 * relation row, the form and entity metadata and the app menu entry, then rebuilding runtime
 * metadata where the page type asks for it. getTableMetas and getMetadataById turn designer
 * metadata into reduced designer maps for referenced forms. Most methods read the database on
 * every call, so callers should fetch once and reuse the result.
 */
package kd.bos.nocode.ext.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IComplexProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.dao.converter.FormMetadataConverter;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.nocode.ext.constant.ElementCategoryEnum;
import kd.bos.nocode.ext.constant.FieldStatusEnum;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.metadata.form.NoCodeBillFormAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeBizButtonAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeSystemAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeTextFieldAp;
import kd.bos.nocode.ext.property.NoCodeBillNoProp;
import kd.bos.nocode.ext.property.NoCodeCreateDateProp;
import kd.bos.nocode.ext.property.NoCodeCreatorProp;
import kd.bos.nocode.ext.property.NoCodeModifierProp;
import kd.bos.nocode.ext.property.NoCodeModifyDateProp;
import kd.bos.nocode.ext.property.NoCodeRefBillTableProp;
import kd.bos.nocode.property.INoCodeRefBillProp;
import kd.bos.nocode.utils.NcEntityTypeUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

import org.apache.commons.lang3.ClassUtils;
import org.jetbrains.annotations.NotNull;

/**
 * @description 元数据工具类
 */
public class FormMetadataUtils {
    private static final Log log = LogFactory.getLog(FormMetadataUtils.class);
    /**
     * Keys of the result maps returned by MetadataDao.delFormMetadata and
     * AppMetaServiceHelper.save, read by deletePage and deleteMenu.
     */
    private static final String KEY_SUCCESS = "success";
    private static final String MESSAGE = "message";

    private FormMetadataUtils() {
    }

    /**
     * 数据库访问，勿频繁调用
     *
     * @param formNumber
     * @return
     */
    public static List<String> getHideFields(String formNumber) {
        Map<String, List<NoCodeFieldAp>> status2FieldApList = getStatus2FieldApList(formNumber);
        // Only NoCodeFieldAp controls grouped under the hidden status code count here; other
        // invisible controls are ignored, unlike in the two-argument overload.
        List<NoCodeFieldAp> noCodeFieldAps = status2FieldApList.get(FieldStatusEnum.HIDDEN.getCode());
        if (CollectionUtils.isEmpty(noCodeFieldAps)) {
            return new ArrayList<>(0);
        }

        return noCodeFieldAps.stream().map(AbstractElement::getKey).collect(Collectors.toList());
    }

    /**
     * 数据库访问，勿频繁调用
     * 获取表单字段的状态
     *
     * @param formNumber
     * @return key-状态 隐藏、不显隐、禁用，初始化获取一次，功能中需要重复获取性能影响大
     */
    public static Map<String, List<NoCodeFieldAp>> getStatus2FieldApList(String formNumber) {
        // The form number is first resolved to a metadata id, and the form metadata is then read
        // by that id.
        String formId = MetadataDao.getIdByNumber(formNumber, MetaCategory.Form);
        FormMetadata formMetadata = (FormMetadata) MetadataDao.readMeta(formId, MetaCategory.Form);
        List<ControlAp<?>> items = formMetadata.getItems();

        // Keeps NoCodeFieldAp and all its subclasses, as getFieldKey2Status does. Fields are
        // grouped by getStatus, and a null status makes groupingBy throw.
        return items.stream()
                .filter(item -> NoCodeFieldAp.class.isAssignableFrom(item.getClass()))
                .map(NoCodeFieldAp.class::cast)
                .collect(Collectors.groupingBy(NoCodeFieldAp::getStatus, Collectors.toList()));
    }

    /**
     * 数据库访问，勿频繁调用
     * 获取表单字段的状态
     *
     * @param formId
     * @return key-状态 隐藏、不显隐、禁用，初始化获取一次，功能中需要重复获取性能影响大
     */
    public static Map<String, String> getFieldKey2Status(String formId) {
        // Unlike the other status method, this one takes the form id directly, so no number lookup
        // is made.
        FormMetadata formMetadata = (FormMetadata) MetadataDao.readMeta(formId, MetaCategory.Form);
        List<ControlAp<?>> items = formMetadata.getItems();

        // Collectors.toMap throws IllegalStateException if two field controls share a key, and
        // NullPointerException if any status is null.
        return items.stream().filter(item -> NoCodeFieldAp.class.isAssignableFrom(item.getClass())).
                map(NoCodeFieldAp.class::cast).collect(Collectors.toMap(AbstractElement::getKey, NoCodeFieldAp::getStatus));

    }

    /**
     * 数据库访问，勿频繁调用
     *
     * @param formNumber
     * @param containRecord 包含系统字段 单据编号、创建人、创建时间、修改人、修改时间
     * @return
     */
    public static List<String> getHideFields(String formNumber,boolean containRecord) {
        String formId = MetadataDao.getIdByNumber(formNumber, MetaCategory.Form);
        FormMetadata formMetadata = (FormMetadata) MetadataDao.readMeta(formId, MetaCategory.Form);
        List<ControlAp<?>> items = formMetadata.getItems();
        List<String> hideFieldList = new ArrayList<>(5);
        // This overload uses isInvisible on every control, not only NoCodeFieldAp, so any hidden
        // control key is collected.
        for (ControlAp<?> item : items) {
            if (item.isInvisible()) {
                hideFieldList.add(item.getKey());
            }
        }
        // Without containRecord, the invisible control keys are the whole result and the entity
        // type is never read.
        if (!containRecord) {
            return hideFieldList;
        }

        // Both system field lists are property names taken from the runtime entity type, and they
        // are built before the settings are checked.
        List<String> recordInfoFieldList = getRecordFieldList(formNumber);
        List<String> billNoFieldList = getBillNoFieldList(formNumber);
        // Only the first NoCodeBillFormAp is read; without one, no system field is added. If
        // record info is on and the bill number setting is absent, the four audit fields stay
        // visible and the bill number fields are added as hidden.
        items.stream().filter(item -> item instanceof NoCodeBillFormAp)
                .map(NoCodeBillFormAp.class::cast).findFirst().ifPresent(formAp -> {
                    String sysSetting = formAp.getSysSetting();
                    Map<String, Object> sysSettingMap = SerializationUtils.fromJsonString(sysSetting, Map.class);
                    if (!enableRecordInfo(sysSettingMap)) {
                        hideFieldList.addAll(recordInfoFieldList);
                    }
                    if (!enableBillNo(sysSettingMap)) {
                        // 单据编号
                        hideFieldList.addAll(billNoFieldList);
                    }
                });

        return hideFieldList;
    }

    /**
     * Collects the names of NoCodeBillNoProp properties on the runtime entity type; the list is
     * empty when there are none.
     */
    private static List<String> getBillNoFieldList(String formNumber) {
        return EntityMetadataCache.getDataEntityType(formNumber).getProperties().stream().filter(FormMetadataUtils::isBillNoField).
                map(IMetadata::getName).collect(Collectors.toList());
    }

    private static List<String> getRecordFieldList(String formNumber) {
        // Collects the names of the creator, create date, modifier and modify date properties on
        // the runtime entity type.
        return EntityMetadataCache.getDataEntityType(formNumber).getProperties().stream().filter(FormMetadataUtils::isRecordField).
                map(IMetadata::getName).collect(Collectors.toList());
    }

    private static boolean isRecordField(IDataEntityProperty property) {
        return property instanceof NoCodeCreatorProp ||
                property instanceof NoCodeCreateDateProp ||
                property instanceof NoCodeModifierProp ||
                property instanceof NoCodeModifyDateProp;
    }

    private static boolean isBillNoField(IDataEntityProperty property) {
        return property instanceof NoCodeBillNoProp;
    }
    /**
     * Gives the simple class name in lower case, e.g. NoCodeTextField.class gives
     * "nocodetextfield".
     */
    public static String getLowerCaseName(Class<?> clazz) {
        return ClassUtils.getSimpleName(clazz).toLowerCase();
    }

    /**
     * True only when the map is present and the record info entry is a Boolean true; a missing
     * entry counts as disabled, and a non-Boolean value throws ClassCastException.
     */
    public static boolean enableRecordInfo(Map<String, Object> sysSettingMap) {
        return Objects.nonNull(sysSettingMap)
                && Objects.nonNull(sysSettingMap.get(ElementCategoryEnum.System_CategoryRecordInfo.toString()))
                && (Boolean) sysSettingMap.get(ElementCategoryEnum.System_CategoryRecordInfo.toString());
    }

    /**
     * Same rule as enableRecordInfo, applied to the bill number entry.
     */
    public static boolean enableBillNo(Map<String, Object> sysSettingMap) {
        return Objects.nonNull(sysSettingMap)
                && Objects.nonNull(sysSettingMap.get(ElementCategoryEnum.System_CategoryBillNo.toString()))
                && (Boolean) sysSettingMap.get(ElementCategoryEnum.System_CategoryBillNo.toString());
    }


    /**
     * 获取当前表单所需的系统字段
     * @param formNumber 表单number
     * @return [单据编号、创建人、创建时间、最后修改人、最后修改时间]
     */
    public static boolean[] getSysFieldInDesigner(String formNumber, Map<String, IDataEntityProperty> fields) {
        boolean[] existFlags = new boolean[5];
        String formId = MetadataDao.getIdByNumber(formNumber, MetaCategory.Form);
        FormMetadata formMetadata = (FormMetadata) MetadataDao.readMeta(formId, MetaCategory.Form);
        List<ControlAp<?>> items = formMetadata.getItems();

        // Only NoCodeSystemAp controls are checked, and each control's property type is looked up
        // in the caller's fields map by control key. A key missing from that map, or a property of
        // another type, leaves every flag false, and a repeated type just sets the same flag
        // again.
        List<NoCodeSystemAp> systemAps = items.stream().filter(item -> item instanceof NoCodeSystemAp)
                .map(NoCodeSystemAp.class::cast)
                .collect(Collectors.toList());
        for (NoCodeSystemAp systemAp : systemAps) {
            String key = systemAp.getKey();
            IDataEntityProperty prop = fields.get(key);
            if (prop instanceof NoCodeBillNoProp) {
                existFlags[0] = true;
            } else if (prop instanceof NoCodeCreatorProp) {
                existFlags[1] = true;
            } else if (prop instanceof NoCodeCreateDateProp) {
                existFlags[2] = true;
            } else if (prop instanceof NoCodeModifierProp) {
                existFlags[3] = true;
            } else if (prop instanceof NoCodeModifyDateProp) {
                existFlags[4] = true;
            }
        }

        return existFlags;
    }

    /**
     * 按表单id判断表单元数据是否存在
     *
     * @param formId
     * @return
     */
    public static boolean existByFormId(String formId) {
        formId = NcEntityTypeUtil.getRealBillEntityId(formId);
        // The id is mapped to the real bill entity id first, and any exception from the cache
        // lookup is read as "form does not exist".
        try {
            EntityMetadataCache.getDataEntityTypeById(formId);
        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * 按表单number判断表单元数据是否存在
     *
     * @param formNumber
     * @return
     */
    public static boolean existByFormNumber(String formNumber) {
        formNumber = NcEntityTypeUtil.getRealBillEntityNumber(formNumber);
        // Same check by number; the failure is logged at debug level before false is returned.
        try {
            EntityMetadataCache.getDataEntityType(formNumber);
        } catch (Exception e) {
            log.debug("表单不存在：{}。", e.getMessage(), e);
            return false;
        }

        return true;
    }

    /**
     * Renaming has no effect unless both the form and the entity metadata exist under the same id.
     */
    public static void setFormName(String formId, LocaleString name, String menuType) {
        FormMetadata formMetadata = (FormMetadata) MetadataDao.readMeta(formId, MetaCategory.Form);
        EntityMetadata entityMetadata = (EntityMetadata) MetadataDao.readMeta(formId, MetaCategory.Entity);
        if (Objects.isNull(formMetadata) || Objects.isNull(entityMetadata)) {
            return;
        }
        // The name is set on the form, its root control, the entity and its root entity, so all
        // four show the same name.
        formMetadata.setName(name);
        formMetadata.getRootAp().setName(name);
        entityMetadata.setName(name);
        entityMetadata.getRootEntity().setName(name);
        MetadataWriter writer;
        // A "custom" menu type saves through the DynamicFormModel writer; any other value, null
        // included, uses NoCodeModel.
        if ("custom".equals(menuType)) {
            writer = new MetadataWriter("DynamicFormModel");
        } else {
            writer = new MetadataWriter("NoCodeModel");
        }
        // Form and entity metadata are passed to the writer in a single save call.
        writer.save(Boolean.FALSE, new AbstractMetadata[] {formMetadata, entityMetadata});

    }

    public static boolean isNoCodeBill(String formId) {
        // Resolves to the real bill entity id, then compares the stored modelType with
        // "NoCodeModel", ignoring case; a form with no row gives false.
        formId = NcEntityTypeUtil.getRealBillEntityId(formId);
        QFilter filter = new QFilter("id", "=", formId);
        DynamicObject dynamicObject = QueryServiceHelper.queryOne("bos_formmeta", "modelType", new QFilter[]{filter});

        return Objects.nonNull(dynamicObject) && "NoCodeModel".equalsIgnoreCase(dynamicObject.getString("modelType"));
    }

    /**
     * 从表单运行期元数据获取按钮组件，按 index 排序
     */
    public static List<NoCodeBizButtonAp> getBizButtonsRuntimeMeta(String formId) {
        // A form that does not exist yields an empty list. Otherwise the buttons are sorted by
        // ascending index, and since sorting an ordered stream is stable, equal indexes keep their
        // metadata order.
        List<NoCodeBizButtonAp> result = new ArrayList<>();
        if (NcEntityTypeUtil.isFormExist(formId)) {
            FormMetadata formMetadata = (FormMetadata)MetadataDao.readMeta(formId, MetaCategory.Form);
            return formMetadata.getItems().stream()
                .filter(i -> i instanceof NoCodeBizButtonAp)
                .map(NoCodeBizButtonAp.class::cast)
                .sorted(Comparator.comparingInt(ControlAp::getIndex))
                .collect(Collectors.toList());
        }

        return result;
    }

    public static boolean isRefBillDeleted(INoCodeRefBillProp p) {
        // Only a property that is also an IComplexProperty can count as deleted, and only when its
        // complex type is null; any other property gives false.
        return p instanceof IComplexProperty && ((IComplexProperty)p).getComplexType() == null;
    }

    /**
     * 删除表单及菜单
     * @param formId
     * @param appId
     * @return
     */
    public static String deletePage(String formId, String appId) {
        // Steps run in a fixed order inside one transaction: load the page's masterid and type,
        // delete the unit relation, delete the form and entity metadata, delete the menu, then
        // clean runtime metadata. The page row is read first, before its metadata is deleted.
        try (TXHandle tx = TX.required("FormMetadataUtils_deletePage")) {
            // 查询所属的摘要
            DynamicObject pageObject = BusinessDataServiceHelper.loadSingleFromCache(formId, "bos_formmeta",
                "masterid,type");

            // 删除单据与摘要关系
            try {
                QFilter f1 = new QFilter("form", "=", formId);
                QFilter[] filters = new QFilter[] {f1};
                // queryOne returns at most one row, so at most one relation record is deleted.
                DynamicObject dyc = QueryServiceHelper.queryOne("bos_devportal_unitrelform", "id", filters);
                if (dyc != null) {
                    String pkId = dyc.getString("id");
                    String[] pkIds = new String[] {pkId};
                    MainEntityType met = EntityMetadataCache.getDataEntityType("bos_devportal_unitrelform");
                    DeleteServiceHelper.delete(met, pkIds);
                }

                // 删除form元数据表和entity元数据表
                Map<String, Object> delResult = MetadataDao.delFormMetadata(formId);
                // If the delete result has no success entry, the menu is left alone and the method
                // goes on to runtime cleanup.
                if (delResult.get(KEY_SUCCESS) != null) {
                    String returnInfo = "";
                    // 判断是否删除成功，删除不成功，返回失败原因
                    if (!(Boolean)delResult.get(KEY_SUCCESS)) {
                        if (delResult.get(MESSAGE) != null) {
                            returnInfo = (String)delResult.get(MESSAGE);
                        } else {
                            returnInfo = "元数据有依赖，删除失败";
                        }
                        tx.markRollback();
                        return returnInfo;
                    }

                    // 删除对应菜单节点
                    returnInfo = deleteMenu(formId, appId);
                    if (StringUtils.isNotBlank(returnInfo)) {
                        return returnInfo;
                    }
                }
            } catch (Exception exception) {
                // An exception rolls back the whole transaction, as a failed metadata deletion does
                // above, so the relation delete that ran earlier is undone.
                tx.markRollback();
                log.debug(exception.getMessage(), exception);
                return exception.getMessage();
            }

            try {
                // 删除运行期元数据
                List<String> formIdList = new ArrayList<>();
                String devType = pageObject.getString("type");
                // Only when the page type is "2" are the sub runtime metadata of the masterid
                // cleared and its runtime metadata rebuilt; other types skip this block. A null
                // pageObject throws here and ends in the catch below.
                if ("2".equals(devType)) {
                    formId = pageObject.getString("masterid");
                    formIdList.add(formId);
                    MetadataDao.clearSubRuntimeMeta(formIdList);
                    MetadataDao.rebuildRuntimeMetaById(formId);
                }
            } catch (Exception e) {
                log.debug(e.getMessage(), e);
                // A cleanup failure returns a message but does not mark rollback, so the deletions
                // above are committed when the handle closes.
                return "清理运行期元数据缓存存在异常";
            }
        }

        // Null means every step succeeded; each failure path returns a message.
        return null;
    }

    /**
     * Returns null when the app is missing, when no menu points at the form, or when the save
     * succeeds; otherwise it returns the save message or a fixed fallback.
     */
    private static String deleteMenu(String formId, String appId) {
        AppMetadata appMetadata = AppMetaServiceHelper.loadAppMetadataById(appId);
        if (appMetadata == null) {
            return null;
        }

        // 删除菜单
        List<AppMenuElement> appMenus = appMetadata.getAppMenus();
        Iterator<AppMenuElement> menuElementIterator = appMenus.iterator();
        while (menuElementIterator.hasNext()) {
            AppMenuElement appMenu = menuElementIterator.next();
            // Menu form ids are compared with the page id ignoring case; a menu with a null form
            // id never matches.
            if (!formId.equalsIgnoreCase(appMenu.getFormId())) {
                continue;
            }
            menuElementIterator.remove();
            // The whole app metadata is saved right after the single removal, and an empty save
            // result counts as success.
            Map<String, Object> saveResult = AppMetaServiceHelper.save(appMetadata);
            // 保存菜单，保存不成功，返回失败的原因
            if (saveResult.size() > 0 && !Boolean.valueOf(saveResult.get(KEY_SUCCESS).toString())) {
                String errorMessage = (String) saveResult.get(MESSAGE);
                if (StringUtils.isEmpty(errorMessage)) {
                    return "删除菜单失败";
                } else {
                    return errorMessage;
                }
            }
            // Only the first matching menu is removed and saved; later menus for the same form
            // stay.
            break;
        }

        return null;
    }

    /**
     * 获取需要更新成实体服务的元数据列表
     *
     * @param designerMetadata
     * @return
     */
    @NotNull
    public static List<Map<String, Object>> getTableMetas(Map<String, Object> designerMetadata) {
        // Converts the designer map to form metadata and collects the billEntityIdEx of every
        // NoCodeRefBillTable. The set removes duplicates, so two tables that reference one form
        // give a single entry, and the result order follows the HashSet.
        Set<String> formSet = new HashSet<>(10);
        // 收集引用表单的表单id
        FormMetadataConverter converter = new FormMetadataConverter();
        FormMetadata metadata = (FormMetadata)converter.convertTo(designerMetadata);
        EntityMetadata entityMetadata = metadata.getEntityMetadata();
        List<EntityItem<?>> items = entityMetadata.getItems();
        for (EntityItem<?> item : items) {
            if (!(item instanceof NoCodeRefBillTable)) {
                continue;
            }

            NoCodeRefBillTable table = (NoCodeRefBillTable)item;
            formSet.add(table.getBillEntityIdEx());
        }

        List<Map<String, Object>> tableMetas = new ArrayList<>(10);
        if (!formSet.isEmpty()) {
            for (String formId : formSet) {
                // Each referenced form is loaded and reduced separately, so every distinct id
                // costs one designer metadata read.
                Map<String, Object> meta = getMetadataById(formId);
                tableMetas.add(meta);
            }
        }

        return tableMetas;
    }

    /**
     * 获取元数据表单信息
     *
     * @param formId 表单id
     * @return
     */
    public static Map<String, Object> getMetadataById(String formId) {
        // The real bill entity id is used only to load metadata; the caller's formId decides the
        // base-table branch and is returned as billEntityIdEx.
        String id = NcEntityTypeUtil.getRealBillEntityId(formId);
        Map<String, Object> designerMetadata =
            MetadataDao.loadDesignerMetadata(id, RequestContext.get().getLang().toString());

        String localeId = RequestContext.get().getLang().toString();
        FormMetadataConverter converter = new FormMetadataConverter();
        FormMetadata metadata = (FormMetadata)converter.convertTo(designerMetadata);
        EntityMetadata entityMetadata = metadata.getEntityMetadata();
        List<EntityItem<?>> items = entityMetadata.getItems();
        // Both key maps are built before any removal, so removing entries from items and
        // controlAps does not disturb the loops below. toMap throws if two items or two controls
        // share a key.
        Map<String, EntityItem<?>> key2Item = items.stream().collect(Collectors.toMap(AbstractElement::getKey, Function.identity()));
        List<ControlAp<?>> controlAps = metadata.getItems();
        Map<String, ControlAp<?>> key2Ap = controlAps.stream().collect(Collectors.toMap(AbstractElement::getKey, Function.identity()));
        // 元数据转换，省略关联
        if (!"bos_user".equals(formId) && !"bos_adminorg".equals(formId)) {
            // Only entity items that have a control with the same key are visited; items without a
            // control are kept unchanged.
            for (Map.Entry<String, ControlAp<?>> entry : key2Ap.entrySet()) {
                ControlAp<?> controlAp = entry.getValue();
                EntityItem<?> item = key2Item.get(entry.getKey());
                if (item instanceof NoCodeRefBillTable) {
                    NoCodeRefBillTable table = (NoCodeRefBillTable)item;
                    // A table whose sourceForm is "1" also takes its linked reference field, found
                    // by getRefBillKey, out of both lists.
                    if ("1".equals(table.getSourceForm())) {
                        EntityItem<?> refBill = key2Item.get(table.getRefBillKey());
                        ControlAp<?> refBillControlAp = key2Ap.get(table.getRefBillKey());
                        items.remove(refBill);
                        controlAps.remove(refBillControlAp);
                    }
                    items.remove(item);
                    controlAps.remove(controlAp);
                } else if (item != null && item.getParentId() != null && item.getParentId().length() == 3) {
                    //去除子组件
                    items.remove(item);
                    controlAps.remove(controlAp);
                }
            }
        } else {
            // 基础表，只保留名称、编码（人员另有性别、电话、邮箱），并转成文本字段
            String displayProp = "bos_user".equals(formId) ? "name,number,gender,phone,email" : "name,number";
            String[] displayFieldKeys = displayProp.split(",");
            List<String> displayKeyList = Arrays.asList(displayFieldKeys);
            for (Map.Entry<String, ControlAp<?>> entry : key2Ap.entrySet()) {
                ControlAp<?> controlAp = entry.getValue();
                EntityItem<?> item = key2Item.get(entry.getKey());
                if (!displayKeyList.contains(controlAp.getKey())) {
                    items.remove(item);
                    controlAps.remove(controlAp);
                    continue;
                }

                items.remove(item);
                controlAps.remove(controlAp);
                // The new text field and its control reuse the removed item's id, key and name,
                // and the control points to the field by that id.
                NoCodeTextField field = new NoCodeTextField();
                field.setId(item.getId());
                field.setKey(item.getKey());
                field.setName(item.getName());
                items.add(field);
                NoCodeTextFieldAp fieldAp = new NoCodeTextFieldAp();
                fieldAp.setId(field.getId());
                fieldAp.setFieldId(field.getId());
                fieldAp.setField(field);
                fieldAp.setKey(field.getKey());
                fieldAp.setName(field.getName());
                controlAps.add(fieldAp);
            }
        }

        // Designer metadata is rebuilt from the reduced form in the request language and wrapped
        // with the caller's formId.
        designerMetadata = metadata.buildDesignMeta(localeId);
        Map<String, Object> formData = new HashMap<>();
        formData.put("billEntityIdEx", formId);
        formData.put("data", designerMetadata);

        return formData;
    }

    /**
     * 判断当前单据体字段是否内嵌关联
     * @param dataEntity
     * @param refTableKey
     * @return
     */
    public static boolean isInnerTableRefBillProp(DynamicObject dataEntity, String refTableKey) {
        // Null arguments throw NullPointerException, and an entity whose form does not exist gives
        // false.
        Objects.requireNonNull(dataEntity);
        Objects.requireNonNull(refTableKey);

        String entityNumber = dataEntity.getDynamicObjectType().getName();
        if (!existByFormNumber(entityNumber)) {
            return false;
        }

        // The property found under refTableKey is cast to NoCodeRefBillTableProp, so a key naming
        // another property type throws ClassCastException, while a missing key gives false. Only a
        // sourceForm of "1" gives true.
        NoCodeRefBillTableProp property = (NoCodeRefBillTableProp)EntityMetadataCache.getDataEntityType(entityNumber)
            .findProperty(refTableKey);
        return Objects.nonNull(property) && "1".equals(property.getSourceForm());
    }
}
