/*
 * Business button metadata holding what a click should do: an operation type, a process to
 * trigger, an input form with its type and content, replace-record and add-when-empty flags, and a
 * process to trigger after input. It also holds a filter setting, a second-confirm flag and an
 * icon. createControl sends the confirm flag, key and icon to the client map, while
 * createRuntimeControl copies the action settings into a NoCodeBizButton. Permission ids go to the
 * client only when the form has entity metadata.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.Button;
import kd.bos.metadata.form.control.ButtonAp;
import kd.bos.nocode.ext.form.control.NoCodeBizButton;
import kd.bos.nocode.ext.metadata.wf.info.FilterItem;

/**
 * @Description 无代码业务按钮
 * 
 */
public class NoCodeBizButtonAp extends ButtonAp {

	private static final long serialVersionUID = -5573592896110053153L;

	/**
	 * Operation type and input type both start as "1"; the remaining string settings start null.
	 */
	private String operationType = "1";
	
	private String triggerProcess;
	
	private String inputForm;
	
	private String inputType = "1";
	
	private String inputContent;

	private boolean replaceRecord;
	
	private boolean addWhileEmpty;
	
	private String triggerProcessAfterInput;

	/**
	 * Created eagerly, so getEnableFilter returns a usable object unless a caller sets null.
	 */
	private EnableFilterSetting enableFilter = new EnableFilterSetting();
	
	private boolean secondConfirm = true;

	private String icon = "";

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "bizButton");
		ctl.put("SecondConfirm", this.isSecondConfirm());
		// "opk" carries the button key, the same key given to the runtime button, so client and
		// runtime refer to one operation.
		ctl.put("opk", getKey());
		// The icon defaults to "", so "icon" is always written, empty when unset; the toolbar item
		// instead omits a blank icon.
		ctl.put("icon",getIcon());
		return ctl;
	}

	@Override
	protected Button createRuntimeControl() {
		// A new NoCodeBizButton is built on each call and receives eight settings plus the key.
		// The filter setting, secondConfirm and icon are not copied to it.
		NoCodeBizButton ncbc = new NoCodeBizButton();
		ncbc.setTriggerProcess(this.getTriggerProcess());
		ncbc.setOperationType(this.getOperationType());
		ncbc.setInputForm(this.getInputForm());
		ncbc.setInputType(this.getInputType());
		ncbc.setInputContent(this.getInputContent());
		ncbc.setReplaceRecord(this.isReplaceRecord());
		ncbc.setAddWhileEmpty(this.isAddWhileEmpty());
		ncbc.setTriggerProcessAfterInput(this.getTriggerProcessAfterInput());
		ncbc.setKey(getKey());
		return ncbc;
	}

	@SimplePropertyAttribute(name = "OperationType")
	public String getOperationType() {
		return operationType;
	}
	
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	
	@SimplePropertyAttribute(name = "TriggerProcess")
	public String getTriggerProcess() {
		return triggerProcess;
	}
	
	public void setTriggerProcess(String triggerProcess) {
		this.triggerProcess = triggerProcess;
	}
	
	@SimplePropertyAttribute(name = "InputForm")
	public String getInputForm() {
		return inputForm;
	}
	
	public void setInputForm(String inputForm) {
		this.inputForm = inputForm;
	}
	
	@SimplePropertyAttribute(name = "InputType")
	public String getInputType() {
		return inputType;
	}
	
	public void setInputType(String inputType) {
		this.inputType = inputType;
	}
	
	@SimplePropertyAttribute(name = "InputContent")
	public String getInputContent() {
		return inputContent;
	}
	
	public void setInputContent(String inputContent) {
		this.inputContent = inputContent;
	}
	
	@SimplePropertyAttribute(name = "ReplaceRecord")
	public boolean isReplaceRecord() {
		return replaceRecord;
	}

	public void setReplaceRecord(boolean replaceRecord) {
		this.replaceRecord = replaceRecord;
	}
	
	@SimplePropertyAttribute(name = "AddWhileEmpty")
	public boolean isAddWhileEmpty() {
		return addWhileEmpty;
	}

	public void setAddWhileEmpty(boolean addWhileEmpty) {
		this.addWhileEmpty = addWhileEmpty;
	}

	@SimplePropertyAttribute(name = "TriggerProcessAfterInput")
	public String getTriggerProcessAfterInput() {
		return triggerProcessAfterInput;
	}
	
	public void setTriggerProcessAfterInput(String triggerProcessAfterInput) {
		this.triggerProcessAfterInput = triggerProcessAfterInput;
	}
	
	@ComplexPropertyAttribute(name = "EnableFilter")
	public EnableFilterSetting getEnableFilter() {
		return enableFilter;
	}
	
	public void setEnableFilter(EnableFilterSetting enableFilter) {
		this.enableFilter = enableFilter;
	}

	@SimplePropertyAttribute(name = "SecondConfirm")
	@DefaultValueAttribute("true")
	public boolean isSecondConfirm() {
		return secondConfirm;
	}

	public void setSecondConfirm(boolean secondConfirm) {
		this.secondConfirm = secondConfirm;
	}

	@SimplePropertyAttribute(name = "Icon")
	@DefaultValueAttribute("")
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	protected void sendPermissionId2Front(Map<String, Object> ctl, String opeKey) {
		// 仅在存在实体元数据时下发权限项
		if ((this.formMetadata != null) && (this.formMetadata.getEntityMetadata() != null)) {
			super.sendPermissionId2Front(ctl, opeKey);
			return;
		}
	}



	/**
	 * Nested complex property holding a flag, true by default, and a list of FilterItem entries
	 * serialized as the collection "value". The list starts empty, so an unconfigured filter is
	 * enabled with no items.
	 */
	public static class EnableFilterSetting {
		
		private boolean enable = true;
		private List<FilterItem> value = new ArrayList<>();
		
		@SimplePropertyAttribute(name = "enable")
		@DefaultValueAttribute("true")
		public boolean isEnable() {
			return enable;
		}
		public void setEnable(boolean enable) {
			this.enable = enable;
		}
		
		@CollectionPropertyAttribute(name = "value", collectionItemPropertyType = FilterItem.class)
		public List<FilterItem> getValue() {
			return value;
		}
		/**
		 * The given list is stored as is, so later changes made through the caller's reference
		 * show up here.
		 */
		public void setValue(List<FilterItem> value) {
			this.value = value;
		}
	}
}
