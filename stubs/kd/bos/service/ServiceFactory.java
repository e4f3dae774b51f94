// Stand-in for the platform's service locator: the enabled languages, coding rules and attachment copying, over the store.
package kd.bos.service;

import java.util.Collections;

import kd.bos.coderule.api.ICoreCodeRuleService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.inte.api.EnabledLang;
import kd.bos.inte.api.IInteService;
import kd.bos.lang.Lang;
import kd.bos.mservice.attachment.IAttachmentService;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * The attachment service copies each attachment of a field into a new stored bd_attachment row and adds a row
 * referring to the copy to the target.
 */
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
            IAttachmentService attachmentService = (source, target, pageId) -> source.forEach(row -> {
                DynamicObject attachment = row.getDynamicObject("fbasedataid");
                DynamicObject copy = new DynamicObject(attachment.getDynamicObjectType());
                attachment.getDynamicObjectType().getProperties().forEach(p -> copy.set(p.getName(), attachment.get(p.getName())));
                copy.set("id", ORM.create().genLongIds("bd_attachment", 1)[0]);
                SaveServiceHelper.save(new DynamicObject[]{copy});
                DynamicObject copied = target.addNew();
                copied.set("fbasedataid_id", copy.getPkValue());
                copied.set("fbasedataid", copy);
            });
            return type.cast(attachmentService);
        }
        throw new IllegalArgumentException("no service " + type.getName());
    }
}
