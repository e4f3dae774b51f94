/*
 * Attachment editor that answers read permission through the shared no-code check and adds a
 * row-aware rename. After renaming a file, that rename raises a data-changed event through the
 * view's rule container so form rules run again for the affected row. The overridden postBack and
 * two-argument rename only pass through to the parent editor.
 */
package kd.bos.nocode.ext.form.field;

import java.util.Arrays;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntryType;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.rule.RuleContainer;
import kd.bos.form.field.AttachmentEdit;
import kd.bos.form.rule.FormRuleExecuteContext;
import kd.bos.mvc.form.FormRuleContainer;

public class NoCodeAttachmentEdit extends AttachmentEdit implements NoCodeReadableEdit{

	protected boolean canRead() {
		return canRead(this.view, this.key);
	}
	
	@Override
	public void postBack(Object value, int rowIndex, int parentRowIndex){
		super.postBack(value, rowIndex, parentRowIndex);
	}
	
	@Override
    public void rename(String uid, String name){
		super.rename(uid, name);
    }
	
	/**
	 * The change entry uses the current value as both old and new value, because a rename leaves
	 * the field value as it is; the event only serves to fire form rules for that row.
	 */
	public void rename(String uid, String name, int rowIndex) {
		   super.rename(uid, name);
		   DynamicObject dataEntity = getModel().getDataEntity();
		   Object val = getModel().getValue(getFieldKey(), rowIndex);
		   // For a field inside an entry, the rule target is the row entity at rowIndex rather
		   // than the header data entity.
		   if((getProperty().getParent() instanceof EntryType)) {
			   dataEntity = getModel().getEntryRowEntity(getProperty().getParent().getName(), rowIndex);
		   }
		   ChangeData[] changeSet = { new ChangeData(rowIndex, dataEntity, val, val) };
		   // The cast needs the view's rule container service to be a FormRuleContainer, or it
		   // throws ClassCastException.
		   FormRuleContainer ruleContainer = (FormRuleContainer) view.getService(RuleContainer.class);	 
		   ruleContainer.raiseDataChanged(getProperty(), Arrays.stream(changeSet).collect(Collectors.toList()),new FormRuleExecuteContext(this.view));
	}
}
