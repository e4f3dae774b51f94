// Stand-in for the platform's form rule runner: records every event raised to it (kind, then its arguments) for reading back.
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.RowDataEntity;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.rule.RaiseEventSource;
import kd.bos.entity.rule.RuleContainer;
import kd.bos.form.rule.FormRuleExecuteContext;

public class FormRuleContainer implements RuleContainer {
    private final List<List<Object>> raised = new ArrayList<>();

    public void raiseItemAdded(DynamicObjectType entryType, List<RowDataEntity> rows, FormRuleExecuteContext context) {
        record("itemAdded", entryType, rows);
    }

    public void raise(RaiseEventSource source, FormRuleExecuteContext context) {
        record("raise", source);
    }

    public void raiseDataChanged(IDataEntityProperty property, List<ChangeData> changes, FormRuleExecuteContext context) {
        record("dataChanged", property, changes);
    }

    public List<List<Object>> getRaised() {
        return raised;
    }

    private void record(String event, Object... args) {
        List<Object> entry = new ArrayList<>();
        entry.add(event);
        entry.addAll(Arrays.asList(args));
        raised.add(entry);
    }
}
