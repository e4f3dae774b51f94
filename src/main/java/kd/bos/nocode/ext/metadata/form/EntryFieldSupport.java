/*
 * Implementers hand back the column definitions they contribute, as a list of untyped objects.
 */
package kd.bos.nocode.ext.metadata.form;

import java.util.List;

/**
 * 分录列
 */
public interface EntryFieldSupport {
    List<Object> createColumn();
}
