/*
 * Layout for a select-item field that chooses the editor type from its display mode and the
 * field's selection type, and passes tile type and view scope to the editor. The column span is
 * also copied into the top-level control map.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeSelectItemField;

public class NoCodeSelectItemFieldAp extends NoCodeFieldAp {

	private static final long serialVersionUID = 7677126961262865606L;

	/**
     * 下拉列表：单选、多选
     */
    private int dropDownOrTilePc=1;

    /**
     * 平铺型：单选多选
     */
    private int tileTypePc=1;

    /**
     * 可见范围
     */
    private int scopeOfView=1;

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctrl = super.createControl();
        // columnSpan is already in the editor map; here it is also written at the control's top
        // level.
        ctrl.put("columnSpan", this.getColumnSpan());
        return ctrl;
    }

    protected Map<String, Object> createEditor(){
        Map<String, Object> editor=super.createEditor();
        // Assumes the bound field is a NoCodeSelectItemField; any other field type throws
        // ClassCastException.
        int selectItemType = ((NoCodeSelectItemField)this.getField()).getSelectItemType();
        // With mode 1, selection type 0 gives "radio" and 1 gives "checkbox"; any other selection
        // type, or a mode other than 1, keeps whatever type the parent editor map holds.
        if(dropDownOrTilePc==1){
            if(selectItemType==0){
                editor.put("type","radio");
            }else if(selectItemType==1){
                editor.put("type","checkbox");
            }
        }
        // Both values are passed through as plain ints with no checks.
        editor.put("tileTypePc",this.getTileTypePc());
        editor.put("scopeOfView",this.getScopeOfView());
        return editor;

    }

    @SimplePropertyAttribute(name = "DropDownOrTilePc")
    @DefaultValueAttribute("1")
    public int getDropDownOrTilePc() {
        return dropDownOrTilePc;
    }

    public void setDropDownOrTilePc(int dropDownOrTilePc) {
        this.dropDownOrTilePc = dropDownOrTilePc;
    }

    @SimplePropertyAttribute(name = "TileTypePc")
    @DefaultValueAttribute("1")
    public int getTileTypePc() {
        return tileTypePc;
    }

    public void setTileTypePc(int tileTypePc) {
        this.tileTypePc = tileTypePc;
    }

    @SimplePropertyAttribute(name = "ScopeOfView")
    @DefaultValueAttribute("1")
    public int getScopeOfView() {
        return scopeOfView;
    }

    public void setScopeOfView(int scopeOfView) {
        this.scopeOfView = scopeOfView;
    }
}
