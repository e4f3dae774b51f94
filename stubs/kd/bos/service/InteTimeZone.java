// Stand-in for the platform's time zone helper: parses and formats dates in the system time zone.
package kd.bos.service;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

public class InteTimeZone {
    private final TimeZone timeZone;

    private InteTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /** The time zone of the host system. */
    public static InteTimeZone getSysTimeZone() {
        return new InteTimeZone(TimeZone.getDefault());
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public Date parse(String text, DateFormat format) throws ParseException {
        format.setTimeZone(timeZone);
        return format.parse(text);
    }

    public String format(Date date, DateFormat format) {
        format.setTimeZone(timeZone);
        return format.format(date);
    }
}
