// Stand-in for the platform's dcxml serializer.
package kd.bos.dataentity.serialization;

public class DcxmlSerializer {
}
