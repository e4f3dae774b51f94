/*
 * Describes a table (entry) property for no-code forms that shows rows of a referenced bill. It
 * holds settings for the referenced bill, the source form, the grid state and a data range. Its
 * validators and its button visibility are computed from those settings, the custom showType
 * property and the current session.
 */
package kd.bos.nocode.ext.property;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.form.IFormView;
import kd.bos.login.service.session.impl.CodelessShareSessionServiceImpl;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.validate.NoCodeRefTableValidator;
import kd.bos.nocode.utils.BlackFormUtil;

public class NoCodeRefBillTableProp extends EntryProp {

    /**
     * Stored and serialized as "Multi" with a default of 0; it is not read elsewhere in this
     * class.
     */
    private int multi = 0;

    @SimplePropertyAttribute(name = "Multi")
    @DefaultValueAttribute("0")
    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    private String billEntityIdEx = null;

    @SimplePropertyAttribute
    public String getBillEntityIdEx() {
        return billEntityIdEx;
    }

    public void setBillEntityIdEx(String billEntityIdEx) {
        this.billEntityIdEx = billEntityIdEx;
    }

    public NoCodeRefBillTableProp(){

    }

    public NoCodeRefBillTableProp(String name, DynamicObjectType dynamicItemPropertyType) {
        super(name, dynamicItemPropertyType);
    }

    /**
     * Returns a new empty list, so no validators come from this method; the table's required check
     * is supplied by getFieldRequiredValidators.
     */
    public List<AbstractValidator> getValidators() {
        return new ArrayList<>();
    }

    public List<AbstractValidator> getFieldRequiredValidators(IFormView formView){
        List<AbstractValidator> validators = new ArrayList<>();
        // A missing showType becomes null, which is not "1", so the table validator is added in
        // that case too.
        String showType = getCustomProperty("showType")==null?null:getCustomProperty("showType").toString();
        if(!"1".equals(showType)){
            NoCodeRefTableValidator refTableValidator = new NoCodeRefTableValidator(this,getName(),getDisplayName().toString(),formView);
            validators.add(refTableValidator);
        }
        return validators;
    }

    private String refBillKey;

    private String id;

    @SimplePropertyAttribute
    public String getRefBillKey() {
        return refBillKey;
    }

    public void setRefBillKey(String refBillKey) {
        this.refBillKey = refBillKey;
    }

    @SimplePropertyAttribute
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String sourceForm;

    @SimplePropertyAttribute
    public String getSourceForm() {
        return sourceForm;
    }

    public void setSourceForm(String sourceForm) {
        this.sourceForm = sourceForm;
    }

    /**
     * The default range is built with "0" and "100" and can be replaced through the DataRange
     * setter.
     */
    private NoCodeDataRangeField dataRange = new NoCodeDataRangeField("0","100");


    @ComplexPropertyAttribute(
            name = "DataRange"
    )
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }


    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }

    private String gridStatus;

    @SimplePropertyAttribute
    public String getGridStatus() {
        return gridStatus;
    }

    public void setGridStatus(String gridStatus) {
        this.gridStatus = gridStatus;
    }

    /**
     * Source form "1" shows the add-row button without further checks. Otherwise the button is
     * hidden when BlackFormUtil reports the bill id as a cosmic form, or when the request runs in
     * a no-code share session.
     */
    public boolean canShowNewBtn(){
        if("1".equals(getSourceForm())){
            //引用表单，可直接显示增行
            return true;
        }
        if(BlackFormUtil.isCosmicForm(getBillEntityIdEx())){
            return false;
        }
        CodelessShareSessionServiceImpl sessionService = new CodelessShareSessionServiceImpl();
        return !sessionService.isNocodeShareSession(RequestContext.get().getGlobalSessionId());
    }

    /**
     * Only source form "1" hides the select button, and every other value, null included, shows
     * it.
     */
    public boolean canShowSelectBtn(){
        if("1".equals(getSourceForm())){
            //引用表单，可直接隐藏选取按钮
            return false;
        }
       return true;
    }
}
