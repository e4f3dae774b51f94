// Stand-in for the platform's service locator: the implementation of a service interface.
package kd.bos.service;

import java.util.Collections;

import kd.bos.coderule.api.ICoreCodeRuleService;
import kd.bos.inte.api.EnabledLang;
import kd.bos.inte.api.IInteService;
import kd.bos.lang.Lang;
import kd.bos.mservice.attachment.IAttachmentService;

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
            throw new UnsupportedOperationException("not yet: Validators on save");
        }
        if (type == IAttachmentService.class) {
            throw new UnsupportedOperationException("not yet: Form layouts, runtime controls and field edits");
        }
        throw new IllegalArgumentException("no service " + type.getName());
    }
}
