/*
 * Calls the static existProperty method of kd.bos.nocode.utils.NcEntityTypeUtil through
 * reflection. The class and its (DynamicObjectType, String) method are resolved once when this
 * class initializes and cached in static fields. Each existProperty call then invokes that cached
 * Method with a null receiver and unboxes the Boolean it returns.
 */
package kd.bos.nocode.ext.proxy;

import java.lang.reflect.Method;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * NcEntityTypeUtil的代理
 */
public class EntityTypeUtilsProxy {
    private static final Log logger = LogFactory.getLog(EntityTypeUtilsProxy.class);
    private static final Class<?> entityTypeUtilsClass;
    private static final Method existPropertyMethod;

    static {
        // A failed lookup throws out of the static initializer, so class initialization fails and
        // no method here can be used afterwards.
        try {
            entityTypeUtilsClass = Class.forName("kd.bos.nocode.utils.NcEntityTypeUtil");
            existPropertyMethod = entityTypeUtilsClass.getMethod("existProperty",
                    DynamicObjectType.class, String.class);
        } catch (Exception e) {
            logger.debug("static init error: {}", e.getMessage(), e);
            throw new KDBizException(e.getMessage());
        }
    }

    private EntityTypeUtilsProxy() {
        throw new IllegalStateException("EntityTypeUtilsProxy class");
    }

    /**
     * 判断动态对象类型属性
     * @param dt DynamicObjectType
     * @param key key
     */
    public static boolean existProperty(DynamicObjectType dt, String key) {
        try {
            // Any failure, including an exception thrown inside the target method, surfaces as
            // KDBizException carrying only the original message.
            return (Boolean) existPropertyMethod.invoke(null, dt, key);
        } catch (Exception e) {
            logger.debug("invoke kd.bos.nocode.restapi.handle.PropertyHandleUtil#toMapListRoot error", e);
            throw new KDBizException(e.getMessage());
        }
    }
}
