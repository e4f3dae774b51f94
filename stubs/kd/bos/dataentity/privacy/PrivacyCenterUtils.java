// Stand-in for the platform's data privacy settings: fields marked (by the host or a test) as masked per language and scene, or encrypted; none by default.
package kd.bos.dataentity.privacy;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public final class PrivacyCenterUtils {
    private static final Set<String> DESENSITIZED = ConcurrentHashMap.newKeySet();
    private static final Set<String> ENCRYPTED = ConcurrentHashMap.newKeySet();

    private PrivacyCenterUtils() {
    }

    /** Marks a property (by entity and property name) as masked for the language and scene. */
    public static void markDesensitizeField(String entityName, String propertyName, String lang, String scene) {
        DESENSITIZED.add(entityName + "." + propertyName + "|" + lang + "|" + scene);
    }

    /** Marks a property (by entity and property name) as encrypted. */
    public static void markEncryptField(String entityName, String propertyName) {
        ENCRYPTED.add(entityName + "." + propertyName);
    }

    public static boolean isDesensitizeField(IDataEntityProperty property, String lang, String scene) {
        return DESENSITIZED.contains(fieldKey(property) + "|" + lang + "|" + scene);
    }

    public static boolean isEncryptField(IDataEntityProperty property) {
        return ENCRYPTED.contains(fieldKey(property));
    }

    private static String fieldKey(IDataEntityProperty property) {
        return (property.getParent() == null ? "" : property.getParent().getName()) + "." + property.getName();
    }
}
