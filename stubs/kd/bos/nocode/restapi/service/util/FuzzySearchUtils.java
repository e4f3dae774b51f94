// Stand-in for the no-code core's fuzzy search, reached by reflection from the module's FuzzySearchUtilsProxy: the text anywhere in any of the properties.
package kd.bos.nocode.restapi.service.util;

import java.util.Collection;
import java.util.Collections;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.orm.query.QFilter;

public final class FuzzySearchUtils {
    private FuzzySearchUtils() {
    }

    /** property1 LIKE %text% OR property2 LIKE %text% ...; with no properties, a filter no row passes. */
    public static QFilter getSearchQFilter(String formNumber, Collection<IDataEntityProperty> properties, String searchText) {
        QFilter filter = null;
        for (IDataEntityProperty property : properties) {
            QFilter like = QFilter.like(property.getName(), "%" + searchText + "%");
            filter = filter == null ? like : filter.or(like);
        }
        return filter == null ? new QFilter("id", "in", Collections.emptyList()) : filter;
    }
}
