// Stand-in for the platform's domain model type (a named set of designer element types): a token handed to the binder, which knows one set for all.
package kd.bos.metadata.domainmodel;

public class DomainModelType {
    private DomainModelType() {
    }

    /** A domain model of the name (neither the name nor the flag asking for extensions changes the set here). */
    public static DomainModelType getDomainModelType(String name, boolean includeExtensions) {
        return new DomainModelType();
    }
}
