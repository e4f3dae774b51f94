// Stand-in for the platform's marker of a property holding the user who last modified a record.
package kd.bos.dataentity.metadata;

public interface IModifierProperty {
}
