package example;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityItemTypes;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.TextAreaProp;
import kd.bos.form.ControlTypes;
import kd.bos.form.FormOperateTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.ExtEntityItemTypes;
import kd.bos.nocode.ext.constant.CompareTypeEnum;
import kd.bos.nocode.ext.datamask.DataMaskFactory;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfMetaData;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfMetaHelper;
import kd.bos.nocode.ext.metadata.wf.control.NoCodeWfDesignerAp;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeAudit;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeNewBill;
import kd.bos.nocode.ext.property.NoCodeComboProp;
import kd.bos.nocode.ext.property.NoCodeTextProp;
import kd.bos.nocode.ext.wf.control.NoCodeWfDesigner;
import kd.bos.nocode.ext.util.DateTimeUtils;

/**
 * Plays the host: loads the module's parts and drives them on a small sample.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        loadModule();
        maskValues();
        dates();
        workflowDesign();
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
}
