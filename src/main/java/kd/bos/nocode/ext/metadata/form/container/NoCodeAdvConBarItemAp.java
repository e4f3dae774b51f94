/*
 * Toolbar item metadata for the advanced container. createControl extends the AdvConBarItemAp map
 * with "btnType" and "icon", and writes each one only when its field is not blank. Both fields
 * start null and are set through plain setters.
 */
package kd.bos.nocode.ext.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.form.container.AdvConBarItemAp;

/**
 * 无代码高级容器工具栏项Ap
 * 
 */
public class NoCodeAdvConBarItemAp extends AdvConBarItemAp {

	private static final long serialVersionUID = -2118954433186773956L;

	private String btnType = null;

	private String icon = null;


	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctrl = super.createControl();
		// isNotBlank rejects null, empty and whitespace-only strings, so an unset button type adds
		// no key at all.
		if(StringUtils.isNotBlank(getBtnType())){
			ctrl.put("btnType", getBtnType());
		}
		if(StringUtils.isNotBlank(getIcon())){
			ctrl.put("icon", getIcon());
		}
		return ctrl;
	}


	public String getBtnType() {
		return btnType;
	}

	public void setBtnType(String btnType) {
		this.btnType = btnType;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
