// Stand-in for the platform's form metadata converter.
package kd.bos.metadata.dao.converter;

public class FormMetadataConverter {
}
