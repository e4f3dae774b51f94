// Stand-in for the no-code core's bill constants: the pattern of a REST filter that leaves out primary keys.
package kd.bos.nocode.constant;

import java.util.regex.Pattern;

public final class BillConsts {
    /** A REST filter that excludes primary keys, such as "id not in (1,2)", in any case. */
    public static final Pattern ID_NOT_IN_PATTERN = Pattern.compile("(?i)\\bid\\s+not\\s+in\\b");

    private BillConsts() {
    }
}
