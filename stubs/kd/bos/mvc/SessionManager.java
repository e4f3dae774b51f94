// Stand-in for the platform's session manager: the current session's open views, found by page id.
package kd.bos.mvc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.IFormView;

public class SessionManager {
    private static final SessionManager CURRENT = new SessionManager();

    private final Map<String, IFormView> views = new ConcurrentHashMap<>();

    /** The stand-in runs one session. */
    public static SessionManager getCurrent() {
        return CURRENT;
    }

    public void addView(IFormView view) {
        views.put(view.getPageId(), view);
    }

    /** The open view with this page id, or null. */
    public IFormView getView(String pageId) {
        return pageId == null ? null : views.get(pageId);
    }
}
