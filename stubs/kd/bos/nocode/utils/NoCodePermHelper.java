// Stand-in for the no-code core's permission checks: denied function items, data filters and shares the host fills; else all allowed, no form published.
package kd.bos.nocode.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.nocode.NoCodePermissionServiceHelper;

public final class NoCodePermHelper {
    private static final Set<String> DENIED_FUNC_PERMS = ConcurrentHashMap.newKeySet();
    private static final Map<String, List<QFilter>> DATA_PERM_FILTERS = new ConcurrentHashMap<>();
    private static final Map<String, String> SHARE_APPS = new ConcurrentHashMap<>();

    private NoCodePermHelper() {
    }

    private static String form(String formId) {
        return NcEntityTypeUtil.getRealBillEntityNumber(FormMetaUtil.getRealFormIdExcludeAppId(formId));
    }

    /** Takes a function permission item on a form (id or number) from the current user. */
    public static void denyFuncPerm(FuncPermItemEnum item, String formId) {
        DENIED_FUNC_PERMS.add(form(formId) + "/" + item.getId());
    }

    /** Limits the rows of a form the current user may see to those the filter accepts. */
    public static void addDataPermFilter(String formId, QFilter filter) {
        DATA_PERM_FILTERS.computeIfAbsent(form(formId), k -> new ArrayList<>()).add(filter);
    }

    /** Opens a share of an app under the share id, as the host does when a user shares an app. */
    public static void addShare(String shareId, String appId) {
        SHARE_APPS.put(shareId, appId);
    }

    /** Whether the share id is an open share (of the app, when one is given). */
    public static boolean isShare(String appId, String formId, String shareId) {
        String shareApp = shareId == null ? null : SHARE_APPS.get(shareId);
        return shareApp != null && (appId == null || appId.equals(shareApp));
    }

    /** Whether the form is published to the app's shares: nothing publishes a form here. */
    public static boolean checkPublishEnt(String appId, String formId) {
        return false;
    }

    public static boolean checkFuncPerm(FuncPermItemEnum item, String formId) {
        return !DENIED_FUNC_PERMS.contains(form(formId) + "/" + item.getId());
    }

    public static boolean checkFuncPermInNoCode(FuncPermItemEnum item, String formNumber) {
        return checkFuncPerm(item, formNumber);
    }

    /** Throws when the current user lacks the function permission item on the form. */
    public static void verifyFuncPermPassTemp(FuncPermItemEnum item, String appId, String entityNumber) {
        if (!checkFuncPerm(item, entityNumber)) {
            throw new KDBizException(String.format("没有“%s”的“%s”权限", entityNumber, item.getId()));
        }
    }

    /** The data filters of the form for the current user, as a new mutable list. */
    public static List<QFilter> getDataPermFilters(String formId) {
        return new ArrayList<>(DATA_PERM_FILTERS.getOrDefault(form(formId), new ArrayList<>()));
    }

    /** Whether the current user may see the row: no data filter, or the row passes them. */
    public static boolean checkDataPermInNoCode(String formNumber, Object pk) {
        List<QFilter> filters = getDataPermFilters(formNumber);
        if (filters.stream().allMatch(Objects::isNull)) {
            return true;
        }
        filters.add(new QFilter("id", "=", pk));
        return QueryServiceHelper.exists(form(formNumber), filters.toArray(new QFilter[0]));
    }

    /** The stand-in has one set of data filters for seeing and editing. */
    public static boolean checkDataEditPermInNoCode(String formNumber, Object pk) {
        return checkDataPermInNoCode(formNumber, pk);
    }

    /** The keys of the fields the current user may not view on the form. */
    public static Set<String> getNoViewFieldPermSet(String formId) {
        return new HashSet<>(NoCodePermissionServiceHelper.getNoPermProperties(RequestContext.get().getCurrUserId(), form(formId))
                .getOrDefault(FuncPermItemEnum.view.getId(), new HashSet<>()));
    }
}
