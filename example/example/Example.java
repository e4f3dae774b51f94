package example;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityItemTypes;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.TextAreaProp;
import kd.bos.form.ControlTypes;
import kd.bos.form.FormOperateTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.ExtEntityItemTypes;
import kd.bos.nocode.ext.constant.CompareTypeEnum;
import kd.bos.nocode.ext.datamask.DataMaskFactory;
import kd.bos.nocode.ext.metadata.entity.filter.CompareGroupMapper;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.FilterBuilderUtils;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadata;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.NoCodeBillEntity;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterItem;
import kd.bos.nocode.ext.metadata.form.NoCodeBillFormAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeBizButtonAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeTextFieldAp;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfMetaData;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfMetaHelper;
import kd.bos.nocode.ext.metadata.wf.control.NoCodeWfDesignerAp;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeAudit;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeNewBill;
import kd.bos.nocode.ext.property.NoCodeComboProp;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.nocode.ext.property.NoCodeTextProp;
import kd.bos.nocode.ext.wf.control.NoCodeWfDesigner;
import kd.bos.nocode.ext.util.DateTimeUtils;
import kd.bos.nocode.ext.util.FormMetadataUtils;
import kd.bos.nocode.mservice.NoCodeFilterService;
import kd.bos.nocode.servicehelper.ServiceFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Plays the host: loads the module's parts and drives them on a small sample.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        loadModule();
        maskValues();
        dates();
        workflowDesign();
        filters();
    }

    /** The host loads the module's registrations first, then reads metadata naming its classes. */
    static void loadModule() throws ClassNotFoundException {
        System.out.println("== Registration");
        Class.forName("kd.bos.nocode.ext.ExtEntityItemTypes");
        Class.forName("kd.bos.nocode.ext.ExtControlTypes");
        for (String type : new String[]{"NoCodeTextField", "NoCodeDateRangeField", "NoCodeGEOField", "NoCodeBillEntity"}) {
            System.out.println("entity item " + type + " -> " + EntityItemTypes.getType(type).getName());
        }
        for (String type : new String[]{"NoCodeFieldAp", "NoCodeAdvConBarItemAp", "NoCodeWfDesignerAp"}) {
            System.out.println("control " + type + " -> " + ControlTypes.getControlType(type).getName());
        }
        System.out.println("operation nocodeselectentry -> " + FormOperateTypes.getFormOperateType("nocodeselectentry"));
        System.out.println("show parameter nocodebill -> " + FormShowParameter.getPType("nocodebill").getName());
        NoCodeTextProp text = new NoCodeTextProp();
        text.setCustomProperty(ExtEntityItemTypes.FIELD_TYPE_FLAG, "NoCodeTextField");
        for (IDataEntityProperty prop : new IDataEntityProperty[]{text, new NoCodeComboProp(), new TextAreaProp(), new FieldProp()}) {
            System.out.println("field type of " + prop.getClass().getSimpleName() + ": " + ExtEntityItemTypes.getFieldType(prop));
        }
    }

    /** Data masking: each mask type on a sample value, as a text edit shows it. */
    static void maskValues() {
        System.out.println("== Data masking");
        mask("3", "13812345678");
        mask("4", "1234@gmail.com");
        mask("2", "张三丰");
        mask("6", "110101199003071234");
        mask("8", "192.168.1.10");
        mask("5", "12345.67");
        Map<String, Object> custom = new HashMap<>();
        custom.put("beginConfig", "2");
        custom.put("beginChar", "3");
        custom.put("endConfig", "2");
        custom.put("endChar", "4");
        custom.put("vmLength", "6");
        System.out.println("custom 13812345678 -> "
                + DataMaskFactory.getDataMaskprocessor("10").getDesensitizeValue(custom, "13812345678"));
    }

    private static void mask(String maskType, String value) {
        System.out.println("type " + maskType + " " + value + " -> "
                + DataMaskFactory.getDataMaskprocessor(maskType).getDesensitizeValue(new HashMap<>(), value));
    }

    /** Date helpers: the end of a date range condition for a date, a year-month and a full date-time. */
    static void dates() throws Exception {
        System.out.println("== Dates");
        for (String value : new String[]{"2024-05-15", "2024-05", "2024-05-15 10:00:00"}) {
            Date date = DateTimeUtils.parseDate(value);
            System.out.println(value + " ends at " + DateTimeUtils.getMaxLocalDateTime(date, value));
        }
        System.out.println("day filter: " + DateTimeUtils.getDateRangeQFilter("createdate", DateTimeUtils.parseDate("2024-05-15")));
        System.out.println("loopParse 2024/5/1: " + DateTimeUtils.formatDateTime(DateTimeUtils.loopParse("2024/5/1")));
        System.out.println("compare type 601: " + CompareTypeEnum.getById("601"));
    }

    /** Workflow design: the designer's saved design read into typed metadata and written back. */
    @SuppressWarnings("unchecked")
    static void workflowDesign() {
        System.out.println("== Workflow design");
        String design = "{'id':'proc1','key':'leave','name':'请假流程','nodes':["
                + "{'_Type_':'StartSignalEvent','id':'StartSignalEvent1','name':'流程触发','formId':'app1,leave',"
                + "'filter':[{'fieldName':'days','fieldType':'decimal','compareType':'801','value':[{'label':'3','type':'normal','fieldValue':'3'}]}]},"
                + "{'_Type_':'NoCodeAuditTask','id':'NoCodeAuditTask1','name':'主管审批','participant':{'sourceData':[{'type':'person','id':'1001','name':'张三'}]},"
                + "'decisionOptions':[{'number':'Consent','name':'同意'},{'number':'Reject','name':'驳回'}]},"
                + "{'_Type_':'NewBillAutoTask','id':'NewBillAutoTask1','name':'生成记录','formId':'app1,record','setting':[{'assignment':'days','expression':'{days}'}]},"
                + "{'_Type_':'EndNoneEvent','id':'EndNoneEvent1','name':'结束'}],"
                + "'edges':[{'_Type_':'SequenceFlow','id':'f1','sourceRef':'StartSignalEvent1','targetRef':'NoCodeAuditTask1'},"
                + "{'_Type_':'SequenceFlow','id':'f2','sourceRef':'NoCodeAuditTask1','targetRef':'NewBillAutoTask1'},"
                + "{'_Type_':'SequenceFlow','id':'f3','sourceRef':'NewBillAutoTask1','targetRef':'EndNoneEvent1'}]}";
        Map<String, Object> saved = SerializationUtils.fromJsonString(design.replace('\'', '"'), Map.class);
        NoCodeWfMetaData metaData = NoCodeWfMetaHelper.deserializeFromMap(saved, null);
        metaData.getNodes().forEach(node -> System.out.println(node.getId() + " -> " + node.getClass().getSimpleName()));
        metaData.getEdges().forEach(edge -> System.out.println(edge.getId() + " -> " + edge.getClass().getSimpleName()));
        NoCodeWfNodeAudit audit = (NoCodeWfNodeAudit) metaData.getNodes().get(1);
        System.out.println("audit decisions without reject: " + audit.getDecisionOptions().get(0).getNumber()
                + ", participants: " + audit.getParticipant().getSourceData().size());
        System.out.println("new bill setting: " + ((NoCodeWfNodeNewBill) metaData.getNodes().get(2)).getSetting().get(0).getClass().getSimpleName());
        System.out.println("start node form: " + NoCodeWfMetaHelper.getStartNode(metaData).getFormIdWithoutAppId());
        System.out.println(NoCodeWfMetaHelper.serializeToString(metaData));

        NoCodeWfDesignerAp designerAp = new NoCodeWfDesignerAp();
        designerAp.setKey("wfdesigner");
        System.out.println("designer control: " + designerAp.createControl());
        NoCodeWfDesigner designer = designerAp.buildRuntimeControl();
        FormView view = new FormView();
        designer.setView(view);
        designer.open(NoCodeWfMetaHelper.serializeToMap(metaData));
        System.out.println("client received: " + view.getClientViewProxy().getCalls().get(0).subList(0, 3));
    }

    /** Filter operators and conditions, then the form metadata utilities. */
    static void filters() throws Exception {
        filterConditions();
        formMetadataUtils();
    }

    /**
     * Filter conditions: the operators of a few fields, a stored list filtered by saved conditions through the no-code
     * filter service, and the formula and workflow expressions the module's processors give for the same conditions.
     */
    @SuppressWarnings("unchecked")
    private static void filterConditions() throws Exception {
        System.out.println("== Filter conditions");
        MainEntityType type = type("ex_task");
        for (FieldProp prop : new FieldProp[]{new NoCodeTextProp(), new NoCodeComboProp(), new NoCodeDateTimeProp()}) {
            prop.setName(prop instanceof NoCodeTextProp ? "title" : prop instanceof NoCodeComboProp ? "level" : "due");
            type.addProperty(prop);
            System.out.println(prop.getName() + " operators: " + NoCodeFilterMetadata.get()
                    .getCompareTypes(CompareGroupMapper.getCompareGroupId(prop)).stream()
                    .map(t -> t.getId() + " " + t.getName()).collect(Collectors.joining(", ")));
        }
        EntityMetadataCache.register("ex_task_form", type);
        Object[][] tasks = {{"weekly report", "high", "2024-05-10"}, {"monthly report", "low", null}, {"plan", "high", "2024-06-02"}};
        for (Object[] task : tasks) {
            DynamicObject row = new DynamicObject(type);
            row.set("title", task[0]);
            row.set("level", task[1]);
            row.set("due", task[2] == null ? null : DateTimeUtils.parseDate((String) task[2]));
            SaveServiceHelper.save(new DynamicObject[]{row});
        }
        NoCodeFilterService service = (NoCodeFilterService) ServiceFactory.getService("NoCodeFilterService");
        String[] conditions = {"{'fieldName':'title','compareType':'101','value':[{'type':'normal','fieldValue':'report'}]}",
                "{'fieldName':'level','compareType':'001','value':[{'type':'normal','fieldValue':'high'}]}",
                "{'fieldName':'due','compareType':'401','value':[{'type':'normal','fieldValue':'2024-05-01'},{'type':'normal','fieldValue':'2024-05-31'}]}",
                "{'fieldName':'due','compareType':'501','value':[]}"};
        for (String condition : conditions) {
            Map<String, Object> row = SerializationUtils.fromJsonString(condition.replace('\'', '"'), Map.class);
            QFilter[] filters = service.getQFilters("ex_task", Collections.singletonList(row));
            System.out.println(Arrays.toString(filters) + " -> " + Arrays.stream(BusinessDataServiceHelper.load("ex_task", "title", filters))
                    .map(task -> task.getString("title")).collect(Collectors.toList()));
            FilterItem item = FilterBuilderUtils.convert(row);
            CompareType compareType = NoCodeFilterMetadata.get().getCompareTypeById(item.getCompareType());
            FilterField field = new FilterField(type, type.findProperty(item.getFieldName()), null, null, null);
            for (String family : new String[]{"formula.processor", "wf.processor"}) {
                String expression;
                try {
                    expression = ((NoCodeFilterMetadataProcessor) Class.forName("kd.bos.nocode.ext.metadata.entity.filter." + family
                            + "." + compareType.getClassName()).getDeclaredConstructor().newInstance())
                            .process(item.getFieldName(), field, compareType, item.getValue());
                } catch (ClassNotFoundException noProcessor) {
                    expression = "(no processor)";
                }
                System.out.println("  " + family + ": " + expression);
            }
        }
    }

    /** Form metadata utilities over saved metadata: hidden fields, buttons, renaming, the designer map, deleting the page. */
    @SuppressWarnings("unchecked")
    private static void formMetadataUtils() {
        System.out.println("== Form metadata");
        FormMetadata form = new FormMetadata();
        EntityMetadata entity = new EntityMetadata();
        form.setEntityMetadata(entity);
        NoCodeTextFieldAp reason = element(new NoCodeTextFieldAp(), "reason", "ex_leave0");
        reason.setStatus("4");
        NoCodeBizButtonAp approve = element(new NoCodeBizButtonAp(), "approve", "ex_leave0");
        approve.setIndex(2);
        Arrays.asList(element(new NoCodeBillFormAp(), "ex_leave", null), reason, approve, element(new NoCodeBizButtonAp(), "reject", "ex_leave0"))
                .forEach(form.getItems()::add);
        entity.getItems().add(element(new NoCodeBillEntity(), "ex_leave", null));
        entity.getItems().add(element(new NoCodeTextField(), "reason", "ex_leave0"));
        for (AbstractMetadata metadata : new AbstractMetadata[]{form, entity}) {
            metadata.setId("exleave01");
            metadata.setKey("ex_leave");
        }
        new MetadataWriter("NoCodeModel").save(Boolean.FALSE, new AbstractMetadata[]{form, entity});
        MetadataDao.rebuildRuntimeMetaById("exleave01");
        System.out.println("hidden fields: " + FormMetadataUtils.getHideFields("ex_leave"));
        System.out.println("buttons by index: " + FormMetadataUtils.getBizButtonsRuntimeMeta("exleave01").stream()
                .map(ControlAp::getKey).collect(Collectors.toList()));
        FormMetadataUtils.setFormName("exleave01", new LocaleString("请假单"), "custom");
        AbstractMetadata renamed = MetadataDao.readMeta("exleave01", MetaCategory.Form);
        System.out.println("renamed: " + renamed.getName() + " (" + renamed.getModelType() + ")");
        Map<String, Object> designer = (Map<String, Object>) FormMetadataUtils.getMetadataById("exleave01").get("data");
        System.out.println("designer map items: " + ((List<Map<String, Object>>) designer.get("Items")).stream()
                .map(item -> item.get("_Type_") + " " + item.get("Key")).collect(Collectors.toList()));
        DynamicObject page = new DynamicObject(type("bos_formmeta", "type", "masterid", "modelType"));
        page.set("id", "exleave01");
        page.set("type", "1");
        SaveServiceHelper.save(new DynamicObject[]{page});
        AppMetadata app = new AppMetadata();
        app.setId("exapp");
        app.getAppMenus().add(new AppMenuElement());
        app.getAppMenus().get(0).setFormId("exleave01");
        AppMetaServiceHelper.save(app);
        System.out.println("delete page: " + FormMetadataUtils.deletePage("exleave01", "exapp") + ", menus left: "
                + AppMetaServiceHelper.loadAppMetadataById("exapp").getAppMenus().size() + ", metadata left: "
                + MetadataDao.readMeta("exleave01", MetaCategory.Form));
    }

    private static <T extends AbstractElement> T element(T element, String key, String parentId) {
        element.setId(key + "0");
        element.setKey(key);
        element.setParentId(parentId);
        return element;
    }

    /** A runtime type of the name with the primary key "id" and text properties of the other names. */
    private static MainEntityType type(String name, String... properties) {
        MainEntityType type = new MainEntityType();
        type.setName(name);
        for (String property : ArrayUtils.add(properties, "id")) {
            DynamicSimpleProperty prop = new DynamicSimpleProperty();
            prop.setName(property);
            type.addProperty(prop);
        }
        return type;
    }
}
