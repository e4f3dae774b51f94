/*
 * Describes the layout side of a no-code form field and turns it into the maps the client renders:
 * createControl gives the standalone control, createColumn gives a grid column, and createEditor
 * builds the editor map that createColumn embeds. Subclasses in this package call super and add
 * their own keys to the returned maps. The annotated getters expose ColumnSpan, HelpTips, Status,
 * TitleArea and ShowClearButton as metadata properties with the declared defaults. createEditor
 * also sets the bound field's must-input flag from the FieldRequired custom property, so building
 * an editor changes the field.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.businessfield.PriceField;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.ext.metadata.form.EntryFieldSupport;
import kd.bos.nocode.ext.metadata.form.IHasStatusControl;

public class NoCodeFieldAp extends FieldAp implements EntryFieldSupport, IHasStatusControl {

    private static final long serialVersionUID = 2328811070146805336L;

    /**
     * Text-align value that createColumn treats as "no explicit alignment" and leaves out of the
     * column map.
     */
    private static final String DEFAULT = "default";

    /**
     * Subclasses that need another default keep their own columnSpan field and override the getter
     * and setter, so this field is read only through getColumnSpan here.
     */
    private int columnSpan=1;

    private String helpTips = null;

    /**
     * Sent as Status in the editor map and the runtime control's custom properties; createColumn
     * hides the column when it is "4".
     */
    private String status="1";

    private String titleArea="show";

    private boolean showClearButton=true;

    public NoCodeFieldAp() {
    }

    @Override
    public Map<String, Object> createControl() {
        // Multi-reference bill fields with show type "2" get an empty control map unless the
        // parent id is exactly three characters long; every other case goes through the same
        // flattening as ordinary fields.
        if (this.getField() instanceof NoCodeMulRefBillField) {
            NoCodeMulRefBillField nocodeField = (NoCodeMulRefBillField) this.getField();
            if(!"2".equals(nocodeField.getShowType()) ||
                    this.getParentId().length() == 3) {
                Map<String, Object> ctrl = super.createControl();
                // The base map nests details under "item"; each entry is copied to the top level
                // and "item" is removed, so {"item":{"mi":true}} becomes {"mi":true}, and an item
                // key that matches a top-level key overwrites it.
                Map<String, Object> item = (Map<String, Object>) ctrl.get("item");
                if (item != null) {
                    for (String k: item.keySet()) {
                        ctrl.put(k, item.get(k));
                    }
                    ctrl.remove("item");
                }
                return ctrl;
            } else {
                return new HashMap<>(16);
            }
        }

        // Same flattening of "item" into the top level as the multi-reference branch.
        Map<String, Object> ctrl = super.createControl();
        Map<String, Object> item = (Map<String, Object>) ctrl.get("item");
        if (item != null) {
            for (String k: item.keySet()) {
                ctrl.put(k, item.get(k));
            }
            ctrl.remove("item");
        }
        return ctrl;
    }

    @Override
    public FieldEdit createRuntimeControl() {
        FieldEdit ctrl = super.createRuntimeControl();
        // Status is also carried at runtime through the control's custom properties.
        ctrl.getCustomProperties().put("Status", this.getStatus());
        return ctrl;
    }

    @Override
    protected Map<String, Object> createEditor() {
        Map<String, Object> editor = super.createEditor();
        editor.put("columnSpan", this.getColumnSpan());
        // helpTips is sent only when it has non-blank text; the other keys below are always
        // written.
        if (StringUtils.isNotBlank(this.getHelpTips())) {
            editor.put("helpTips", this.getHelpTips());
        }
        editor.put("TitleArea", this.getTitleArea());
        editor.put("Status", this.getStatus());
        editor.put("ShowClearButton", this.isShowClearButton());
        // FieldRequired "3" makes the field must-input and sends mi true; "2" clears the field's
        // flag but still sends mi true; any other value clears both; without the key, the field
        // and editor are left as the base set them.
        if(this.getCustomProperties().containsKey("FieldRequired")) {
            if("3".equals(this.getCustomProperties().get("FieldRequired"))) {
                this.getField().setMustInput(true);
                editor.put("mi",true);
            } else if("2".equals(this.getCustomProperties().get("FieldRequired"))) {
                this.getField().setMustInput(false);
                editor.put("mi",true);
            } else {
                this.getField().setMustInput(false);
                editor.put("mi",false);
            }
        }
        return editor;
    }

    @SimplePropertyAttribute(name = "ColumnSpan")
    @DefaultValueAttribute("1")
    public int getColumnSpan() {
        return this.columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    @SimplePropertyAttribute(name = "HelpTips")
    public String getHelpTips() {
        return this.helpTips;
    }

    public void setHelpTips(String helpTips) {
        this.helpTips = helpTips;
    }

    @SimplePropertyAttribute (name = "Status")
    @DefaultValueAttribute("1")
    public String getStatus() { return this.status; }

    public void setStatus(String status) {
        this.status = status;
    }

    @SimplePropertyAttribute (name = "TitleArea")
    @DefaultValueAttribute("show")
    public String getTitleArea() { return this.titleArea; }

    public void setTitleArea(String titleArea) {
        this.titleArea = titleArea;
    }

    @DefaultValueAttribute("true")
    @SimplePropertyAttribute(name = "ShowClearButton")
    public boolean isShowClearButton() {
        return this.showClearButton;
    }

    public void setShowClearButton(boolean showClearButton) {
        this.showClearButton = showClearButton;
    }

    @Override
    public List<Object> createColumn() {
        Map<String, Object> col = new HashMap<>(16);
        if(getField() != null) {
            // The data index is the lower-cased key, e.g. "MyField" gives "myfield".
            col.put("dataIndex", this.getKey().toLowerCase());
        }
        if(getField() instanceof PriceField) {
            col.put("roundMethod", "1");
        }
        col.put("header", this.getName());
        if(this.getWidth() != null)
            col.put("w", this.getWidth());
        // Any alignment other than "default", null included, is written.
        if(!DEFAULT.equals(this.getTextAlign()))
            col.put("text-align", this.getTextAlign());
        if(this.isHyperlink())//超链接
            col.put("ln", true);
        // The lock value is written as "l" in every case, 0 included.
        int lockValue = this.getLockValue(this.getLock());
        if(lockValue != 0) {
            col.put("l", lockValue);
        } else {
            col.put("l", lockValue);
        }
        // Status "4", compared case-insensitively, marks the column invisible.
        if("4".equalsIgnoreCase(this.getStatus())) {
            col.put("visible", false);
        }
        // Font size 12 is left out; any other size is sent as "fs".
        if(this.getFontSize() != 12) {
            col.put("fs", this.getFontSize());
        }
        if(StringUtils.isNotBlank(this.getForeColor())) {
            col.put("fc", this.getForeColor());
        }
        if(StringUtils.isNotBlank(this.getBackColor())) {
            col.put("bc", this.getBackColor());
        }
        if(getField() != null) {
            // Going through createEditor means the FieldRequired handling and its change to the
            // field also happen when a column is built; the Visibility custom property is copied
            // into the editor when present.
            Map<String, Object> ctl = this.createEditor();
            if(this.getCustomProperties().containsKey("Visibility")) {
                ctl.put("Visibility", this.getCustomProperties().get("Visibility"));
            }
            col.put("editor", ctl);
        }
        if(this.getCtlTips() != null) {
            col.put("tips", this.getCtlTips());
        }
        // A single-element list holding the one column map.
        List<Object> cols = new ArrayList<>();
        cols.add(col);
        return cols;
    }
}
