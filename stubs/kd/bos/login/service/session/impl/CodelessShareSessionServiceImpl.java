// Stand-in for the platform's share-session service: the sessions opened through a shared no-code link.
package kd.bos.login.service.session.impl;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CodelessShareSessionServiceImpl {
    private static final Set<String> SHARE_SESSIONS = ConcurrentHashMap.newKeySet();

    /** Marks a session as opened through a share link, as the host's share login does. */
    public static void addShareSession(String globalSessionId) {
        SHARE_SESSIONS.add(globalSessionId);
    }

    public boolean isNocodeShareSession(String globalSessionId) {
        return globalSessionId != null && SHARE_SESSIONS.contains(globalSessionId);
    }
}
