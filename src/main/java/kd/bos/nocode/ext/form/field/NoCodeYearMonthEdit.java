/*
 * Year-and-month editor that turns a posted month string into a Date before handing it to the
 * parent date editor. Read permission comes from the shared no-code check.
 */
package kd.bos.nocode.ext.form.field;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.form.field.DateEdit;

public class NoCodeYearMonthEdit extends DateEdit implements NoCodeReadableEdit {
	/**
	 * The pattern for posted strings; the no-argument constructor sets it to year, dash and
	 * two-digit month.
	 */
	String fmtString = "yyyy-MM";
	private static final String BOS_FORM_METADATA = "bos-form-metadata";

	public NoCodeYearMonthEdit() {
		   this("yyyy-MM");

	}
	
	public NoCodeYearMonthEdit(String fmtString) {
		this.fmtString = fmtString;
	}
	
    @Override
    public void postBack(Object value, int rowIndex, int parentRowIndex)
    {
    	// Conversion runs before the parent postBack, so the parent never sees the raw string.
    	super.postBack(toDateTime(value), rowIndex, parentRowIndex);
    }
    
	protected boolean canRead() {
		return canRead(this.view, this.key);
	}
    
    /**
     * Null gives null, a Date is returned unchanged, and other non-string types throw. A string
     * parsed with the year-month pattern in the editor's time zone gives midnight on the first day
     * of that month.
     */
    Date toDateTime(Object value){
        if (value == null)
            return null;
        if (value instanceof String){
            try{
            	Date date=getTimeZone().parse((String)value, new SimpleDateFormat(fmtString));
        		// Without the mvc.dst.offset.enable system property set to true, the parsed
        		// midnight value is returned; with it, the time is set to 12:00 in the editor's
        		// zone, so an hour offset keeps the same day.
        		if(!Boolean.getBoolean("mvc.dst.offset.enable")) {
        			return date;
        		}
        		Calendar calendar = Calendar.getInstance();
        		calendar.setTimeZone(getTimeZone().getTimeZone());
        		calendar.setTime(date);
        		calendar.set(Calendar.HOUR_OF_DAY, 12);
        		return calendar.getTime();
            }
            catch (ParseException e){
                // A string that does not fit fmtString becomes a conversion error with the parse
                // exception attached.
                throw new KDBizException(e, BosErrorCode.conversionNotSupported,
                        new Object[] { ResManager.loadKDString("日期转换失败", "DateEdit_0", BOS_FORM_METADATA), e });
            }
        }
        else if (value instanceof Date)
            return (Date)value;
        else
            throw new KDBizException(BosErrorCode.conversionNotSupported,
                    new Object[] { String.format(
                            ResManager.loadKDString("不支持的日期类型 %s ", "DateEdit_1", BOS_FORM_METADATA),
                            "") });
    }
}
