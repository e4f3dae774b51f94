/*
 * Date range editor that stores one control value in two model fields, a start date and an end
 * date. postBack parses the client map of "start"/"end" strings with the start property's format
 * and writes both fields. getValue does the reverse, formatting the two stored dates into a map
 * for the client. Read permission comes from the shared no-code check.
 */
package kd.bos.nocode.ext.form.field;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.form.field.DateRangeEdit;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.util.StringUtils;

public class NoCodeDateRangeEdit extends DateRangeEdit implements NoCodeReadableEdit{

	private static final String START = "start";
	private static final String END = "end";

	/**
	 * The value is null or a map keyed by START and END; a null map, or a missing or empty entry,
	 * writes null to that field.
	 */
	@Override
	public void postBack(Object value, int rowIndex, int parentRowIndex) {
		IDataModel model = this.view.getService(IDataModel.class);
		// The start field's format parses both ends, so the two fields must share one format; the
		// cast needs the start property to be a NoCodeDateTimeProp.
		DateFormat simpleDateFormat = ((NoCodeDateTimeProp) model.getProperty(getStartDateFieldKey())).getDateFormat();

		try {
			Date startDate = null;
			Date endDate = null;
			if (value != null) {
				Map<String, String> map = (Map<String, String>) value;
				String start = map.get(START);
				if (StringUtils.isNotEmpty(start)) {
					startDate = simpleDateFormat.parse(start);
				}
				String end = map.get(END);
				if (StringUtils.isNotEmpty(end)) {
					endDate = simpleDateFormat.parse(end);
				}

			}
			IDataModel dataModel = this.view.getModel();
			IDataEntityProperty startDateProp = dataModel.getProperty(getStartDateFieldKey());
			IDataEntityProperty endDateProp =  dataModel.getProperty(getEndDateFieldKey());
			Object oldStartDateValue;
			Object oldEndDateValue;
			// Old values come from local storage, either on the entry row at rowIndex or on the
			// header entity, and are only used for the change comparison below.
			if(StringUtils.isNotEmpty(getEntryKey())) {
				DynamicObject rowDynamicObject = dataModel.getEntryRowEntity(getEntryKey(), rowIndex);
				oldStartDateValue = rowDynamicObject.getDataStorage().getLocalValue(startDateProp);
				oldEndDateValue = rowDynamicObject.getDataStorage().getLocalValue(endDateProp);
			}else {
				oldStartDateValue = dataModel.getDataEntity().getDataStorage().getLocalValue(startDateProp);
				oldEndDateValue = dataModel.getDataEntity().getDataStorage().getLocalValue(endDateProp);
			}
			// Example: start changed and end unchanged gives true, so binding stays allowed for
			// the start write; if both changed, or only the end changed, binding is turned off for
			// the start write.
			boolean isOnlyStartDateChanged = !isValueEquals(oldStartDateValue, startDate) && isValueEquals(oldEndDateValue, endDate);
			if (!isOnlyStartDateChanged) {
				setAllowBindData(false);
			}
			dataModel.setValue(this.getStartDateFieldKey(), startDate, rowIndex, parentRowIndex);
			// Binding is always turned back on before the end write, so the second setValue runs
			// with binding allowed.
			setAllowBindData(true);
			dataModel.setValue(this.getEndDateFieldKey(), endDate, rowIndex, parentRowIndex);
		} catch (ParseException e) {
			
			// A malformed date string becomes a KDBizException carrying the parse error text.
			throw new KDBizException(e, BosErrorCode.parse, new Object[]{e.toString()});
		}

	}

	/**
	 * Null equals only null; otherwise equals() on the first value decides.
	 */
	private boolean isValueEquals(Object v1, Object v2) {
		if (v1 == null && v1 == v2) {
			return true;
		}else if(v1 == null) {
			return false;
		}
		return v1.equals(v2);
	}

	/**
	 * Builds the two-key map sent to the client. For a DateTimeProp, Date values are formatted
	 * with the property's format, other values use toString, and null stays null; any other
	 * property type renders both values with toString.
	 */
	protected Object getValue(Object startDate, Object endDate) {
		IDataModel dataModel = this.view.getService(IDataModel.class);
		IDataEntityProperty prop = dataModel.getProperty(this.getStartDateFieldKey());
		Map<String, String> result = new HashMap<>(2);
		if (prop instanceof DateTimeProp) {
			if (startDate != null) {
				result.put(START, startDate instanceof Date
						? ((DateTimeProp) prop).getDateFormat().format((Date) startDate)
						: startDate.toString());
			} else {
				result.put(START, null);
			}

			if (endDate != null) {
				result.put(END, endDate instanceof Date
						? ((DateTimeProp) prop).getDateFormat().format((Date) endDate)
								: endDate.toString());
			} else {
				result.put(END, null);
			}
		}else {
			result.put(START, startDate.toString());
			result.put(END, endDate.toString());
		}

		return result;
	}

	/**
	 * Read permission for this field is checked by its key against the current view.
	 */
	protected boolean canRead() {
		return canRead(this.view, this.key);
	}
}
