// Stand-in for the platform's service locator: the implementation of a service interface.
package kd.bos.service;

import java.util.Collections;

import kd.bos.coderule.api.ICoreCodeRuleService;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.inte.api.EnabledLang;
import kd.bos.inte.api.IInteService;
import kd.bos.lang.Lang;
import kd.bos.mservice.attachment.IAttachmentService;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public final class ServiceFactory {
    private ServiceFactory() {
    }

    public static <T> T getService(Class<T> type) {
        if (type == IInteService.class) {
            // The stand-in tenant has the current language enabled and no other.
            IInteService inteService = () -> Collections.singletonList(new EnabledLang(Lang.get().name()));
            return type.cast(inteService);
        }
        if (type == ICoreCodeRuleService.class) {
            // A coding rule is a stored bos_coderule of the entity ("bizobject"), for every org or for the rule's "org".
            ICoreCodeRuleService codeRuleService = (entityKey, dataEntity, orgId) -> ORM.create()
                    .query("bos_coderule", new QFilter[]{new QFilter("bizobject", "=", entityKey)}, null, -1).stream()
                    .anyMatch(rule -> StringUtils.isBlank(rule.get("org")) || rule.getString("org").equals(orgId));
            return type.cast(codeRuleService);
        }
        if (type == IAttachmentService.class) {
            throw new UnsupportedOperationException("not yet: Form layouts, runtime controls and field edits");
        }
        throw new IllegalArgumentException("no service " + type.getName());
    }
}
