/*
 * Reports rows whose field value is repeated, first within the submitted batch and, only when the
 * batch has no repeats, against rows already stored. Submitted values are grouped and counted, and
 * empty strings are left out of both checks. The stored check queries the primary key and value
 * for every submitted value and overlays the batch's own values on rows with the same key. It then
 * groups keys by value, so a value held by more than one key, or by a key other than the row's
 * own, is flagged.
 */
package kd.bos.nocode.ext.validate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.EntryType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.nocode.ext.property.NoCodeRefBillTableProp;

/**
 *
 * 无代码表单，文本框唯一性校验规则
 *
 **/
public class NoCodeUniqueValidator extends AbstractValidator {

    /**
     * Name of the value read from each ExtendedDataEntity to match it against stored primary keys.
     */
    static final private String ID = "id";

    protected DynamicProperty vProperty;
    /**
     * 字段标识
     */
    protected String fieldKey;
    /**
     * 字段名称
     */
    protected String fieldName;


    /**
     * 当前使用方式只在平台内使用
     *  @param vProperty
     * @param fieldKey
     * @param fieldName
     */
    public NoCodeUniqueValidator(DynamicProperty vProperty, String fieldKey, String fieldName) {
        this.vProperty = vProperty;
        this.fieldName = fieldName;
        this.fieldKey = fieldKey;
    }

    @Override
    public void initializeConfiguration() {
        super.initializeConfiguration();
    }

    @Override
    public void validate() {
        // 本次提交数据内部的唯一性
        Map<Object, Long> valueCount = Arrays.stream(dataEntities)
                .collect(Collectors.groupingBy(e -> vProperty.getValue(e.getDataEntity()), Collectors.counting()));
        // Empty text never counts as a duplicate and never goes into the query. Null is not
        // removed, and groupingBy rejects null keys, so each row must give a non-null value.
        valueCount.remove("");
        if (valueCount.values().stream().anyMatch(v -> v > 1)) {
            // Repeats inside the batch are reported on every row sharing the value, e.g. three
            // rows with "A" give three messages, and the database is not queried.
            Arrays.stream(dataEntities)
                    .filter(e -> {
                        Object value = vProperty.getValue(e.getDataEntity());
                        Long count = valueCount.get(value);
                        return count != null && count > 1;
                    })
                    .forEach(e -> addMessage(e, buildErrMessage(e)));
        } else if (!valueCount.isEmpty()) {
            // 和数据库中本身对比的唯一性
            Map<Object, List<ExtendedDataEntity>> valueMap = Arrays.stream(dataEntities).collect(Collectors.groupingBy(e -> vProperty.getValue(e.getDataEntity())));
            SqlBuilder builder = new SqlBuilder();
            // An entry with no table alias of its own is read from the table named t_nc_ plus the
            // bill id of the matching ref-bill property on the main type, keyed by fid. Otherwise
            // the parent's own table and primary key column are used.
            if (vProperty.getParent() instanceof EntryType && vProperty.getParent().getAlias() == null) {
                MainEntityType entityType = (MainEntityType) vProperty.getParent().getParent();
                NoCodeRefBillTableProp refTableProp = (NoCodeRefBillTableProp) entityType.getProperty(vProperty.getParent().getName());
                builder.append("select ").append("fid")
                        .append(",")
                        .append(vProperty.getAlias())
                        .append(" from ").append("t_nc_" + refTableProp.getBillEntityIdEx())
                        .append(" where ").appendIn(vProperty.getAlias(), valueCount.keySet().toArray());
            } else {
                builder.append("select ").append(vProperty.getParent().getPrimaryKey().getAlias())
                        .append(",")
                        .append(vProperty.getAlias())
                        .append(" from ").append(vProperty.getParent().getAlias())
                        .append(" where ").appendIn(vProperty.getAlias(), valueCount.keySet().toArray());
            }
            // Builds a primary-key to stored-value map for the stored rows that hold any of the
            // submitted values.
            Map<Object, Object> query = DB.query(DBRoute.of(vProperty.getParent().getDBRouteKey())
                    , builder, rs -> {
                        Map<Object, Object> values = new HashMap<>(64);
                        while (rs.next()) {
                            Object key = rs.getObject(1);
                            Object value = rs.getObject(2);
                            values.put(key, value);
                        }
                        return values;
                    });


            // Submitted rows that already exist replace their stored value with the submitted one,
            // so a row is judged on its new value rather than its old one.
            Map<Object, Object> replace = Arrays.stream(dataEntities)
                    .filter(e -> query.containsKey(e.getValue(ID)))
                    .collect(Collectors.toMap(e -> e.getValue(ID), e -> vProperty.getValue(e.getDataEntity())));
            query.putAll(replace);

            // 用本次提交的值覆盖库中同一主键的旧值后，按值分组检查重复
            Map<Object, Set<Object>> swap = query.entrySet().stream()
                    .collect(Collectors.groupingBy(Map.Entry::getValue, Collectors.mapping(Map.Entry::getKey, Collectors.toSet())));
            // A value's set of keys must be exactly the row's own key. E.g. stored row 5 holds "A"
            // and new row 7 submits "A": keys {5} lack 7, so row 7 is flagged, while row 5
            // resubmitting "A" alone passes.
            swap.forEach((k, v) -> valueMap.get(k)
                    .stream()
                    .filter(s -> !v.contains(s.getValue(ID)) || v.size() != 1)
                    .forEach(s -> addMessage(s, buildErrMessage(s))));
        }
    }


    /**
     * 生成提示信息
     *
     * @param extDataEntity 实体扩展信息
     * @return 提示信息
     */
    protected String buildErrMessage(ExtendedDataEntity extDataEntity) {
        // Entry rows name the entry and give a one-based row number; header fields give only the
        // field name.
        if (vProperty.getParent() instanceof EntryType) {
            return String.format(ResManager.loadKDString("“%1$s”中“%2$s”的第%3$s行的值存在重复。", "NoCodeTextUniqueValidator_1",
                    "BOS_NOCODE"), vProperty.getParent().getDisplayName().toString(), fieldName,
                    extDataEntity.getRowIndex() + 1);
        } else {
            return String.format(ResManager.loadKDString("“%1$s”的值存在重复", "NoCodeTextUniqueValidator_2", "BOS_NOCODE"), fieldName);
        }
    }
}
