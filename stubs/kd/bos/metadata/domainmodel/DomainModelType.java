// Stand-in for the platform's domain model type.
package kd.bos.metadata.domainmodel;

public class DomainModelType {
}
