// Stand-in for the no-code core's contract of a date field or property with a format type (date, date-time...).
package kd.bos.nocode.metadata;

public interface IDateFormatSupport {
    String getFormatType();
}
