// Stand-in for the no-code core's association service: two-way linked reference fields between forms, as the form designer links them.
package kd.bos.nocode.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.Tuple;
import kd.bos.nocode.utils.NcEntityTypeUtil;

public final class AssociationServiceHelper {
    private static final Map<String, String> LINKS = new ConcurrentHashMap<>();

    private AssociationServiceHelper() {
    }

    private static String field(String formId, String fieldKey) {
        return NcEntityTypeUtil.getRealBillEntityNumber(formId) + "/" + fieldKey.toLowerCase();
    }

    /** Links the source form's reference field and the target form's field back to it, both ways, as the designer does. */
    public static void updateAssociation(String sourceFormId, String sourceFieldKey, String targetFormId, String targetFieldKey) {
        LINKS.put(field(sourceFormId, sourceFieldKey), targetFieldKey);
        LINKS.put(field(targetFormId, targetFieldKey), sourceFieldKey);
    }

    /** (true, key of the field in the target form that links back) when the host form's field is linked two ways, else (false, null). */
    public static Tuple<Boolean, String> existAssociation(String hostEntityId, String fieldKey) {
        String backKey = LINKS.get(field(hostEntityId, fieldKey));
        return new Tuple<>(backKey != null, backKey);
    }
}
