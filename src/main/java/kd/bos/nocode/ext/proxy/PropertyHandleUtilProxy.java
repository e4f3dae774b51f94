/*
 * Exposes the static toMapListRoot2RefBill method of
 * kd.bos.nocode.restapi.handle.PropertyHandleUtil under the name toMapListRoot, finding it by
 * reflection once at class initialization. Each call passes the entity name, the full parent
 * property name, the source objects and the selected field set straight through and returns the
 * target's list of maps. Any failure becomes a KDBizException carrying only the underlying
 * message.
 */
package kd.bos.nocode.ext.proxy;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * PropertyHandleUtil的代理
 */
public class PropertyHandleUtilProxy {
    private static final Log logger = LogFactory.getLog(PropertyHandleUtilProxy.class);
    private static final Class<?> propertyHandleClass;
    private static final Method toMapListRootMethod;

    static {
        try {
            propertyHandleClass = Class.forName("kd.bos.nocode.restapi.handle.PropertyHandleUtil");
            toMapListRootMethod = propertyHandleClass.getMethod("toMapListRoot2RefBill",
                    String.class, String.class, DynamicObject[].class, Set.class);
        } catch (Exception e) {
            logger.debug("static init error: {}", e.getMessage(), e);
            throw new KDBizException(e.getMessage());
        }
    }

    public static List<Map<String, Object>> toMapListRoot(String entityName, String fullParentPropName,
                                                          DynamicObject[] sources, Set<String> selectFieldSet) {
        try {
            // The cast is unchecked, so the element types of the returned list are not verified at
            // this point.
            return (List<Map<String, Object>>) toMapListRootMethod
                    .invoke(null, entityName, fullParentPropName, sources, selectFieldSet);
        } catch (Exception e) {
            logger.debug("invoke kd.bos.nocode.restapi.handle.PropertyHandleUtil#toMapListRoot2RefBill error", e);
            throw new KDBizException(e.getMessage());
        }
    }
}
