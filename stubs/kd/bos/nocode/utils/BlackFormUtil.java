// Stand-in for the no-code core's list of standard platform forms: a registered form not built by the no-code designer.
package kd.bos.nocode.utils;

public final class BlackFormUtil {
    private BlackFormUtil() {
    }

    public static boolean isCosmicForm(String formId) {
        return NcEntityTypeUtil.isFormExist(formId) && !NcEntityTypeUtil.isNoCodeBill(formId);
    }
}
