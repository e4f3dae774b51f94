/*
 * Text-area layout that adds a CounterDisplay flag, on by default, to the editor map produced by
 * the inherited field chain.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class NoCodeTextAreaAp extends NoCodeTextFieldAp {

	private static final long serialVersionUID = -4777367278648757200L;

	protected Map<String, Object> createEditor(){
        Map<String, Object> editor=super.createEditor();
        // The key is capitalized, matching Status and TitleArea in the parent editor map.
        editor.put("CounterDisplay",this.isCounterDisplay());
        return editor;
    }


    /**
     * 计数显示
     */
    private boolean counterDisplay=true;

    @DefaultValueAttribute("true")
    @SimplePropertyAttribute(name = "CounterDisplay")
    public boolean isCounterDisplay() {
        return counterDisplay;
    }

    public void setCounterDisplay(boolean counterDisplay) {
        this.counterDisplay = counterDisplay;
    }

}
