// Stand-in for the no-code core's association service: two-way linked reference fields between forms.
package kd.bos.nocode.servicehelper;

import kd.bos.dataentity.Tuple;

public final class AssociationServiceHelper {
    private AssociationServiceHelper() {
    }

    /** (true, key of the field in the target form that links back) when the host form's field is linked two ways. */
    public static Tuple<Boolean, String> existAssociation(String hostEntityId, String fieldKey) {
        throw new UnsupportedOperationException("not yet: Reference fields at runtime");
    }
}
