/*
 * A button control that, when clicked, either starts a workflow process for a stored record id or
 * opens a modal nested entry form. click() first checks field permissions on the current form,
 * then chooses by operationType: "1" runs triggerProcess and "2" runs openForm. openForm splits
 * inputForm into a dot-separated path of one to three segments. It uses the parent page's data
 * model to work out the target form, the record id and any link back to a parent record, then
 * passes them all as custom parameters to the form "bos_nocode_bill_nested". Set pkId and
 * parentPageId before the click: triggerProcess needs pkId, and openForm finds the parent page's
 * model through parentPageId.
 */
package kd.bos.nocode.ext.form.control;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Button;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.SessionManager;
import kd.bos.nocode.utils.NoCodePermHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.workflow.NoCodeWorkflowServiceHelper;
import kd.bos.workflow.api.model.ProcessModel;

public class NoCodeBizButton extends Button {

	private static final Log logger = LogFactory.getLog(NoCodeBizButton.class);

	/**
	 * Keys of the custom parameters through which openForm hands its results to the nested form.
	 */
	private final String TARGET_FORMID = "targetFormId";
	private final String UPDATE = "update";
	private final String PARENT_FORM_ID = "parentFormId";
	private final String PARENT_PKID = "parentPkId";
	private final String UPDATE_FIELD = "updateField";
	private final String REFRESH = "refresh";
	private final String REFRESH_ALL = "refreshAll";
	private final String PKID = "pkId";
	private final String TRIGGER_PROCESS = "triggerProcess";
	private final String TRIGGER_PKID = "triggerPkId";
	private final String TRIGGER = "trigger";

	/**
	 * 操作类型 1-触发流程；2-录入表单
	 */
	private String operationType = "1";
	/**
	 * 触发流程Id
	 */
	private String triggerProcess;
	/**
	 * 录入表单Id
	 */
	private String inputForm = "";
	/**
	 * 录入类型 1-新录入；2-编辑
	 */
	private String inputType = "1";
	/**
	 * 录入内容
	 */
	private String inputContent;
	/**
	 * 是否替换记录
	 */
	private boolean replaceRecord;
	/**
	 * 是否记录不存在时录入
	 */
	private boolean addWhileEmpty;
	
	/**
	 * JSON text read in openForm, using its "enable" and "value" keys to decide whether the nested
	 * form receives trigger=true.
	 */
	private String triggerProcessAfterInput;
	/**
	 * Record id passed to the workflow in triggerProcess; when it is null, triggerProcess shows an
	 * error and stops.
	 */
	private Object pkId;
	
	/**
	 * Text placed in front of the success and failure notifications in triggerProcess.
	 */
	private String operationCaption;
	
	/**
	 * Page id of the view whose data model openForm reads; it is also forwarded to the nested form
	 * as "parentPageId".
	 */
	private String parentPageId;

	@SimplePropertyAttribute(name = "InputForm")
	@DefaultValueAttribute("")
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

	@SimplePropertyAttribute(name = "InputContent")
	public String getInputContent() {
		return inputContent;
	}

	public void setInputContent(String inputContent) {
		this.inputContent = inputContent;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	@SimplePropertyAttribute(name = "OperationType")
	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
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

	/**
	 * Holds a process model id as text; triggerProcess rejects a blank or non-numeric value before
	 * parsing it into a long.
	 */
	public String getTriggerProcess() {
		return triggerProcess;
	}

	public void setTriggerProcess(String triggerProcess) {
		this.triggerProcess = triggerProcess;
	}

	@Override
	public void click() {
		super.click();
		String id = this.getId();
		getView().getFormShowParameter().getAppId();
		String formId = getView().getFormShowParameter().getFormId();
		// Control ids hidden by field permission on the current form; if this button's id is in
		// the set, an error is shown and nothing else happens.
		Set<String> permSet = NoCodePermHelper.getNoViewFieldPermSet(formId);
		if (permSet.contains(id)) {
			getView().showErrorNotification("权限不足");
			return;
		}
		
		// Any operationType other than "1" or "2" does nothing.
		switch (operationType) {
			case "1":
				this.triggerProcess();
				break;
			case "2":
				this.openForm();
				break;
		}
	}

	private void openForm() {
		// The model comes from the parent page held in the session, not from this button's own
		// view, so parentPageId must name a page the session still holds.
		IDataModel model = SessionManager.getCurrent().getView(getParentPageId()).getModel();
		if (StringUtils.isBlank(inputForm)) {
			getView().showErrorNotification("未配置录入表单");
			return;
		}
		// Accepted shapes are "root", "root.form[field]" and "root.mid[f1].form[f2]", where each
		// bracketed name is a field on the level before it.
		String[] path;
		if(inputForm.contains(".")){
		    path = inputForm.split("\\.");
		}
		else{
			path = new String[]{inputForm};
		}
		
		String formId = null;
		Object pkId = null;
		OperationStatus operationStatus = null;
		boolean update = false;
		boolean refresh = false;
		boolean refreshAll = false;
		String parentFormId = null;
		String updateField = null;
		Object parentPkId = null;
        // 根标识
		if (path.length == 1) {
			formId = path[0];
			// When the root contains '$', the '$' is removed: inputType "1" then opens a new
			// record, and any other value edits the current record with refresh and refreshAll
			// set. Without '$' the form always opens as a new record.
			if (formId.contains("$")) {
				formId = formId.replace("$", "");
				if (inputType.equals("1")) {
					// 新录入
					operationStatus = OperationStatus.ADDNEW;
				} else {
					operationStatus = OperationStatus.EDIT;
					pkId = model.getDataEntity().getPkValue().toString();
					refresh = true;
					refreshAll = true;
				}
			} else {
				operationStatus = OperationStatus.ADDNEW;
			}
		}
		//根标识 + 子标识
		else if (path.length == 2) {
			String segment = path[1];
			// The segment must contain both brackets, or substring throws. For example,
			// "child[fld]" gives field "fld" and formId "child".
			String field = segment.substring(segment.indexOf('[') + 1, segment.indexOf(']'));
			formId = segment.substring(0, segment.indexOf('['));
			if (inputType.equals("1")) {
				operationStatus = OperationStatus.ADDNEW;
				// For replaceRecord, the parent form (path[0] with '$' removed), the current
				// record's pk and the field are passed with update=true and refresh=true.
				if (replaceRecord) {
					refresh = true;
					update = true;
					parentFormId = path[0];
					parentFormId = parentFormId.replace("$", "");
					parentPkId = model.getDataEntity().getPkValue();
					updateField = field;
				}
			} else {
				// In edit mode the record referenced by the field is loaded. The field value may
				// be a DynamicObject, whose pk is used, or a raw pk. A load failure is only logged
				// and leaves value null.
				DynamicObject value = null;
				try {
					Object obj = model.getValue(field);
					if(obj instanceof DynamicObject) {
						value = BusinessDataServiceHelper.loadSingle(((DynamicObject)obj).getPkValue(),formId);
					}
					else {
						value = BusinessDataServiceHelper.loadSingle(model.getValue(field),formId);
					}
				}
				catch(Exception e) {
					logger.warn(e);
				}
				updateField = field;
				// If no record is referenced: without addWhileEmpty an error is shown and the
				// method stops; with it, a new record is added and linked to the current record
				// through update and parentPkId.
				if (value == null) {
					if (!addWhileEmpty) {
						getView().showErrorNotification("选择的录入的表单无可编辑记录");
						return;
					} else {
						operationStatus = OperationStatus.ADDNEW;
						update = true;
						parentFormId = path[0];
						parentFormId = parentFormId.replace("$", "");
						parentPkId = model.getDataEntity().getPkValue();
						refresh = true;
					}
				} else {
					operationStatus = OperationStatus.EDIT;
					refresh = true;
					pkId = value.getPkValue().toString();
				}
			}
		} 
		// 根标识 + 子标识 + 二级标识
		else if (path.length == 3) {
			// For "root.mid[f1].leaf[f2]": field f1 of the current record points to a record of
			// form mid (value1), field f2 of that record points to a leaf record, and leaf is the
			// form that opens.
			String segment1 = path[1];
			String segment2 = path[2];
			formId = segment2.substring(0, segment2.indexOf('['));
			String field1 = segment1.substring(segment1.indexOf('[') + 1, segment1.indexOf(']'));
			String formId2 = segment1.substring(0, segment1.indexOf('['));
			String field2 = segment2.substring(segment2.indexOf('[') + 1, segment2.indexOf(']'));
			DynamicObject value1 = null;
			try {
				Object obj = model.getValue(field1);
				if (obj instanceof DynamicObject) {
					value1 = BusinessDataServiceHelper.loadSingle(((DynamicObject) obj).getPkValue(), formId2);
				} else {
					value1 = BusinessDataServiceHelper.loadSingle(obj, formId2);
				}
			} catch (Exception e) {
				logger.warn(e);
			}
			// The intermediate record must exist for both input types, otherwise an error is shown
			// and no form opens.
			if (value1 == null) {
				getView().showErrorNotification("选择的录入的表单无可编辑记录");
				return;
			}
			if (inputType.equals("1")) {
				operationStatus = OperationStatus.ADDNEW;
				// Here the parent is the intermediate record rather than the current one, and
				// refresh stays false.
				if (replaceRecord) {
					update = true;
					parentFormId = formId2;
					parentPkId = value1.getPkValue();
					updateField = field2;
				}
			} else {
				DynamicObject value2 = null;
				try {
					Object obj = value1.get(field2);
					if (obj instanceof DynamicObject) {
						value2 = BusinessDataServiceHelper.loadSingle(((DynamicObject) obj).getPkValue(), formId);
					} else {
						value2 = BusinessDataServiceHelper.loadSingle(obj, formId);
					}
				} catch (Exception e) {
					logger.warn(e);
				}
				// This mirrors the two-segment case, but a new record is linked to value1 through
				// field2.
				if (value2 == null) {
					if (!addWhileEmpty) {
						getView().showErrorNotification("选择的录入的表单无可编辑记录");
						return;
					} else {
						operationStatus = OperationStatus.ADDNEW;
						update = true;
						parentFormId = formId2;
						parentPkId = value1.getPkValue();
						updateField = field2;
					}
				}
				else {
					operationStatus = OperationStatus.EDIT;
					// The pk is kept as an object here; it is converted to a string when passed as
					// PKID.
					pkId = value2.getPkValue();
				}
			}

		}
		// The generic nested bill form always opens modally, and the real target form is passed as
		// targetFormId.
		FormShowParameter parameter = new FormShowParameter();
		parameter.setFormId("bos_nocode_bill_nested");
		// The app id is taken from this control's model entity type and passed with a "bos."
		// prefix.
		String appId = this.getModel().getDataEntityType().getAppId();
		parameter.setCustomParam("ServiceAppId", "bos." + appId);
		parameter.setStatus(operationStatus);
		parameter.setParentPageId(getView().getPageId());
		parameter.getOpenStyle().setShowType(ShowType.Modal);
		parameter.setCustomParam(TARGET_FORMID, formId);
		parameter.setCustomParam(UPDATE,update);
		parameter.setCustomParam(PARENT_FORM_ID, parentFormId);
		parameter.setCustomParam(PARENT_PKID, parentPkId);
		parameter.setCustomParam(UPDATE_FIELD, updateField);
		parameter.setCustomParam(REFRESH, refresh);
		parameter.setCustomParam(REFRESH_ALL, refreshAll);
		parameter.setCustomParam("parentPageId", getParentPageId());
		// A pk is sent only when a specific existing record is to be edited.
		if (pkId != null) {
			parameter.setCustomParam(PKID, pkId.toString());
		}

		boolean trigger = false;
		// For example, {"enable":true,"value":"123"} gives trigger=true, triggerProcess "123" and
		// triggerPkId set to the current record's pk. A missing "value" key throws on toString,
		// which is logged and leaves trigger false with neither parameter set.
		if (StringUtils.isNotEmpty(triggerProcessAfterInput)) {
			try {
				JSONObject json = JSON.parseObject(triggerProcessAfterInput);
				String value = json.get("value").toString();
				trigger = json.getBooleanValue("enable") && StringUtils.isNotEmpty(value);
				parameter.setCustomParam(TRIGGER_PROCESS, value);
				parameter.setCustomParam(TRIGGER_PKID, model.getDataEntity().getPkValue());
			} catch (Exception e) {
				logger.warn(e);
			}
		}
		parameter.setCustomParam(TRIGGER, trigger);
		parameter.setCustomParam("inputContent", this.getInputContent());
		// The caption follows the chosen status: "编辑" for edit, "录入" for add.
		if(operationStatus == OperationStatus.EDIT) {
			parameter.setCaption("编辑");
		}
		else if(operationStatus == OperationStatus.ADDNEW) {
			parameter.setCaption("录入");
		}
		parameter.setCustomParam("skip", true);
		this.getView().showForm(parameter);

	}

	private void triggerProcess() {
		ProcessModel process;
		String triggerProcess = this.getTriggerProcess();
		// The id must be numeric text, because it is parsed below into a long model id.
		if (StringUtils.isBlank(triggerProcess) || !StringUtils.isNumeric(triggerProcess)) {
			getView().showErrorNotification("未配置触发流程");
			return;
		}
		long modelId = Long.parseLong(triggerProcess);
		Object pkId = this.getPkId();
		if (pkId == null) {
			getView().showErrorNotification("getPkId invalid");
			return;
		}
		boolean isProcessExist = true;
		boolean isTimeProc = false;
		// A process whose data text contains "triggerMode":"time" is treated as timed. Any
		// exception while fetching, including a null process reaching getData, counts as a missing
		// process.
		try {
			process = NoCodeWorkflowServiceHelper.getProcess(modelId);
			isTimeProc = process.getData().indexOf("\"triggerMode\":\"time\"") != -1;
			isProcessExist = process != null;
		} catch (Exception ex) {
			logger.warn(ex);
			isProcessExist = false;
		}
		
		if (!isProcessExist) {
			getView().showErrorNotification(this.getOperationCaption() + "操作失败，流程已失效");
			return;
		}
		// A timed process is triggered under "timer" with no record id; any other process gets
		// this button's pkId under "bizOperate".
		if(isTimeProc) {	
			NoCodeWorkflowServiceHelper.tryTriggerProcess(modelId, null, "timer");
		}
		else {
			NoCodeWorkflowServiceHelper.tryTriggerProcess(modelId, pkId.toString(), "bizOperate");
		}
		// Success is reported once the trigger call returns without throwing.
		getView().showSuccessNotification(this.getOperationCaption() + "操作成功");
	}

	public Object getPkId() {
		return pkId;
	}

	public void setPkId(Object pkId) {
		this.pkId = pkId;
	}

	public String getOperationCaption() {
		return operationCaption;
	}

	public void setOperationCaption(String operationCaption) {
		this.operationCaption = operationCaption;
	}

	public String getParentPageId() {
		return parentPageId;
	}

	public void setParentPageId(String parentPageId) {
		this.parentPageId = parentPageId;
	}
	
	
	
}
