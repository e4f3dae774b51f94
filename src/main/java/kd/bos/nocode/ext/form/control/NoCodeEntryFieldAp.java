/*
 * Layout metadata for an entry-grid field that adds a status code, optional help tips and a
 * clear-button flag, and writes them into the column and editor maps the base class builds. Status
 * "4" hides the field's first column. A Visibility custom property, when present, is copied into
 * the editor under the same key.
 */
package kd.bos.nocode.ext.form.control;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.bos.nocode.ext.form.NoCodeClientProperties;
import kd.bos.nocode.ext.metadata.form.IHasStatusControl;

public class NoCodeEntryFieldAp extends EntryFieldAp implements IHasStatusControl {

	private static final long serialVersionUID = 5653870150799504040L;
	/**
	 * Status code held as text, default "0"; this class gives meaning only to "4", in
	 * createColumns.
	 */
	private String status = "0";
	private String helpTips = null;
	private boolean showClearButton = true;

	@Override
	@SimplePropertyAttribute(name = "Status")
	@DefaultValueAttribute("0")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@SimplePropertyAttribute(name = "HelpTips")
	public String getHelpTips() {
		return helpTips;
	}

	public void setHelpTips(String helpTips) {
		this.helpTips = helpTips;
	}
	
	@DefaultValueAttribute("true")
    @SimplePropertyAttribute( name = "ShowClearButton" )
	public boolean isShowClearButton() {
		return showClearButton;
	}

	public void setShowClearButton(boolean showClearButton) {
		this.showClearButton = showClearButton;
	}

	@Override
	public List<Object> createColumns() {
		List<Object> columns = super.createColumns();
		// Only the first column map is changed, and only when the status equals "4" (compared
		// ignoring case), which sets visible to false.
		if(!columns.isEmpty()) {
			@SuppressWarnings("unchecked")
			Map<String, Object> col = (Map<String, Object>) columns.get(0);
			if(col != null && "4".equalsIgnoreCase(this.getStatus())) {
				col.put("visible", false);
			}
		}
		return columns;
	}

	@Override
	protected Map<String, Object> createEditor() {
		Map<String, Object> editor = super.createEditor();
		editor.put("Status", this.getStatus());
		// helpTips is added only when it is non-blank, while Status and ShowClearButton are always
		// written.
		if (StringUtils.isNotBlank(this.getHelpTips())) {
			editor.put("helpTips", this.getHelpTips());
		}
		editor.put("ShowClearButton", this.isShowClearButton());
		if (this.getCustomProperties().containsKey(NoCodeClientProperties.Visibility)) {
			editor.put(NoCodeClientProperties.Visibility, this.getCustomProperties().get(NoCodeClientProperties.Visibility));
		}
		return editor;
	}
	
}
