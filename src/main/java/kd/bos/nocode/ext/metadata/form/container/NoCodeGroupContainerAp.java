/*
 * Group container metadata built on a tab page, carrying help tips, a collapse flag, a title area
 * mode, a visibility mode and a column span. Each is a simple property whose declared default
 * matches its field initializer. createControl takes the TabPageAp map and adds all five values,
 * then sets "type" to "groupcontainer". Every key except "columnSpan" keeps its capitalised
 * property name.
 */
package kd.bos.nocode.ext.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.form.container.TabPageAp;

/**
 * @Description 无代码分组Ap
 **/
public class NoCodeGroupContainerAp extends TabPageAp {

    private static final long serialVersionUID = -5523607935917106678L;

    private String helpTips = "";
    private boolean collapse = true;
    private String titleArea = "show";
    private String visibility = "all";
    /**
     * Defaults to 4, the same span NoCodeEntryAp uses, while NoCodeAdvConAp defaults to 1.
     */
    private int columnSpan = 4;

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> controlMap = super.createControl();
        // Every value is written even when empty, unlike the toolbar item, so the map always
        // carries these five keys.
        controlMap.put("HelpTips",getHelpTips());
        controlMap.put("Collapse",isCollapse());
        controlMap.put("TitleArea",getTitleArea());
        controlMap.put("Visibility",getVisibility());
        controlMap.put("columnSpan",getColumnSpan());
        // Put last, so it replaces any type the tab page base map carried.
        controlMap.put("type","groupcontainer");

        return controlMap;
    }

    @SimplePropertyAttribute(name = "HelpTips")
    @DefaultValueAttribute("")
    public String getHelpTips() {
        return helpTips;
    }

    public void setHelpTips(String helpTips) {
        this.helpTips = helpTips;
    }
    @SimplePropertyAttribute(name = "Collapse")
    @DefaultValueAttribute("true")
    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }
    @SimplePropertyAttribute(name = "TitleArea")
    @DefaultValueAttribute("show")
    public String getTitleArea() {
        return titleArea;
    }

    public void setTitleArea(String titleArea) {
        this.titleArea = titleArea;
    }
    @SimplePropertyAttribute(name = "Visibility")
    @DefaultValueAttribute("all")
    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }
    @SimplePropertyAttribute(name = "ColumnSpan")
    @DefaultValueAttribute("4")
    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }
}
