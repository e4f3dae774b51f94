// Stand-in for the platform's note of a referenced entity and the properties of it that a type loads (the element type of MainEntityType.refPropTypes).
package kd.bos.entity;

import java.util.Set;

public class RefPropType {
    private final String id;
    private final Set<String> props;

    public RefPropType(String id, Set<String> props) {
        this.id = id;
        this.props = props;
    }

    public String getId() {
        return id;
    }

    public Set<String> getProps() {
        return props;
    }
}
