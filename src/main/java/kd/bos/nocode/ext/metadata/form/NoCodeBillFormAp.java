/*
 * Extends the bill form layout so its client control is typed "nocodebill" and wraps all child
 * controls in one generated grid panel. createControl takes the parent's control map, drops
 * bizButton and bizBtnFlexPanel entries from its items, nests those items in the panel, and
 * replaces items with a one-element list. The panel carries the form metadata's name as caption, a
 * new random id, the column span, and the background and custom-style settings. The other settings
 * are held as JSON text or simple values, exposed through annotated getters for persistence.
 */
package kd.bos.nocode.ext.metadata.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.RuntimeFormMeta;

/**
 * 无代码单据表单
 */
public class NoCodeBillFormAp extends BillFormAp {

    private static final long serialVersionUID = 8385476849354802214L;
    /**
     * With the default load factor this lets the panel map hold its eight entries without
     * resizing.
     */
    private static final int INITIALCAPACITY_10 = 10;
    /**
     * Two columns unless set, matching the DefaultValueAttribute "2" on getColumnSpan.
     */
    private int columnSpan = 2;
    /**
     * Designer toggles kept as JSON text: each Categories item and the Property pane start with
     * value true.
     */
    private String setting = "{\n" +
            "  \"Categories\": {\n" +
            "    \"title\": \"组件库（左侧）\",\n" +
            "    \"value\": true,\n" +
            "    \"items\": {\n" +
            "      \"CategoryGeneralContent\": { \n" +
            "        \"name\": \"通用内容\", \n" +
            "        \"value\": true\n" +
            "      },      \n" +
            "      \"CategoryDisplayContent\": {\n" +
            "        \"name\": \"展示内容\",\n" +
            "        \"value\": true\n" +
            "      },\n" +
            "      \"CategoryArrangement\": {\n" +
            "        \"name\": \"排列方式\",\n" +
            "        \"value\": true\n" +
            "      },\n" +
            "      \"CategoryOperation\": {\n" +
            "        \"name\": \"操作项\",\n" +
            "        \"value\": true\n" +
            "      },\n" +
            "      \"CategorySystem\": {\n" +
            "        \"name\": \"系统功能\",\n" +
            "        \"value\": true\n" +
            "      },\n" +
            "      \"Outline\": {\n" +
            "        \"name\": \"大纲\",\n" +
            "        \"value\": true\n" +
            "      }\n" +
            "    }\n" +
            "  },\n" +
            "  \"Property\": {\n" +
            "    \"title\": \"属性栏（右侧）\",\n" +
            "    \"value\": true\n" +
            "     }\n" +
            "}";
    /**
     * System_CategoryRecordInfo starts true and System_CategoryBillNo false.
     */
    private String sysSetting = "{\"System_CategoryRecordInfo\": true, \"System_CategoryBillNo\": false}";
    private String backColor = "#F2F9FF";
    private String backImage = "/ncp/images/background_1.png";
    private boolean customStyle = false;
    // 单据编号规则设置
    private String billNoSetting = "{\n" +
            "  \"billNoPreview\": \"\",\n" +
            "  \"billNoPrefix\": \"\",\n" +
            "  \"billNoYMD\": false,\n" +
            "  \"billNoHMS\": false,\n" +
            "  \"billNoRandomNum\": 4\n" +
            "}";

    @Override
    public Map<String, Object> createControl() {
        // The parent's map is reused, and its type is overwritten afterwards so the client sees
        // "nocodebill".
        Map<String, Object> formAp = super.createControl();

        formAp.put("type", "nocodebill");
        // 获取子元素
        List<Map<String, Object>> items = new ArrayList<>();
        // Must run before items is replaced, because it reads and edits the parent's items list
        // inside formAp.
        Map<String, Object> gridpanel = getGridPanelMap(formAp);
        items.add(gridpanel);
        // formAp now holds only the panel, and the panel holds the filtered original items.
        formAp.put("items", items);

        return formAp;
    }

    /**
     * 生成当前模板的一个grid元素
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getGridPanelMap(Map<String, Object> formAp) {
        Map<String, Object> gridPanel = new HashMap<>(INITIALCAPACITY_10);
        gridPanel.put("type", "gridpanel");
        // When formMetadata is null the caption key is left out rather than stored as null.
        if (this.formMetadata != null) {
            gridPanel.put("caption", this.formMetadata.getName());
        }
        // A fresh Uuid16 on every call, so the panel id differs between builds of the same form.
        gridPanel.put("id", Uuid16.create().toString());
        gridPanel.put("columnSpan", this.getColumnSpan());
        // Expects a mutable list under "items" from the parent; it is filtered in place and
        // nested, not copied.
        List<Map<String, Object>> items = (List<Map<String, Object>>) formAp.get("items");
        //去除动态表单带有的按钮工具条
        removeNoCodeBizButtonAps(items);
        gridPanel.put("items", items);

        gridPanel.put("bc", this.getBackColor());

        gridPanel.put("backImage", this.getBackImage());

        gridPanel.put("customStyle", this.getCustomStyle());
        return gridPanel;
    }


    /**
     * 去除无代码模板中的工具条信息
     */
    private void removeNoCodeBizButtonAps(List<Map<String, Object>> items) {
        // 去除无代码工具条按钮
        items.removeIf(i -> "bizButton".equalsIgnoreCase((String) i.get("type")));
        // 去除无代码按钮工具条
        items.removeIf(i -> "bizBtnFlexPanel".equalsIgnoreCase((String) i.get("type")));
    }

    /**
     * Both build overrides only delegate to BillFormAp and add no behavior.
     */
    @Override
    public void buildDesignMeta(Map<String, Object> destObj, MetadataSerializer ser) {
        super.buildDesignMeta(destObj, ser);
    }

    @Override
    public void buildRuntimeMeta(List<RuntimeFormMeta> metas, String rtVersion) {
        super.buildRuntimeMeta(metas, rtVersion);
    }

    /**
     * Same "nocodebill" name that createControl writes as the control type.
     */
    protected String getModelType() {
        return "nocodebill";
    }


    @SimplePropertyAttribute(name = "BackImage")
    public String getBackImage() {
        return this.backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    @SimplePropertyAttribute(name = "BackColor")
    public String getBackColor() {
        return this.backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    /**
     * Copied into the panel's "customStyle" entry on each createControl.
     */
    @SimplePropertyAttribute(name = "CustomStyle")
    @DefaultValueAttribute("false")
    public boolean getCustomStyle() {
        return this.customStyle;
    }

    public void setCustomStyle(boolean customStyle) {
        this.customStyle = customStyle;
    }


    @SimplePropertyAttribute(name = "ColumnSpan")
    @DefaultValueAttribute("2")
    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    /**
     * Setting, SysSetting and BillNoSetting are stored as raw JSON text; nothing here parses or
     * checks them.
     */
    @SimplePropertyAttribute(name = "Setting")
    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    @SimplePropertyAttribute(name = "SysSetting")
    public String getSysSetting() {
        return sysSetting;
    }

    public void setSysSetting(String sysSetting) {
        this.sysSetting = sysSetting;
    }

    /**
     * Defaults to an empty preview and prefix, billNoYMD and billNoHMS false, and billNoRandomNum
     * 4.
     */
    @SimplePropertyAttribute(name = "BillNoSetting")
    public String getBillNoSetting() {
        return this.billNoSetting;
    }

    public void setBillNoSetting(String billNoSetting) {
        this.billNoSetting = billNoSetting;
    }
}
