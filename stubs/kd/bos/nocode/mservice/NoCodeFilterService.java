// Stand-in for the no-code core's filter service: turns designer filter rows into query filters.
package kd.bos.nocode.mservice;

import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;

public interface NoCodeFilterService {
    QFilter[] getQFilters(String formNumber, List<Map<String, Object>> filterRows);
}
