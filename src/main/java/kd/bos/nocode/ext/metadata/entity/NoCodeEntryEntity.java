/*
 * Entry entity that decides whether the entry has a required column by reading each item's
 * "FieldRequired" custom property.
 */
package kd.bos.nocode.ext.metadata.entity;

import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntryEntity;

public class NoCodeEntryEntity extends EntryEntity {

    private static final long serialVersionUID = 3946482003703416789L;

    /**
     * 获取动态必录字段
     */
    @Override
    protected Boolean existMustInputField() {
        // 分录是否存在必录列
        Boolean flagMustField = false;
        // 逐个字段检查是否配置了必录
        for (EntityItem<?> property : getItems()) {
            if (!property.getCustomProperties().containsKey("FieldRequired")) {
                continue;
            }
            // Only the string values "2" and "3" count as required, and the first match ends the
            // loop; items that lack the property or hold another value leave the result false.
            if ("2".equals(property.getCustomProperties().get("FieldRequired"))
                    || "3"
                            .equals(property.getCustomProperties().get("FieldRequired"))) {
                flagMustField = true;
                break;
            }
        }

        return flagMustField;
    }
}
