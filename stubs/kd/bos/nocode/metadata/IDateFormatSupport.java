// Stand-in for the platform's idate format support.
package kd.bos.nocode.metadata;

public interface IDateFormatSupport {
}
