// Stand-in for the platform's request context: one fixed current user, language zh_CN and one session id for the whole process.
package kd.bos.context;

import java.util.UUID;

import kd.bos.lang.Lang;

public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext(100001L, Lang.zh_CN, UUID.randomUUID().toString());

    private final long currUserId;
    private final Lang lang;
    private final String globalSessionId;

    private RequestContext(long currUserId, Lang lang, String globalSessionId) {
        this.currUserId = currUserId;
        this.lang = lang;
        this.globalSessionId = globalSessionId;
    }

    public static RequestContext get() {
        return CURRENT;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    /** The current user's id as text. */
    public String getUserId() {
        return String.valueOf(currUserId);
    }

    public Lang getLang() {
        return lang;
    }

    public String getGlobalSessionId() {
        return globalSessionId;
    }
}
