// Stand-in for the platform's share-session service: the stand-in's one session is a user's own, never one opened through a shared no-code link.
package kd.bos.login.service.session.impl;

public class CodelessShareSessionServiceImpl {
    public boolean isNocodeShareSession(String globalSessionId) {
        return false;
    }
}
