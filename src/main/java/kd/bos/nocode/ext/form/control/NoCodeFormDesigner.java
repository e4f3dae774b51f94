/*
 * Turns calls from the designer front end into events and hands each one to every listener on one
 * of four lists. Bar listeners get toolbar changes and clicks, call listeners get requests named
 * by a string action id, filter-config listeners get list, tree, flow-chart and association
 * requests, and rule listeners get validation and form rule requests. Listeners run in the order
 * they were added, and a listener added twice runs twice. A few methods skip the listeners and
 * push a command or a computed value straight to the client control, addressed by this control's
 * key, through IClientViewProxy.
 */
package kd.bos.nocode.ext.form.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.form.IClientViewProxy;
import kd.bos.form.control.DesignerBarListener;
import kd.bos.form.control.DesignerCallListener;
import kd.bos.form.control.FormDesigner;
import kd.bos.form.control.events.DesignerBarAction;
import kd.bos.form.control.events.DesignerBarEvent;
import kd.bos.form.control.events.DesignerCallEvent;
import kd.bos.nocode.ext.datamask.DataMaskFactory;
import kd.bos.nocode.ext.datamask.IDataMaskProcessor;
import kd.bos.nocode.ext.defvalue.NoCodeFilterConfigEvent;
import kd.bos.nocode.ext.defvalue.NoCodeFilterConfigListener;
import kd.bos.nocode.ext.defvalue.RuleListener;
import kd.bos.nocode.ext.wf.control.events.WfDesignerCommonEvent;
import kd.bos.nocode.utils.FormMetaUtil;
import kd.bos.nocode.utils.NcEntityTypeUtil;
import kd.bos.nocode.utils.NoCodeTreeNode;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;

/**
 * 无代码 - 设计器组件，将前端调用分发给各事件监听器。
 */
@KSObject
public class NoCodeFormDesigner extends FormDesigner {

	/**
	 * Receives the toolbar events built by designerTypeChange, both designerBarClick overloads,
	 * both designerBarClickBefore overloads and openLayoutList.
	 */
	private List<DesignerBarListener> barListeners = new ArrayList<DesignerBarListener>();
	/**
	 * Receives DesignerCallEvent objects whose action id is one of the CALL_ACTION constants
	 * below; nothing is read back from these listeners after dispatch.
	 */
	private List<DesignerCallListener> callListeners = new ArrayList<DesignerCallListener>();
	// 表单设计器事件
	private List<NoCodeFilterConfigListener> formDesignerListeners = new ArrayList<NoCodeFilterConfigListener>();
	// 规则事件
	private List<RuleListener> ruleListeners = new ArrayList<RuleListener>();

	/**
	 * Param map key under which both bar click methods store the form type; the one-argument
	 * overloads store an empty string under it.
	 */
	public static final String METAMENUID = "metaMenuId";

	public void addBarListener(DesignerBarListener barListener) {
		this.barListeners.add(barListener);
	}

	public void addCallListener(DesignerCallListener callListener) {
		this.callListeners.add(callListener);
	}

	public void addRuleListener(RuleListener ruleListener) {
		this.ruleListeners.add(ruleListener);
	}

	/**
	 * Action ids set on DesignerCallEvent so that one doCall handler can tell the three call
	 * requests apart.
	 */
	private static final String CALL_ACTION_CAN_SWITCH_FIELD_TYPES = "canSwitchFieldTypes";
	private static final String CALL_ACTION_GET_TRIGGER_PROCESS = "getTriggerProcess";
	private static final String CALL_ACTION_GET_INPUT_CONTENT = "getInputContent";

	/**
	 * 设计器type改变的时候
	 * 
	 * @param key
	 */
	public void designerTypeChange(String key) {
		// 如果为空，业务方没有进行处理
		if (this.barListeners != null) {
			// The change event carries the key twice, as the bar item key and as the param entry
			// "key".
			DesignerBarEvent e = new DesignerBarEvent();
			e.setActionId(DesignerBarAction.Change);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("key", key);
			e.setBarItemKey(key);
			e.setParam(param);
			// 分发事件给第三方进行处理
			for (DesignerBarListener l : this.barListeners) {
				l.designerTypeChange(e);
			}
		}

	}

	/**
	 * 设计器栏点击
	 * 
	 * @param key
	 */
	public void designerBarClick(String key) {
		// Delegates with an empty form type, so listeners find metaMenuId mapped to "" rather than
		// missing.
		designerBarClick(key, "");
	}

	/**
	 * 设计器栏点击
	 * 
	 * @param key
	 *            item的标识
	 * @param formType
	 *            表单类型
	 */
	public void designerBarClick(String key, String formType) {
		if (this.barListeners != null) {
			DesignerBarEvent e = new DesignerBarEvent();
			e.setActionId(DesignerBarAction.Click);
			Map<String, Object> param = new HashMap<String, Object>();
			// The key is stored as "barItemKey", as in the before-click event.
			param.put("barItemKey", key);
			param.put(METAMENUID, formType);
			e.setBarItemKey(key);
			e.setParam(param);
			// 分发事件给第三方进行处理
			for (DesignerBarListener l : this.barListeners) {
				l.designerBarClick(e);
			}
		}
	}

	/**
	 * 设计器栏点击之前
	 * 
	 * @param key
	 */
	public void designerBarClickBefore(String key) {
		designerBarClickBefore(key, "");
	}

	/**
	 * 设计器栏点击之前
	 * 
	 * @param key
	 * @param formType
	 */
	public void designerBarClickBefore(String key, String formType) {
		if (this.barListeners != null) {
			DesignerBarEvent e = new DesignerBarEvent();
			// Uses the same Click action id as designerBarClick; handlers tell the two apart by
			// the method called and the isBeforeClick entry in the param map.
			e.setActionId(DesignerBarAction.Click);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("barItemKey", key);
			param.put(METAMENUID, formType);
			param.put("isBeforeClick", true);
			e.setBarItemKey(key);
			e.setParam(param);
			// 分发事件给第三方进行处理
			for (DesignerBarListener l : this.barListeners) {
				l.beforeDesignerBarClick(e);
			}
		}
	}

	public void openLayoutList() {
		if (this.barListeners != null) {
			// This event has neither a bar item key nor a param map and arrives through
			// designerBarClick, so a handler can tell it from a real click only by the
			// OpenLayoutList action id.
			DesignerBarEvent e = new DesignerBarEvent();
			e.setActionId(DesignerBarAction.OpenLayoutList);
			for (DesignerBarListener l : this.barListeners) {
				l.designerBarClick(e);
			}
		}
	}

	/**
	 * 设计器加载表单
	 * 
	 * @param modelType
	 * @param doc
	 */
	public void open(String modelType, Map<String, Object> doc) {
		IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);
		// The client method open receives three arguments: the model type, the literal true and
		// the document map.
		proxy.invokeControlMethod(this.key, "open", modelType, true, doc);
	}

	/**
	 * 刷新侧边栏
	 * 
	 * @param items
	 */
	public void resetSideBar(String[] items) {
		IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);
		// Copies the String array into an Object array so that each item goes to resetSideBar as
		// its own argument; a null items array throws NullPointerException before the client is
		// called.
		proxy.invokeControlMethod(this.getKey(), "resetSideBar", Arrays.asList(items).toArray(new Object[items.length]));

	}

	/**
	 * 判断当前字段是否能切换为其它类型
	 * 
	 * @param fieldKeys
	 */
	public void canSwitchFieldTypes(List<String> fieldKeys) {
		if (this.callListeners != null) {
			DesignerCallEvent e = new DesignerCallEvent();
			e.setActionId(CALL_ACTION_CAN_SWITCH_FIELD_TYPES);
			// The whole list of field keys is the event param, and every listener gets the same
			// list instance.
			e.setParam(fieldKeys);
			for (DesignerCallListener l : this.callListeners) {
				l.doCall(e);
			}
		}
	}

	/**
	 * 获取触发流程
	 */
	public void getTriggerProcess() {
		if (this.callListeners != null) {
			DesignerCallEvent e = new DesignerCallEvent();
			// No param is set, so the action id alone identifies this request.
			e.setActionId(CALL_ACTION_GET_TRIGGER_PROCESS);
			for (DesignerCallListener l : this.callListeners) {
				l.doCall(e);
			}
		}
	}

	/**
	 * 获取创建方式的配置信息
	 * 
	 * @param target
	 */
	public void getInputContent(String target) {
		if (this.callListeners != null) {
			DesignerCallEvent e = new DesignerCallEvent();
			e.setActionId(CALL_ACTION_GET_INPUT_CONTENT);
			// The target string is passed unchanged as the param.
			e.setParam(target);

			for (DesignerCallListener l : this.callListeners) {
				l.doCall(e);
			}
		}
	}

	public void addFormDesignerListeners(NoCodeFilterConfigListener listener) {
		this.formDesignerListeners.add(listener);
	}

	/**
	 * 列表设计器事件
	 *
	 * @param arg
	 */
	private void fireListconfig(NoCodeFilterConfigEvent arg) {
		if (this.formDesignerListeners != null) {
			for (NoCodeFilterConfigListener l : this.formDesignerListeners) {
				l.listconfig(arg);
			}
		}
	}

	/**
	 * 列表设计器事件
	 *
	 * @param formId
	 */
	@KSMethod
	public void listconfig(String formId) {
		// The event carries both the raw form id and the id returned by
		// FormMetaUtil.getRealFormIdExcludeAppId; its third argument is null here, while both
		// listtreeconfig overloads pass a map.
		NoCodeFilterConfigEvent arg = new NoCodeFilterConfigEvent(formId,
				FormMetaUtil.getRealFormIdExcludeAppId(formId), null);
		fireListconfig(arg);
	}

	@KSMethod
	public void listtreeconfig(String formId) {
		NoCodeFilterConfigEvent arg = new NoCodeFilterConfigEvent(formId,
				FormMetaUtil.getRealFormIdExcludeAppId(formId), new HashMap<>());
		fireListTreeConfig(arg);
	}

	@KSMethod
	public void listtreeconfig(String formId, String sourceType) {
		// For example listtreeconfig("f1", "s1") sends the map {sourceType=s1}; a null sourceType
		// is stored as a null value under the key.
		Map<String, Object> map = new HashMap<>(16);
		map.put("sourceType", sourceType);
		NoCodeFilterConfigEvent arg = new NoCodeFilterConfigEvent(formId,
				FormMetaUtil.getRealFormIdExcludeAppId(formId), map);
		fireListTreeConfig(arg);
	}

	/**
	 * 列表树型设计器事件
	 *
	 * @param arg
	 */
	private void fireListTreeConfig(NoCodeFilterConfigEvent arg) {
		if (this.formDesignerListeners != null) {
			for (NoCodeFilterConfigListener l : this.formDesignerListeners) {
				l.listTreeConfig(arg);
			}
		}
	}

	/**
	 * 列表筛选方案展示事件
	 *
	 * @param arg
	 */
	private void fireGetFilterItemLook(NoCodeFilterConfigEvent arg) {
		if (this.formDesignerListeners != null) {
			for (NoCodeFilterConfigListener l : this.formDesignerListeners) {
				l.getFilterItemLook(arg);
			}
		}
	}

	/**
	 * 列表筛选方案展示
	 *
	 * @param formId
	 * @param param
	 */
	@KSMethod
	public void getFilterItemLook(String formId, Map<String, Object> param) {
		// The caller's param map is passed through unchanged, including when it is null.
		NoCodeFilterConfigEvent arg = new NoCodeFilterConfigEvent(formId,
				FormMetaUtil.getRealFormIdExcludeAppId(formId), param);
		fireGetFilterItemLook(arg);
	}

	/**
	 * 编辑校验规则
	 * 
	 * @param data
	 */
	public void saveBizRule(Map<String, Object> data) {
		if (this.ruleListeners != null) {
			for (RuleListener l : this.ruleListeners) {
				// Every rule listener receives the same data map, so any change one listener makes
				// to it is seen by the next.
				l.saveBizRule(data);
			}
		}
	}

	/**
	 * 获取单个校验规则
	 * 
	 * @param data
	 */
	public void getBizRule(Map<String, Object> data){
		if (this.ruleListeners != null) {
			for (RuleListener l : this.ruleListeners) {
				l.getBizRule(data);
			}
		}
	}

	/**
	 * 获取校验规则列表
	 * 
	 * @param data
	 */
	public void getBizRules(Map<String, Object> data) {
		if (this.ruleListeners != null) {
			for (RuleListener l : this.ruleListeners) {
				l.getBizRules(data);
			}
		}
	}

	/**
	 * 获取表单规则列表
	 * 
	 * @param data
	 */
	public void getFormRules(Map<String, Object> data){
		if (this.ruleListeners != null) {
			for (RuleListener l : this.ruleListeners) {
				l.getFormRules(data);
			}
		}
	}

	/**
	 * 新增/编辑表单规则
	 * 
	 * @param data
	 */
	public void saveFormRule(Map<String, Object> data) {
		if (this.ruleListeners != null) {
			for (RuleListener l : this.ruleListeners) {
				l.saveFormRule(data);
			}
		}
	}

	/**
	 * 删除表单规则
	 * 
	 * @param ruleId
	 */
	public void deleteFormRule(String ruleId){
		if (this.ruleListeners != null) {
			for (RuleListener l : this.ruleListeners) {
				// The id is parsed inside the loop, once per listener; a null or non-numeric id
				// throws NumberFormatException at the first listener, and with no listeners it is
				// never parsed.
				l.deleteFormRule(Long.parseLong(ruleId));
			}
		}
	}

	/**
	 * 获取脱敏后的值
	 * 
	 * @param dataMaskMap
	 * @param value
	 *            值
	 */
	public void getDesensitizeValue(Map<String, Object> dataMaskMap, Object value) {
		// The maskType entry must hold a String; a value of any other type throws
		// ClassCastException here.
		String maskType = (String)dataMaskMap.get("maskType");
		// The processor is chosen by mask type, so each mask type has its own rule for turning the
		// value into masked text.
		IDataMaskProcessor processor = DataMaskFactory.getDataMaskProcessor(maskType);
		String result = processor.getDesensitizeValue(dataMaskMap, value);
		IClientViewProxy clientViewProxy = getView().getService(IClientViewProxy.class);
		// The masked text goes back to the client through the client method setDesensitizeVale
		// rather than as a return value; the name string has to match the client side exactly.
		clientViewProxy.invokeControlMethod(this.getKey(), "setDesensitizeVale", result);
	}

	public void queryTreeNodeChildren(String appId) {
		// Tree nodes for the given app are built on the server and sent to the client method
		// setTreeNodeChildren as a single list argument.
		List<NoCodeTreeNode> children = NcEntityTypeUtil.getCosmicRefBillTreeData(appId);
		IClientViewProxy clientViewProxy = getView().getService(IClientViewProxy.class);
		clientViewProxy.invokeControlMethod(this.getKey(), "setTreeNodeChildren", children);
	}

    private void fireQuery(WfDesignerCommonEvent arg) {
        if (this.formDesignerListeners != null) {
            for (NoCodeFilterConfigListener l : this.formDesignerListeners) {
                // Flow-chart queries use the filter-config listener list, but the event they
                // receive is a WfDesignerCommonEvent, not a NoCodeFilterConfigEvent.
                l.query(arg);
            }
        }
    }

    /**
     * 流程图查询
     *
     * @param formId
     * @param param
     */
    @KSMethod
    public void query(String formId, Map<String, Object> param) {
        // The event holds the raw form id, the id from FormMetaUtil.getRealFormIdExcludeAppId and
        // the caller's param map unchanged.
        WfDesignerCommonEvent arg =
                new WfDesignerCommonEvent(formId, FormMetaUtil.getRealFormIdExcludeAppId(formId), param);
        fireQuery(arg);
    }

	@KSMethod
	public void getSvgLine() {
		this.fireSvgLine();
	}

	private void fireSvgLine() {
		if (this.formDesignerListeners != null) {
			for (NoCodeFilterConfigListener l : this.formDesignerListeners) {
				// Listeners get no arguments, so any data for the SVG lines has to come from the
				// listener's own state.
				l.getSvgLine();
			}
		}
	}

	/**
	 * 删除校验规则
	 *
	 * @param data
	 */
	public void deleteBizRule(Map<String, Object> data) {
		if (this.ruleListeners != null) {
			for (RuleListener l : this.ruleListeners) {
				// Like the other rule calls, the data map is handed to each listener as is,
				// without any check of its contents.
				l.deleteBizRule(data);
			}
		}
	}


	/**
	 * 新增关联视图/更新关联关系
	 *
	 * @param sourceFormId 源表单id
	 * @param sourceFieldKey 源字段key
	 * @param targetFormId 目标表单id
	 * @param targetFieldKey 目标字段key
	 */
	public void updateAssociation(String sourceFormId, String sourceFieldKey, String targetFormId,
								  String targetFieldKey) {
		if (this.formDesignerListeners != null) {
			for (NoCodeFilterConfigListener l : this.formDesignerListeners) {
				// The four ids go to each listener as separate arguments rather than wrapped in an
				// event, and the method returns nothing to the caller.
				l.updateAssociation(sourceFormId, sourceFieldKey, targetFormId, targetFieldKey);
			}
		}
	}


	/**
	 * 获取可建立关联的字段
	 *
	 * @param sourceFormId 源表单id
	 * @param sourceFieldKey 源字段key
	 * @param targetFormId 目标表单id
	 */
	public void getAvailableAssociationFields(String sourceFormId, String sourceFieldKey, String targetFormId) {
		if (this.formDesignerListeners != null) {
			for (NoCodeFilterConfigListener l : this.formDesignerListeners) {
				// Only the target form id is passed for the target side; no target field key is
				// given, since the fields to choose from are what the listener looks up.
				l.getAvailableAssociationFields(sourceFormId, sourceFieldKey, targetFormId);
			}
		}
	}

	/**
	 * 获取当前表单元数据
	 * @param formId 表单id
	 */
	public void getDesignerMetadata(String formId) {
		if (this.formDesignerListeners != null) {
			for (NoCodeFilterConfigListener l : this.formDesignerListeners) {
				// The form id is passed as received, without the getRealFormIdExcludeAppId
				// conversion used by the list and flow-chart events.
				l.getDesignerMetadata(formId);
			}
		}
	}

}
