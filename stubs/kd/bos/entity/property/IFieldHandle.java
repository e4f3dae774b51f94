// Stand-in for the platform's ifield handle.
package kd.bos.entity.property;

public interface IFieldHandle {
}
