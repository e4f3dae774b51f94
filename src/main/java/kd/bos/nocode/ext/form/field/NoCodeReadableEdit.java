/*
 * Decides whether the current user may read a field on a no-code form. A view with no parent is
 * never readable. A share id cached on the parent page makes every field readable. In all other
 * cases, the current user's hidden-field sets for the form are looked up and the set matching the
 * form's operation status decides.
 */
package kd.bos.nocode.ext.form.field;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.nocode.utils.FuncPermItemEnum;
import kd.bos.servicehelper.permission.nocode.NoCodePermissionServiceHelper;
import kd.bos.util.StringUtils;

public interface NoCodeReadableEdit {
	
	default boolean canRead(IFormView view, String key) {
		// A view without a parent view gets false for every field.
		if(view.getParentView() == null) {
			return false;
		}
		
		// A non-empty "noCodeShareId" in the parent page cache skips the per-user permission
		// lookup.
		String shareId = view.getParentView().getPageCache().get("noCodeShareId");
		if(StringUtils.isNotEmpty(shareId)) {
			return true;
		}
		
		String formId = view.getFormShowParameter().getFormId();
		long uid = RequestContext.get().getCurrUserId();
		// The map goes from permission item id to the field keys hidden for this user on this
		// form.
		Map<String, Set<String>> fieldPermMap = NoCodePermissionServiceHelper.getNoPermProperties(uid,formId);
		OperationStatus status = view.getFormShowParameter().getStatus();
		Set<String> hides = new HashSet<>();
		// ADDNEW uses the input set, VIEW the view set and EDIT the edit set; any other status
		// leaves the set empty, so the field is readable.
		switch (status) {
		case ADDNEW:
			hides = fieldPermMap.getOrDefault(FuncPermItemEnum.input.getId(), new HashSet<>());
			break;
		case VIEW:
			hides = fieldPermMap.getOrDefault(FuncPermItemEnum.view.getId(), new HashSet<>());
			break;
		case EDIT:
			hides = fieldPermMap.getOrDefault(FuncPermItemEnum.edit.getId(), new HashSet<>());
			break;

		default:
			break;
		}
		
		return !hides.contains(key);
	}
}
