/*
 * Excludes the signed-in user by reading the current user id from RequestContext and returning an
 * NQ test against it, ignoring the value list.
 */
package kd.bos.nocode.ext.metadata.entity.filter.processor;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

public class NotCurrentUserProcessor implements NoCodeFilterMetadataProcessor {

    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {
        long userId = RequestContext.get().getCurrUserId();
        // The id goes in unquoted, so user 42 gives "(field NQ 42)".
        return String.format("(%s NQ %s)", fieldName, userId);
    }
}
