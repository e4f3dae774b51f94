/*
 * Stores three tasks once, then checks that saved conditions select the expected titles when run
 * end to end. Each condition is written as a short quoted triple, turned into a saved-condition
 * map and passed to NoCodeFilterService.getQFilters. The resulting filters are used to load the
 * tasks, so the processors, the filter building and the data query all take part. Every test
 * shares the stored rows, and no test changes them.
 */
package kd.bos.nocode.ext.metadata.entity.filter.processor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.FieldProp;
import kd.bos.nocode.ext.property.NoCodeComboProp;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.nocode.ext.property.NoCodeTextProp;
import kd.bos.nocode.ext.util.DateTimeUtils;
import kd.bos.nocode.mservice.NoCodeFilterService;
import kd.bos.nocode.servicehelper.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Saved conditions filter a stored list: the no-code filter service runs the processors and queries with their filters. */
public class FilterConditionQueryTest {

    /**
     * Runs once before all tests; the entity type gets a text title, a combo level, a date-time
     * due and an id.
     */
    @BeforeClass
    public static void storeTasks() throws Exception {
        MainEntityType type = new MainEntityType();
        type.setName("fcq_task");
        for (FieldProp prop : new FieldProp[]{new NoCodeTextProp(),
                new NoCodeComboProp(), new NoCodeDateTimeProp()}) {
            // Names each property by its class: title for text, level for the combo and due for
            // the date-time.
            prop.setName(prop instanceof NoCodeTextProp ? "title" : prop instanceof NoCodeComboProp ? "level" : "due");
            type.addProperty(prop);
        }
        DynamicSimpleProperty id = new DynamicSimpleProperty();
        id.setName("id");
        type.addProperty(id);
        EntityMetadataCache.register("fcq_task_form", type);
        // The second task has no due date, which the empty and not-between checks rely on.
        String[][] tasks = {{"weekly report", "high", "2020-05-10"}, {"monthly report", "low", null}, {"plan", "high", "2020-06-02"}};
        for (String[] task : tasks) {
            DynamicObject row = new DynamicObject(type);
            row.set("title", task[0]);
            row.set("level", task[1]);
            row.set("due", task[2] == null ? null : DateTimeUtils.parseDate(task[2]));
            // Each row is saved on its own, in array order; the assertions compare ordered lists
            // and so expect the load to return rows in this order.
            SaveServiceHelper.save(new DynamicObject[]{row});
        }
    }

    @Test
    public void savedConditionsSelectTheMatchingRecords() {
        // Contains report matches two titles, and equals high matches the first and third tasks.
        assertEquals(Arrays.asList("weekly report", "monthly report"), titles("'title','101',[{'type':'normal','fieldValue':'report'}]"));
        assertEquals(Arrays.asList("weekly report", "plan"), titles("'level','001',[{'type':'normal','fieldValue':'high'}]"));
        // Between May 1 and May 31 picks only the task due on May 10.
        assertEquals(Arrays.asList("weekly report"),
                titles("'due','401',[{'type':'normal','fieldValue':'2020-05-01'},{'type':'normal','fieldValue':'2020-05-31'}]"));
        // Empty on due picks the task whose due date was saved as null.
        assertEquals(Arrays.asList("monthly report"), titles("'due','501',[]"));
    }

    @Test
    public void allValuesAddNoFilterAndNotBetweenKeepsEmptyDates() {
        // An all value adds no filter, so all three tasks load.
        assertEquals(3, titles("'level','001',[{'type':'all'}]").size());
        // Not between May keeps the June task and also the task without a due date.
        assertEquals(Arrays.asList("monthly report", "plan"),
                titles("'due','402',[{'type':'normal','fieldValue':'2020-05-01'},{'type':'normal','fieldValue':'2020-05-31'}]"));
        // Operator 1002 on level keeps only the task whose level is not high.
        assertEquals(Arrays.asList("monthly report"), titles("'level','1002',[{'type':'normal','fieldValue':'high'}]"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(String fieldCompareValue) {
        // Splitting with a limit of three keeps the commas of the JSON value in the last part, so
        // "'due','501',[]" gives 'due', '501' and [].
        String[] parts = fieldCompareValue.split(",", 3);
        // Single quotes are swapped for double quotes to make valid JSON, so a condition written
        // here cannot hold an apostrophe in its values.
        String json = ("{'fieldName':" + parts[0] + ",'compareType':" + parts[1] + ",'value':" + parts[2] + "}").replace('\'', '"');
        Map<String, Object> row = SerializationUtils.fromJsonString(json, Map.class);
        NoCodeFilterService service = (NoCodeFilterService) ServiceFactory.getService("NoCodeFilterService");
        // Only the title is loaded, filtered by the filters built from the one saved condition.
        return Arrays.stream(BusinessDataServiceHelper.load("fcq_task", "title", service.getQFilters("fcq_task", Collections.singletonList(row))))
                .map(task -> task.getString("title")).collect(Collectors.toList());
    }
}
