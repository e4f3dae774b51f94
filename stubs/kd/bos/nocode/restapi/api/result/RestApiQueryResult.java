// Stand-in for the no-code core's REST query result: the rows (maps by field name) and the page; a JSON bean.
package kd.bos.nocode.restapi.api.result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RestApiQueryResult {
    private List<Map<String, Object>> rows = new ArrayList<>();
    private int pageNo;
    private int pageSize;

    public List<Map<String, Object>> getRows() {
        return rows;
    }

    public void setRows(List<Map<String, Object>> rows) {
        this.rows = rows;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
