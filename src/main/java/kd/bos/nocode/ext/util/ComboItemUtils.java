/*
 * Converts lists of runtime ValueMapItem or metadata ComboItem entries into ValueMapItemVO objects
 * through the matching ValueMapItemVO constructor, one object per entry and in the original order.
 */
package kd.bos.nocode.ext.util;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.entity.ValueMapItem;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.nocode.ext.constant.ValueMapItemVO;

public class ComboItemUtils {
    private ComboItemUtils(){}

    /**
     * A null list throws NullPointerException, and an empty list yields an empty list.
     */
    public static List<ValueMapItemVO> buildComboItemsVO(List<ValueMapItem> comboItems){
        return comboItems.stream().map(ValueMapItemVO::new).collect(Collectors.toList());
    }

    public static List<ValueMapItemVO> buildComboItemsVOByComboItems(List<ComboItem> comboItems){
        return comboItems.stream().map(ValueMapItemVO::new).collect(Collectors.toList());
    }
}
