/*
 * Server-side control for a no-code workflow designer page. Most of its public methods wrap their
 * arguments in an event object and pass that one instance to every registered listener, in the
 * order the listeners were added. Three listener lists are kept: property-button listeners get
 * click events; NoCodeWfDesignerListener instances get bar clicks, queries, approver requests and
 * API tests; WfDesignerSyncListener instances get node metadata sync events. Each dispatch walks
 * its list as it stands at that moment, so listeners must be added before the calls they should
 * see. In the other direction, open pushes a document to the client-side control, and postBack
 * stores the map the page sends back for getContent.
 */
package kd.bos.nocode.ext.wf.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.ICloseCallBack;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.PropertyEvent;
import kd.bos.form.control.events.PropertyListener;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeApiInvoke;
import kd.bos.nocode.ext.wf.control.events.WfDesignerApproverEvent;
import kd.bos.nocode.ext.wf.control.events.WfDesignerBarEvent;
import kd.bos.nocode.ext.wf.control.events.WfDesignerCommonEvent;
import kd.bos.nocode.ext.wf.control.events.WfDesignerMetaSyncEvent;
import kd.bos.nocode.utils.FormMetaUtil;
import kd.bos.script.annotations.KSMethod;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 无代码流程设计器控件
 *
 */
public class NoCodeWfDesigner extends Control implements ICloseCallBack {

    /**
     * Shared by designerBarClick and every fire method except fireClick and fireSync.
     */
    private List<NoCodeWfDesignerListener> wfDesignerListeners = new ArrayList<>();
    /**
     * Receives only the events raised by sync.
     */
    private List<WfDesignerSyncListener> syncListeners = new ArrayList<>();
    /**
     * Protected, so subclasses can reach the property-button listeners directly; filled by
     * addPropertyButtonClickListener and walked by fireClick.
     */
    protected List<PropertyListener> listeners = new ArrayList<>();
    // 页面回传的数据对象
    private Map<String, Object> content = null;

    /**
     * Used only by testApi, to log the exception behind a failed API test.
     */
    private final static Log logger = LogFactory.getLog(NoCodeWfDesigner.class);

    @KSMethod
    public void addPropertyButtonClickListener(PropertyListener listener) {
        this.listeners.add(listener);
    }

    private void fireClick(PropertyEvent e) {
        if (this.listeners != null)
            for (PropertyListener l : this.listeners)
                l.click(e);
    }

    @KSMethod
    public void click(String itemId, String metaType, String propertyName, Map<String, Object> param) {
        // One event instance is passed to every property listener in turn.
        PropertyEvent e = new PropertyEvent(this, itemId, metaType, propertyName, param);
        fireClick(e);
    }

    private void fireQuery(WfDesignerCommonEvent arg) {
        if (wfDesignerListeners != null)
            for (NoCodeWfDesignerListener l : wfDesignerListeners)
                l.query(arg);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent e) {

    }

    /**
     * 主动触发事件
     */
    public void designerBarClick(String key) {
        WfDesignerBarEvent e = new WfDesignerBarEvent();
        e.setBarItemKey(key);
        for (NoCodeWfDesignerListener l : wfDesignerListeners)
            l.designerBarClick(e);
    }

    /***
     * 主动触发事件
     * @param pkid 放入事件参数的 pkid
     */
    public void designerBarClick(String key, String pkid) {
        WfDesignerBarEvent e = new WfDesignerBarEvent();
        e.setBarItemKey(key);
        // The pkid goes into the event's parameter map under the key "pkid", and listeners read it
        // back from there.
        e.getParam().put("pkid", pkid);
        for (NoCodeWfDesignerListener l : wfDesignerListeners)
            l.designerBarClick(e);
    }

    public void addWfDesignerListeners(NoCodeWfDesignerListener barListener) {
        wfDesignerListeners.add(barListener);
    }

    /**
     * 调用前端 open 方法初始化流程设计器
     */
    public void open(Map<String, Object> doc) {
        IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);
        // this.key identifies this control on the page, so the client sends the open call and doc
        // to this designer instance.
        proxy.invokeControlMethod(this.key, "open", doc);
    }

    /**
     * 接收页面回传数据
     */
    public void postBack(Object value) {
        // A value that is not a Map fails this cast with ClassCastException. content stays null
        // until the first postBack, and each later call replaces it.
        this.content = (Map<String, Object>)value;
    }

    @KSMethod
    public Map<String, Object> getContent() {
        // Returns null if no postBack has arrived yet.
        return this.content;
    }

    /**
     * 获取流程节点触发事件
     */
    @KSMethod
    public void getTriggerProcess(String formId) {
        // The event holds the formId as sent by the page and the id that
        // FormMetaUtil.getRealFormIdExcludeAppId derives from it. Its param is null, so getParam
        // returns null for these listeners.
        WfDesignerCommonEvent arg = new WfDesignerCommonEvent(formId, FormMetaUtil.getRealFormIdExcludeAppId(formId), null);
        if (wfDesignerListeners != null)
            for (NoCodeWfDesignerListener l : wfDesignerListeners)
                l.getTriggerProcess(arg);
    }

    /**
     * 通知监听器新增引用
     */
    @KSMethod
    public void addNewRef(String formId) {
        WfDesignerCommonEvent arg = new WfDesignerCommonEvent(formId, FormMetaUtil.getRealFormIdExcludeAppId(formId), null);
        if (wfDesignerListeners != null)
            for (NoCodeWfDesignerListener l : wfDesignerListeners)
                l.addNewRef(arg);
    }

    /**
     * 测试调用接口方法,检测接口方法配置是否正常
     *
     * @param param 调用接口信息
     */
    @KSMethod
    public void testApi(Map<String, Object> param) {
        try {
            // The whole param map, including its testApi entry, is serialized first, so the
            // substitution below works on plain JSON text.
            String jsonString = SerializationUtils.toJsonString(param);
            String testApi = (String) param.get("testApi");
            if (StringUtils.isNotEmpty(testApi)) {
                // testApi is itself a JSON object string that maps text to find onto its
                // replacement value.
                Map<String, String> variables = SerializationUtils.fromJsonString(testApi, Map.class);
                for (Map.Entry<String, String> entry : variables.entrySet()) {
                    String value = entry.getValue();
                    // Escaping keeps the JSON parseable. For example, a value a"b becomes a\"b, so
                    // "url":"x/#t#" turns into "url":"x/a\"b" and the string literal stays closed.
                    value = StringEscapeUtils.escapeJson(value);
                    // String.replace swaps every literal occurrence anywhere in the JSON, inside
                    // keys and the testApi entry too. Each later entry works on the text left by
                    // the earlier ones.
                    jsonString = jsonString.replace(entry.getKey(), value);
                }
            }
            // The substituted JSON is bound to NoCodeWfNodeApiInvoke and handed to every designer
            // listener through fireTestApi.
            NoCodeWfNodeApiInvoke apiInvokeNode = SerializationUtils.fromJsonString(jsonString, NoCodeWfNodeApiInvoke.class);
            fireTestApi(apiInvokeNode);
        } catch (Exception e) {
            // A failure in serialization, substitution, parsing or a listener's testApi ends up
            // here. It is logged at debug level and shown to the user as an error notification, so
            // the call itself does not throw.
            logger.debug(e.getMessage(), e);
            getView().showErrorNotification("testApi method param error: " + e.getMessage());
        }
    }

    /**
     * 获取无代码ip列表
     */
    @KSMethod
    public void getNoCodeIpList() {
        if (wfDesignerListeners != null)
            for (NoCodeWfDesignerListener l : wfDesignerListeners)
                l.getNoCodeIpList();
    }

    private void fireTestApi(NoCodeWfNodeApiInvoke apiInvokeNode) {
        if (wfDesignerListeners != null)
            for (NoCodeWfDesignerListener l : wfDesignerListeners)
                l.testApi(apiInvokeNode);
    }

    @KSMethod
    public void listconfig(String formId) {
        WfDesignerCommonEvent arg = new WfDesignerCommonEvent(formId, FormMetaUtil.getRealFormIdExcludeAppId(formId), null);
        fireListconfig(arg);
    }

    private void fireListconfig(WfDesignerCommonEvent arg) {
        if (wfDesignerListeners != null)
            for (NoCodeWfDesignerListener l : wfDesignerListeners)
                l.listconfig(arg);
    }


    @KSMethod
    public void listtreeconfig(String formId) {
        WfDesignerCommonEvent arg = new WfDesignerCommonEvent(formId, FormMetaUtil.getRealFormIdExcludeAppId(formId), null);
        fireListTreeConfig(arg);
    }

    private void fireListTreeConfig(WfDesignerCommonEvent arg) {
        if (wfDesignerListeners != null)
            for (NoCodeWfDesignerListener l : wfDesignerListeners)
                l.listTreeConfig(arg);
    }

    @KSMethod
    public void query(String formId, Map<String, Object> param) {
        // Unlike the other form-id calls, query passes the page's param map into the event.
        WfDesignerCommonEvent arg = new WfDesignerCommonEvent(formId, FormMetaUtil.getRealFormIdExcludeAppId(formId), param);
        fireQuery(arg);
    }

    @KSMethod
    public void approverMenu(String targetNodeId) {
        // The approver menu request reaches listeners as participantMenu, with only the target
        // node id and no event object.
        fireParticipantMenu(targetNodeId);
    }

    private void fireParticipantMenu(String targetNodeId) {
        if (wfDesignerListeners != null)
            for (NoCodeWfDesignerListener l : wfDesignerListeners)
                l.participantMenu(targetNodeId);
    }

    @KSMethod
    public void queryApproverData(String formNumber, String type, String menuId, Map<String, Object> param) {
        // Approver events carry formNumber, type and menuId as given; no real form id is derived
        // here.
        WfDesignerApproverEvent arg = new WfDesignerApproverEvent(formNumber, type, menuId, param);
        fireQueryParticipantData(arg);
    }

    private void fireQueryParticipantData(WfDesignerApproverEvent arg) {
        if (wfDesignerListeners != null)
            for (NoCodeWfDesignerListener l : wfDesignerListeners)
                l.queryParticipantData(arg);
    }

    private void fireGetFilterItemLook(WfDesignerCommonEvent arg) {
        if (wfDesignerListeners != null)
            for (NoCodeWfDesignerListener l : wfDesignerListeners)
                l.getFilterItemLook(arg);
    }

    @KSMethod
    public void getFilterItemLook(String formId, Map<String, Object> param) {
        WfDesignerCommonEvent arg = new WfDesignerCommonEvent(formId, FormMetaUtil.getRealFormIdExcludeAppId(formId), param);
        fireGetFilterItemLook(arg);
    }

    @KSMethod
    public void addSyncListener(WfDesignerSyncListener listener) {
        this.syncListeners.add(listener);
    }

    private void fireSync(WfDesignerMetaSyncEvent syncArgs) {
        if (this.syncListeners != null)
            for (WfDesignerSyncListener l : this.syncListeners)
                l.sync(syncArgs);
    }

    @KSMethod
    public void sync(List<String> nodeIds, List<String> types, List<String> properties, Map<String, Object> param) {
        // init is always false for syncs raised from the page, and the event turns a null param
        // into an empty map.
        WfDesignerMetaSyncEvent syncArgs = new WfDesignerMetaSyncEvent(nodeIds, types, properties, param, false);
        fireSync(syncArgs);
    }

}
