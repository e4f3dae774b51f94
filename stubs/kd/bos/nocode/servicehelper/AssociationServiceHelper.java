// Stand-in for the platform's association service helper.
package kd.bos.nocode.servicehelper;

public class AssociationServiceHelper {
}
