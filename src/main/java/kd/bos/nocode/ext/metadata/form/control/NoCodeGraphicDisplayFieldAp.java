/*
 * Adds margin, default height and auto-height settings to a no-code field and writes them at the
 * top level of the control map, after the inherited "item" flattening.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class NoCodeGraphicDisplayFieldAp extends NoCodeFieldAp {

    private static final long serialVersionUID = -3777616302154009010L;

    /**
     * 边距
     */
    private String margin="";
    /**
     * 默认高度
     */
    private String defaultHeight="500";
    /**
     * 高度自适应
     * boolean
     */
    private boolean autoHeight=true;

    @SimplePropertyAttribute(name = "Margin")
    public String getMargin() {

        return margin;
    }
    public void setMargin(String margin) {
        this.margin = margin;
    }

    @SimplePropertyAttribute(name = "DefaultHeight")
    @DefaultValueAttribute("500")
    public String getDefaultHeight() {

        return defaultHeight;
    }
    public void setDefaultHeight(String defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    @SimplePropertyAttribute(name = "AutoHeight")
    @DefaultValueAttribute("true")
    public boolean isAutoHeight() {

        return autoHeight;
    }
    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }

    @Override
        public Map<String, Object> createControl() {
        Map<String, Object> ctrl = super.createControl();
    	ctrl.put("margin", this.getMargin());
    	// The stored height string is parsed here, so "500" is sent as the integer 500; an empty
    	// or non-numeric string makes Integer.valueOf throw NumberFormatException and no map is
    	// returned.
    	ctrl.put("defaultHeight", Integer.valueOf(this.getDefaultHeight()));
    	ctrl.put("autoHeight", this.isAutoHeight());
        return ctrl;
    }
    
}
