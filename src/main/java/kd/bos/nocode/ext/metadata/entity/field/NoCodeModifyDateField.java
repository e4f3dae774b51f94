/*
 * Defines a modify-date field whose runtime property is a NoCodeModifyDateProp. setDynamicProperty
 * lets the parent configure that property first, then adds a compare group and a field-type tag.
 * createEditor passes the parent's editor map through the shared editor helper. The field reports
 * no lock and a fixed format type.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.metadata.entity.businessfield.ModifyDateField;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeModifyDateProp;
import kd.bos.nocode.metadata.IDateFormatSupport;

@DataEntityTypeAttribute(name = "NoCodeModifyDateField")
public class NoCodeModifyDateField extends ModifyDateField implements IDateFormatSupport
{

	private static final long serialVersionUID = -6516619121482528665L;

	public NoCodeModifyDateField()
	{
		super();
	}

	@Override
	public DateTimeProp createDynamicProperty()
	{
		return new NoCodeModifyDateProp();
	}
	
	@Override
	protected void setDynamicProperty(DateTimeProp prop)
	{
		// The parent call comes first, so the compare group and type tag written after it are the
		// values that stay on the property.
		super.setDynamicProperty(prop);
		prop.setCompareGroupID("0,4,5,6");
		prop.setCustomProperty("_FieldType_", NoCodeModifyDateField.class.getSimpleName());
	}
	
	@Override
	public Map<String, Object> createEditor()
	{
		Map<String, Object> editor = super.createEditor();
		FieldCreateEditorHelper.setupEditor(this, editor);
		return editor;
	}
	
	public String getLock()
	{
		return null;
	}

	@Override
	public String getFormatType()
	{
		// Every instance returns the same format type; no setting on the field changes it.
		return "0";
	}
	
}
