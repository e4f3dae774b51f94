// Stand-in for the platform's designer metadata serializer (handed to layouts building their designer map).
package kd.bos.metadata.dao;

public class MetadataSerializer {
}
