// Stand-in for the platform's imodifier property.
package kd.bos.dataentity.metadata;

public interface IModifierProperty {
}
