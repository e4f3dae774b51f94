// Stand-in for the no-code core's entity type helpers.
package kd.bos.nocode.utils;

public final class NcEntityTypeUtil {
    private NcEntityTypeUtil() {
    }

    /** The runtime form of a designer expression; the stand-in's expressions are already in runtime form. */
    public static String getRuntimeExpression(String expression) {
        return expression;
    }

    public static String getFormCaption(String formId) {
        throw new UnsupportedOperationException("not yet: Bring the rest of the module into the build; registration");
    }
}
