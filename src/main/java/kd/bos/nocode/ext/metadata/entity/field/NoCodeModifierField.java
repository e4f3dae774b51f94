/*
 * Defines a reference field locked to one fixed bill entity, with name, number, gender, phone and
 * email as its display columns. createDynamicProperty turns these settings into a
 * NoCodeModifierProp tagged with its field type. setDynamicProperty adds a compare group, and
 * createEditor passes the parent's editor map through the shared editor helper.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.entity.property.RefBillProp;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeModifierProp;

@DataEntityTypeAttribute(name = "NoCodeModifierField")
public class NoCodeModifierField extends NoCodeRefBillField
{

	private static final long serialVersionUID = 2803382294839282924L;

	public NoCodeModifierField()
	{
		super();
		// The target is stored twice, as the plain id through the parent setter and as the Ex id,
		// so both hold the same form.
		super.setBillEntityId("68bde9ca00000eac");
		billEntityIdEx = "68bde9ca00000eac";
		propsDisplay = "name,number,gender,phone,email";
	}

	@Override
	protected RefBillProp createDynamicProperty()
	{
		NoCodeModifierProp prop = new NoCodeModifierProp();
		prop.setPropsDisplay(getPropsDisplay());
		prop.setCustomProperty("_FieldType_", NoCodeModifierField.class.getSimpleName());
		return prop;
	}
	
	@Override
	protected void setDynamicProperty(RefBillProp prop)
	{
		// The parent setup runs first, so the compare group set next is the value left on the
		// property.
		super.setDynamicProperty(prop);
		prop.setCompareGroupID("0,1,3,5,7");
	}
	
	@Override
	public Map<String, Object> createEditor()
	{
		Map<String, Object> editor = super.createEditor();
		FieldCreateEditorHelper.setupEditor(this, editor);
		return editor;
	}
	
}
