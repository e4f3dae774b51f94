// Stand-in for the platform's domain model binder.
package kd.bos.metadata.domainmodel;

public class DomainModelBinder {
}
