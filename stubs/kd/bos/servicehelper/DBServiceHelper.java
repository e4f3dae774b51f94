// Stand-in for the platform's database service: string ids from the stand-in's id sequence (ORM).
package kd.bos.servicehelper;

import kd.bos.orm.ORM;

public final class DBServiceHelper {
    private DBServiceHelper() {
    }

    public static String genStringId() {
        return String.valueOf(ORM.create().genLongIds("", 1)[0]);
    }
}
