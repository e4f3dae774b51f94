// Stand-in for the platform's builder of cache keys: the stand-in serves one account, whose id leads every key.
package kd.bos.entity.cache;

public class CacheKeyUtil {
    private static final String ACCOUNT_ID = "local";

    private CacheKeyUtil() {
    }

    public static String getAcctId() {
        return ACCOUNT_ID;
    }
}
