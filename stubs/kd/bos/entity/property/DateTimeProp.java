// Stand-in for the platform's date-time field property: its display format (default yyyy-MM-dd HH:mm:ss), region type and range pairing.
package kd.bos.entity.property;

import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeProp extends FieldProp {
    private String displayFormatString;
    private int regionType;
    private String relateDateTimeRange;
    private boolean startDateTimeRange;

    /** A new format for the display format string, or for date and time to the second when none is set. */
    public DateFormat getDateFormat() {
        return new SimpleDateFormat(displayFormatString == null || displayFormatString.isEmpty() ? "yyyy-MM-dd HH:mm:ss" : displayFormatString);
    }

    public void setDisplayFormatString(String displayFormatString) {
        this.displayFormatString = displayFormatString;
    }

    public int getRegionType() {
        return regionType;
    }

    public void setRegionType(int regionType) {
        this.regionType = regionType;
    }

    public String getRelateDateTimeRange() {
        return relateDateTimeRange;
    }

    public void setRelateDateTimeRange(String relateDateTimeRange) {
        this.relateDateTimeRange = relateDateTimeRange;
    }

    public boolean isStartDateTimeRange() {
        return startDateTimeRange;
    }

    public void setStartDateTimeRange(boolean startDateTimeRange) {
        this.startDateTimeRange = startDateTimeRange;
    }

    @Override
    public String getFilterControlType() {
        return "datetime";
    }

    @Override
    public Class<?> getPropertyType() {
        return Date.class;
    }

    @Override
    public int getDbType() {
        return Types.TIMESTAMP;
    }
}
