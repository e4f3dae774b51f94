package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 赋值配置项: the expression's result is assigned to a field of the model, or to a custom variable
 * when assignment is "$assignment".
 */
public class SettingItem implements Serializable {

    private static final long serialVersionUID = -1190456427155386218L;

    /**
     * Both start null; nothing here checks that assignment names an existing field or that
     * expression is well formed.
     */
    private String assignment = null;
    private String expression = null;

    @SimplePropertyAttribute(name = "assignment")
    public String getAssignment() {
        return this.assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    @SimplePropertyAttribute(name = "expression")
    public String getExpression() {
        return this.expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
