/*
 * Masks displayed text for no-code text properties according to the property's data-masking
 * setting. Values of other property types, blank values and properties without a masking setting
 * are returned as they are. Otherwise the mask processor chosen by the setting's maskType produces
 * the masked string.
 */
package kd.bos.nocode.ext.form.field;

import java.util.Map;

import kd.bos.dataentity.entity.ILocaleValue;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.nocode.ext.datamask.DataMaskFactory;
import kd.bos.nocode.ext.datamask.IDataMaskProcessor;
import kd.bos.nocode.ext.property.NoCodeTextProp;

public interface NoCodeEdit {
	
	/**
	 * Only NoCodeTextProp carries a masking configuration, so any other property returns the value
	 * untouched.
	 */
	default Object getDesensitizeValue(Object value, IDataEntityProperty prop) {
		if(!(prop instanceof NoCodeTextProp)) {
			return value;
		}
		
		if(StringUtils.isBlank(value)) {
			return value;
		}
		
		String dataMasking = "";
		if(prop instanceof NoCodeTextProp) {
			dataMasking = ((NoCodeTextProp)prop).getDataMasking();
		}
		
		if(StringUtils.isBlank(dataMasking)) {
			return value;
		}
		// The masking setting is a JSON object; its "maskType" entry selects the processor, and
		// the whole map is passed on as the processor's parameters.
		Map dataMaskMap = SerializationUtils.fromJsonString(dataMasking, Map.class);
		String maskType = (String)dataMaskMap.get("maskType");
		IDataMaskProcessor processor = DataMaskFactory.getDataMaskProcessor(maskType);
		String result = processor.getDesensitizeValue(dataMaskMap, value);
		// A locale-aware input is rewrapped as a LocaleString, so callers that expect a locale
		// value still receive one.
		if(value instanceof ILocaleValue) {
			return new LocaleString(result);
		}
		return result;
	}
}
