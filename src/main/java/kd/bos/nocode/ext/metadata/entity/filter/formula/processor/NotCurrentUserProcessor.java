/*
 * Builds a filter fragment that excludes the current request's user, ignoring the compare type and
 * any values.
 */
package kd.bos.nocode.ext.metadata.entity.filter.formula.processor;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

/**
 * <p> (createUser<>{1}) </p>
 */
public class NotCurrentUserProcessor implements NoCodeFilterMetadataProcessor {

    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {
        long userId = RequestContext.get().getCurrUserId();
        // For user 42 on creator, this gives (creator.id <> '42').
        return String.format("(%s <> '%s')", fieldName + ".id", userId);
    }
}
