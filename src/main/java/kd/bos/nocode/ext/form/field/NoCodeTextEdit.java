/*
 * Text editor that hides password values behind a fixed mask, masks other values according to the
 * field's masking setting, and checks read permission through the shared no-code check.
 */
package kd.bos.nocode.ext.form.field;

import kd.bos.dataentity.entity.ILocaleValue;
import kd.bos.dataentity.entity.LocaleValue;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.TextProp;
import kd.bos.form.BindingContext;
import kd.bos.form.field.TextEdit;

public class NoCodeTextEdit extends TextEdit implements NoCodeEdit,NoCodeReadableEdit {

	protected boolean canRead() {
		return canRead(this.view, this.key);
	}

	/**
	 * Order matters: the password mask wins over masking. A blank non-locale value becomes an
	 * empty string before either mask is tried. A locale password is always replaced by a masked
	 * LocaleValue, and a non-password locale value goes on to masking.
	 */
	@Override
	public Object getBindingValue(BindingContext bctx) {
		IDataEntityProperty prop = getProperty();
		boolean isPassword = false;
		// 密码掩码
		if (prop instanceof TextProp) {
			isPassword = ((TextProp) prop).isPassword();
		}
		Object v = super.getBindingValue(bctx);
		if (v instanceof ILocaleValue) {
	    	if(isPassword) {
	    		return new LocaleValue("••••••");
        	}
		}else {
			if (StringUtils.isBlank(v)) {
				return "";
			}
			 if(isPassword) {
		        return "••••••";
			 }
		}
		return getDesensitizeValue(v, this.prop);
	}
}
