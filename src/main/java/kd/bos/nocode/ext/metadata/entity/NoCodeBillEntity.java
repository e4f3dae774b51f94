/*
 * Bill entity metadata that produces a NoCodeBillEntityType and widens the referenced-property map
 * for multi-reference bill fields. After the base class fills refObjectProps, each
 * NoCodeMulRefBillField has its target bill's designer metadata loaded. Every field key of that
 * bill, plus the field's configured display properties, is then added to the set stored for that
 * bill id. The map is shared and changed in place, so sets the base class created are extended,
 * not replaced.
 */
package kd.bos.nocode.ext.metadata.entity;

import com.tongtech.backport.java.util.Arrays;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.GeoPointProp;
import kd.bos.entity.property.NameVersionEntryProp;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.dao.converter.FormMetadataConverter;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.businessfield.BillNoField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.mservice.svc.attach.IAttachmentProp;
import kd.bos.mservice.svc.picture.IPictureProp;
import kd.bos.nocode.ext.metadata.NoCodeBillEntityType;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.property.INoCodeGraphicDisplayProp;
import kd.bos.nocode.property.INoCodeRichTextProp;
import kd.bos.nocode.utils.NcEntityTypeUtil;

/**
 * @Description 无代码单据实体元数据
 */
public class NoCodeBillEntity extends BillEntity {
    private static final long serialVersionUID = -8150668557852523899L;

    /**
     * 创建动态对象类型，子类可以重写此方法创建定制的动态对象类型
     *
     * @return MainEntityType
     */
    @Override
    protected MainEntityType createDataEntityType() {
        // Ties this metadata to the type that prunes references to deleted forms at endInit.
        return new NoCodeBillEntityType();
    }

    @Override
    public void addRefPropTypes(Map<String, Set<String>> refObjectProps) {
        // Base entries are added first so that computeIfAbsent below merges into any set that
        // already exists.
        super.addRefPropTypes(refObjectProps);
        // 获取mulRefBill单对象的数据
        attachRefPropTypes2MulRefBill(refObjectProps);
    }

    /**
     * 加载mulRefBill关联表单的字段及显示属性，加入引用属性集合
     */
    private void attachRefPropTypes2MulRefBill(Map<String, Set<String>> refObjectProps) {
        for (EntityItem<?> item : this.entityMetadata.getItems()) {
            if (item instanceof NoCodeMulRefBillField) {
                NoCodeMulRefBillField mulRefBillField = (NoCodeMulRefBillField) item;
                // Resolves the stored id to the real bill entity id; a blank result skips this
                // field.
                String billEntityId = NcEntityTypeUtil.getRealBillEntityId(mulRefBillField.getBillEntityId());
                if (StringUtils.isNotBlank(billEntityId)) {
                    // Designer metadata is loaded in the current request's language.
                    Map<String, Object> content = MetadataDao.loadDesignerMetadata(billEntityId, RequestContext.get().getLang().toString());
                    if (StringUtils.isBlank(content)) {
                        continue;
                    }
                    FormMetadataConverter converter = new FormMetadataConverter();
                    FormMetadata formMeta = (FormMetadata) converter.convertTo(content);
                    List<String> propsList = new ArrayList<>(10);
                    for (EntityItem<?> entityItem : formMeta.getEntityMetadata().getItems()) {
                        // Only Field items add keys; other entity items are ignored.
                        if (entityItem instanceof Field) {
                            propsList.add(entityItem.getKey());
                        }
                    }
                    // 将mulRefBill的关联表单配置的字段添加进字段集合
                    Set<String> refProps = refObjectProps.computeIfAbsent(billEntityId, k -> new HashSet<>(propsList.size()));
                    String displayProp = mulRefBillField.getPropsDisplay();
                    // Display properties are a comma-separated list, so "name,number" adds "name"
                    // and "number"; getPropsDisplay must not be null here.
                    String[] array = displayProp.split(",");
                    propsList.addAll(Arrays.asList(array));
                    // The set drops duplicates between the field keys and the display properties.
                    refProps.addAll(propsList);
                }
            }
        }
    }

    /*
     * 排除不支持牵单取值的字段
     */
    private boolean isValidColumn(IDataEntityProperty property) {
        // Returns false for bill numbers, attachments, pictures, geo points, rich text, graphic
        // display and name-version entries, and for any property whose parent is an entry type.
        return !(property instanceof BillNoField || (property instanceof IAttachmentProp) || (property instanceof IPictureProp) || (property instanceof GeoPointProp) || (property.getParent() instanceof EntryType) || (property instanceof INoCodeRichTextProp) || (property instanceof NameVersionEntryProp) || property instanceof  INoCodeGraphicDisplayProp);
    }
}
