/*
 * Wraps the static getSearchQFilter method of kd.bos.nocode.restapi.service.util.FuzzySearchUtils,
 * which is resolved by reflection once at class initialization. Callers use it to build a
 * fuzzy-search QFilter from a form id, a collection of properties and the search text. Lookup
 * failures abort class initialization, and call failures are logged at debug level and rethrown as
 * KDBizException with only the message.
 */
package kd.bos.nocode.ext.proxy;

import java.lang.reflect.Method;
import java.util.Collection;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;

public class FuzzySearchUtilsProxy {
    private static final Log logger = LogFactory.getLog(FuzzySearchUtilsProxy.class);
    private static final Class<?> fuzzySearchUtilsClass;
    private static final Method getSearchQFilterMethod;

    static {
        try {
            fuzzySearchUtilsClass = Class.forName("kd.bos.nocode.restapi.service.util.FuzzySearchUtils");
            getSearchQFilterMethod = fuzzySearchUtilsClass.getMethod("getSearchQFilter",
                    String.class, Collection.class, String.class);
        } catch (Exception e) {
            logger.debug("static init error: {}", e.getMessage(), e);
            throw new KDBizException(e.getMessage());
        }
    }

    private FuzzySearchUtilsProxy() {
        throw new IllegalStateException("FuzzySearchUtilsProxy class");
    }

    public static QFilter getSearchQFilter(String formId, Collection<IDataEntityProperty> properties, String searchText) {
        try {
            // The receiver is null because the target is static, and the result is returned as is,
            // so a null filter from the target reaches the caller unchanged.
            return (QFilter) getSearchQFilterMethod.invoke(null, formId, properties, searchText);
        } catch (Exception e) {
            logger.debug("invoke kd.bos.nocode.restapi.service.util.FuzzySearchUtils#getSearchQFilter error", e);
            throw new KDBizException(e.getMessage());
        }
    }
}
