// Stand-in for the platform's short id generator: a random 16-character id.
package kd.bos.dataentity.utils;

import java.util.UUID;

public final class Uuid16 {
    private Uuid16() {
    }

    public static String create() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
