/*
 * Holds the compare categories of the filter scheme, loaded from the classpath resource
 * /filter/NoCodeFilterMetadata.xml and cached in a static field. get() returns the cached instance
 * and builds it through getFromXml on the first call. Both methods are static synchronized and
 * lock the class, so concurrent first calls load the file once. getCompareTypes and
 * getCompareTypeById search the category list through clones of each category, and
 * getCompareTypeDTOList reduces compare types to DTOs. The category list is exposed to the
 * deserializer as a collection property of CompareCategory items.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.lang.Lang;

/**
 * <p> 无代码筛选方案元数据 </p>
 */
public class NoCodeFilterMetadata {

    private static final String CLONE_NOT_SUPPORTED_EXCEPTION_S =
            "CloneNotSupportedException:%s";

    // 缓存的元数据实例
    private static NoCodeFilterMetadata filterMetadata;
    // 分类列表
    private final List<CompareCategory> compareCategories = new ArrayList<>(10);

    /**
     * Registers the entity types of the metadata, its categories and its compare types so the
     * DCXML serializer can bind each element, and binds localized text to zh_CN. Each call parses
     * the resource again; get() returns the cached copy.
     */
    public static synchronized NoCodeFilterMetadata getFromXml() {
        List<IDataEntityType> dts = new ArrayList<>();
        dts.add(OrmUtils.getDataEntityType(NoCodeFilterMetadata.class));
        dts.add(OrmUtils.getDataEntityType(CompareCategory.class));
        dts.add(OrmUtils.getDataEntityType(CompareType.class));

        DcxmlSerializer ser = new DcxmlSerializer(dts);
        ser.getBinder().setLCId(Lang.zh_CN.toString());

        URL url = NoCodeFilterMetadata.class.getResource("/filter/NoCodeFilterMetadata.xml");
        return (NoCodeFilterMetadata) ser.deserialize(url, null);
    }

    public static synchronized NoCodeFilterMetadata get() {
        // The static is read into a local so the same reference is checked, stored and returned.
        NoCodeFilterMetadata localFilterMetadata = filterMetadata;
        if (localFilterMetadata == null) {
            localFilterMetadata = getFromXml();
            filterMetadata = localFilterMetadata;
        }
        return localFilterMetadata;
    }

    /**
     * <p> 找到一个分类下的所有条件 </p>
     *
     * @param compareGroupId 找到的分类编码
     * @return {@link CompareType} <Arrays.List>
     */
    public List<CompareType> getCompareTypes(String compareGroupId) {
        List<CompareType> list = new ArrayList<>();

        // compareGroupId is a comma list such as "1,3". Blank pieces, like the middle of "1,,3",
        // are skipped. Every other piece must parse as an int, or NumberFormatException is thrown.
        String[] groupIds = compareGroupId.split(",");

        for (String groupId : groupIds) {

            if (StringUtils.isBlank(groupId)) {
                continue;
            }

            int intGroupId = Integer.parseInt(groupId);

            for (CompareCategory cc : compareCategories) {
                // The category id is matched ignoring case, and the search stops at the first
                // match, so duplicate ids contribute only the first category.
                if (groupId.equalsIgnoreCase(cc.getId())) {
                    try {
                        // 设置关联的 groupId 为 int groupId;
                        CompareCategory compareCategory = (CompareCategory) cc.clone();
                        for (CompareType compareType : compareCategory.getCompareTypes()) {
                            compareType.setGroupId(intGroupId);
                        }

                        list.addAll(compareCategory.getCompareTypes());
                    } catch (CloneNotSupportedException e) {
                        // A clone failure is wrapped in a KDException, so callers handle no
                        // checked exception.
                        throw new KDException(e, new ErrorCode("CloneNotSupportedException:%s",
                                "CompareCategory not support clone!"));
                    }
                    break;
                }
            }
        }

        return list;
    }

    /**
     * 获取 compareType
     *
     * @param compareTypes {@link CompareType}
     * @return {@link CompareTypeDto}
     */
    public List<CompareTypeDto> getCompareTypeDTOList(List<CompareType> compareTypes) {
        // Keeps input order and copies only id, name and input-control type into each DTO; an
        // empty input yields an empty list.
        List<CompareTypeDto> compareTypeDtos = new ArrayList<>(10);
        for (CompareType compareType : compareTypes) {
            CompareTypeDto compareTypeDto = new CompareTypeDto(
                    compareType.getId(),
                    compareType.getName(),
                    compareType.getInputCtlType());
            compareTypeDtos.add(compareTypeDto);
        }

        return compareTypeDtos;
    }

    /**
     * Scans categories in order and returns the first type whose id equals compareTypeId exactly,
     * case-sensitive, or null when none matches. Unlike getCompareTypes, no groupId is set on the
     * type returned.
     */
    public CompareType getCompareTypeById(String compareTypeId) {
        for (CompareCategory cc : compareCategories) {
            try {
                CompareCategory compareCategory = (CompareCategory) cc.clone();
                for (CompareType type : compareCategory.getCompareTypes()) {
                    if (type.getId().equals(compareTypeId)) {
                        return type;
                    }
                }
            } catch (CloneNotSupportedException e) {
                throw new KDException(e, new ErrorCode("CloneNotSupportedException:%s",
                        "CompareCategory not support clone!"));
            }

        }
        return null;
    }

    /**
     * 条件分类列表
      */
    @CollectionPropertyAttribute(collectionItemPropertyType = CompareCategory.class)
    public List<CompareCategory> getCompareCategories() {
        return compareCategories;
    }
}
