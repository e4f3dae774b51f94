// Stand-in for the platform's domain model type (a named set of designer element types), one per name.
package kd.bos.metadata.domainmodel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DomainModelType {
    private static final Map<String, DomainModelType> TYPES = new ConcurrentHashMap<>();
    private final String name;

    private DomainModelType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The domain model of the name, made on first use (the flag, which asks for extensions too, changes nothing here). */
    public static DomainModelType getDomainModelType(String name, boolean includeExtensions) {
        return TYPES.computeIfAbsent(name, DomainModelType::new);
    }
}
