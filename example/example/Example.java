/*
 * Runs a fixed sequence of demonstrations against the no-code module and prints each result to
 * standard output. The module's registration classes are loaded first. The steps then cover data
 * masking, date helpers, workflow design metadata, bills built from the template, filter
 * conditions, workflow runtime helpers, form layouts with their runtime controls, save-time
 * validators and reference fields. The steps share process-wide state: runtime types registered in
 * EntityMetadataCache, metadata saved through MetadataWriter and read back through MetadataDao,
 * and records stored with SaveServiceHelper that later loads read. The helpers add, layout,
 * element and type give every item, layout and runtime type a consistent id and key.
 */
package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.RowOperateType;


import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityItemTypes;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDefValueProvider;

import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.validate.ValidateContext;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextAreaProp;
import kd.bos.entity.property.TextProp;
import kd.bos.form.ControlTypes;
import kd.bos.form.FormOperateTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.mvc.form.FormDataModel;

import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.form.ControlAp;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.ExtEntityItemTypes;
import kd.bos.nocode.ext.INoCodeTemplateEx;
import kd.bos.nocode.ext.NoCodeBillTemplateEx;
import kd.bos.nocode.ext.constant.CompareTypeEnum;
import kd.bos.nocode.ext.datamask.DataMaskFactory;
import kd.bos.nocode.ext.defvalue.NoCodeFormDefValueProvider;
import kd.bos.nocode.ext.metadata.entity.NoCodeEntryEntity;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeAddressFormatField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeAttachmentUploadField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeBillNoField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeBillStatusField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeCreateDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeCreatorField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateRangeField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDecimalField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeGEOField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeGraphicDisplayField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeImageUploadField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeModifierField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeModifyDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRangeInputTextField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRichTextField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeSelectItemField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextAreaField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.metadata.entity.field.SelectItem;

import kd.bos.nocode.ext.metadata.entity.filter.CompareGroupMapper;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.FilterBuilderUtils;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadata;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.NoCodeBillEntity;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterItem;
import kd.bos.nocode.ext.metadata.form.NoCodeBillFormAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeBizButtonAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeTextFieldAp;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfMetaData;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfMetaHelper;
import kd.bos.nocode.ext.metadata.wf.control.NoCodeWfDesignerAp;
import kd.bos.nocode.ext.operation.validate.NoCodeFieldValidator;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeAudit;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeNewBill;
import kd.bos.nocode.ext.property.NoCodeAttachmentProp;
import kd.bos.nocode.ext.property.NoCodeComboProp;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.nocode.ext.property.NoCodeTextProp;
import kd.bos.nocode.ext.wf.control.NoCodeWfDesigner;
import kd.bos.nocode.ext.util.DateTimeUtils;
import kd.bos.servicehelper.operation.SaveServiceHelper;

import kd.bos.nocode.ext.util.FormMetadataUtils;
import kd.bos.nocode.ext.util.WfProcessUtils;
import kd.bos.bec.model.KDBizEvent;
import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.ext.constant.WfProcessStatusEnum;
import kd.bos.nocode.ext.constant.WfTaskTypeEnum;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeApiInvoke;
import kd.bos.nocode.restapi.api.model.ApprovalRecord;
import kd.bos.nocode.mservice.NoCodeFilterService;
import kd.bos.nocode.servicehelper.ServiceFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;

import kd.bos.bill.OperationStatus;
import kd.bos.form.BindingContext;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.form.RuntimeFormMeta;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.nocode.ext.form.control.NoCodeBizButton;
import kd.bos.nocode.ext.form.control.NoCodeEntryFieldAp;
import kd.bos.nocode.ext.metadata.form.container.BizBtnFlexPanelAp;
import kd.bos.nocode.ext.metadata.form.container.NoCodeAdvConAp;
import kd.bos.nocode.ext.metadata.form.container.NoCodeAdvConBarItemAp;
import kd.bos.nocode.ext.metadata.form.container.NoCodeGroupContainerAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeAttachmentUploadFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeDateFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeDateRangeFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeEntryAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeGraphicDisplayFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeImageUploadFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeRichTextFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeSelectItemFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeSystemAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeTextAreaAp;
import kd.bos.servicehelper.workflow.NoCodeWorkflowServiceHelper;
import kd.bos.workflow.api.model.ProcessModel;

import kd.bos.entity.rule.RuleContainer;
import kd.bos.form.control.DesignerBarListener;
import kd.bos.form.control.events.DesignerBarEvent;
import kd.bos.mvc.form.FormRuleContainer;
import kd.bos.nocode.ext.form.control.NoCodeFormDesigner;
import kd.bos.nocode.ext.form.control.NoCodeRefBillTableGrid;
import kd.bos.nocode.ext.form.field.NoCodeAttachmentEdit;
import kd.bos.nocode.ext.form.field.NoCodeMulRefBillEdit;
import kd.bos.nocode.ext.form.field.NoCodeRefBillEdit;
import kd.bos.nocode.utils.FormMetaUtil;
import kd.bos.nocode.ext.metadata.form.control.NoCodeBillListAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeCountDownAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFormDesignerAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeMapAp;
import kd.bos.servicehelper.permission.nocode.NoCodePermissionServiceHelper;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Plays the host: loads the module's parts and drives them on a small sample.
 */
public class Example {

    /**
     * loadModule must run before the others so the module's classes are initialised before any
     * step reads metadata that names them. The remaining steps mostly build their own types, but
     * each one adds registrations and stored rows to shared caches that stay for the rest of the
     * run.
     */
    public static void main(String[] args) throws Exception {
        loadModule();
        maskValues();
        dates();
        workflowDesign();
        billFromTemplate();
        filters();
        workflowRuntime();
        formLayoutAndControls();
        validatorsOnSave();
        referenceFields();
    }

    /** The host loads the module's registrations first, then reads metadata naming its classes. */
    static void loadModule() throws ClassNotFoundException {
        System.out.println("== Registration");
        // Class.forName initialises the class and runs its static initialisers. The name lookups
        // below only find the module's types once those initialisers have run, so these two calls
        // must come first.
        Class.forName("kd.bos.nocode.ext.ExtEntityItemTypes");
        Class.forName("kd.bos.nocode.ext.ExtControlTypes");
        // Each entity item name is resolved through the registry and printed next to the class
        // registered for it. The loop below does the same for control names.
        for (String type : new String[]{"NoCodeTextField", "NoCodeDateRangeField", "NoCodeGEOField", "NoCodeBillEntity"}) {
            System.out.println("entity item " + type + " -> " + EntityItemTypes.getType(type).getName());
        }
        for (String type : new String[]{"NoCodeFieldAp", "NoCodeAdvConBarItemAp", "NoCodeWfDesignerAp"}) {
            System.out.println("control " + type + " -> " + ControlTypes.getControlType(type).getName());
        }
        // The form operation and the show parameter type are looked up by their lower-case names
        // and printed, so the registrations for operations and show parameters are checked
        // alongside items and controls.
        System.out.println("operation nocodeselectentry -> " + FormOperateTypes.getFormOperateType("nocodeselectentry"));
        System.out.println("show parameter nocodebill -> " + FormShowParameter.getPType("nocodebill").getName());
        // Only this text property carries its field type, stored as a custom property under
        // FIELD_TYPE_FLAG. The other three are passed bare, including the platform's plain
        // TextAreaProp and FieldProp, so the printout shows what getFieldType returns for each
        // case.
        NoCodeTextProp text = new NoCodeTextProp();
        text.setCustomProperty(ExtEntityItemTypes.FIELD_TYPE_FLAG, "NoCodeTextField");
        for (IDataEntityProperty prop : new IDataEntityProperty[]{text, new NoCodeComboProp(), new TextAreaProp(), new FieldProp()}) {
            System.out.println("field type of " + prop.getClass().getSimpleName() + ": " + ExtEntityItemTypes.getFieldType(prop));
        }
    }

    /** Data masking: each mask type on a sample value, as a text edit shows it. */
    static void maskValues() {
        System.out.println("== Data masking");
        // Each call selects a processor by its mask type string and masks the sample with an empty
        // configuration map, so only the type decides the output.
        mask("3", "13812345678");
        mask("4", "1234@gmail.com");
        mask("2", "张三丰");
        mask("6", "110101199003071234");
        mask("8", "192.168.1.10");
        mask("5", "12345.67");
        // The custom processor reads its settings from this map, and every value is held as a
        // string. The key names are the ones that processor looks up, so renaming a key leaves
        // that setting unread.
        Map<String, Object> custom = new HashMap<>();
        custom.put("beginConfig", "2");
        custom.put("beginChar", "3");
        custom.put("endConfig", "2");
        custom.put("endChar", "4");
        custom.put("vmLength", "6");
        // Unlike the calls above, this one goes straight to the factory with the filled map rather
        // than through mask, which always passes an empty map.
        System.out.println("custom 13812345678 -> "
                + DataMaskFactory.getDataMaskProcessor("10").getDesensitizeValue(custom, "13812345678"));
    }

    /**
     * Builds a fresh empty map on every call, so no configuration carries over from one mask type
     * to the next.
     */
    private static void mask(String maskType, String value) {
        System.out.println("type " + maskType + " " + value + " -> "
                + DataMaskFactory.getDataMaskProcessor(maskType).getDesensitizeValue(new HashMap<>(), value));
    }

    /** Date helpers: the end of a date range condition for a date, a year-month and a full date-time. */
    static void dates() throws Exception {
        System.out.println("== Dates");
        // Three granularities of the same day: a full date, a year-month and a date-time.
        // getMaxLocalDateTime receives both the parsed Date and the original text, so it can tell
        // which granularity was entered, which the Date alone does not carry.
        for (String value : new String[]{"2024-05-15", "2024-05", "2024-05-15 10:00:00"}) {
            Date date = DateTimeUtils.parseDate(value);
            System.out.println(value + " ends at " + DateTimeUtils.getMaxLocalDateTime(date, value));
        }
        // Builds the QFilter on the createdate column for the parsed day and prints its text form.
        System.out.println("day filter: " + DateTimeUtils.getDateRangeQFilter("createdate", DateTimeUtils.parseDate("2024-05-15")));
        // loopParse is given a slash-separated date without zero padding. formatDateTime prints
        // what it resolved to, so both the parse and the formatted result can be checked.
        System.out.println("loopParse 2024/5/1: " + DateTimeUtils.formatDateTime(DateTimeUtils.loopParse("2024/5/1")));
        // Looks up the compare type enum by its string id and prints the constant found.
        System.out.println("compare type 601: " + CompareTypeEnum.getById("601"));
    }

    /** Workflow design: the designer's saved design read into typed metadata and written back. */
    @SuppressWarnings("unchecked")
    static void workflowDesign() {
        System.out.println("== Workflow design");
        // The design JSON is written with single quotes for readability and turned into real JSON
        // by replacing every apostrophe with a double quote before parsing. A name or value that
        // itself contained an apostrophe would be broken by that replacement.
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
        // Parses into a plain Map, which is the shape the designer saves and the shape
        // deserializeFromMap reads.
        Map<String, Object> saved = SerializationUtils.fromJsonString(design.replace('\'', '"'), Map.class);
        // The printouts that follow show which metadata class each node's and edge's "_Type_"
        // turned into.
        NoCodeWfMetaData metaData = NoCodeWfMetaHelper.deserializeFromMap(saved, null);
        metaData.getNodes().forEach(node -> System.out.println(node.getId() + " -> " + node.getClass().getSimpleName()));
        metaData.getEdges().forEach(edge -> System.out.println(edge.getId() + " -> " + edge.getClass().getSimpleName()));
        // Both casts depend on node order in the JSON array: index 1 is the audit task and index 2
        // the new-bill task. Reordering the nodes in the design would make these casts throw
        // ClassCastException.
        NoCodeWfNodeAudit audit = (NoCodeWfNodeAudit) metaData.getNodes().get(1);
        // Prints the number of the first decision option left after deserialising and how many
        // participants were read. The design lists two options and one person.
        System.out.println("audit decisions without reject: " + audit.getDecisionOptions().get(0).getNumber()
                + ", participants: " + audit.getParticipant().getSourceData().size());
        // Prints the class of the first assignment the new-bill node's setting list was read into.
        // The design has one assignment, which copies days.
        System.out.println("new bill setting: " + ((NoCodeWfNodeNewBill) metaData.getNodes().get(2)).getSetting().get(0).getClass().getSimpleName());
        // The start node's formId in the design carries an app id before the comma. This prints
        // what the helper's form id without that app id gives.
        System.out.println("start node form: " + NoCodeWfMetaHelper.getStartNode(metaData).getFormIdWithoutAppId());
        // Serialises the typed metadata back to a string, so the round trip can be compared with
        // the input design.
        System.out.println(NoCodeWfMetaHelper.serializeToString(metaData));

        // The layout element needs a key before it builds a control. createControl gives the
        // client-side description, and buildRuntimeControl gives the server-side control.
        NoCodeWfDesignerAp designerAp = new NoCodeWfDesignerAp();
        designerAp.setKey("wfdesigner");
        System.out.println("designer control: " + designerAp.createControl());
        NoCodeWfDesigner designer = designerAp.buildRuntimeControl();
        FormView view = new FormView();
        // The designer is attached to a view before open, so the calls it sends to the client are
        // recorded on that view's client proxy.
        designer.setView(view);
        designer.open(NoCodeWfMetaHelper.serializeToMap(metaData));
        // Takes the first recorded client call and prints its first three elements. This throws if
        // open recorded no call or the call has fewer than three parts.
        System.out.println("client received: " + view.getClientViewProxy().getCalls().get(0).subList(0, 3));
    }
    /**
     * Designer fields to runtime: a bill starts from the template and gets one field of each kind, the host builds its
     * runtime type (the user form, the attachment table and a referenced bill registered first), and a new record takes
     * each field's default value and, when saved, the save-time values.
     */
    static void billFromTemplate() {
        System.out.println("== Bill from the template");
        // The user form is registered under a fixed id, and the current user is stored with a
        // name, before any bill is built. That way fields that take their value from the current
        // user have a stored row with a name to read.
        BillEntityType users = new BillEntityType();
        users.setName("bos_user");
        for (String name : new String[]{"id", "name", "number", "gender", "phone", "email"}) {
            TextProp prop = new TextProp();
            prop.setName(name);
            users.addProperty(prop);
        }
        EntityMetadataCache.register("68bde9ca00000eac", users);
        DynamicObject user = new DynamicObject(users);
        user.set("id", RequestContext.get().getCurrUserId());
        user.set("name", "张三");
        SaveServiceHelper.save(new DynamicObject[]{user});
        // The attachment table is registered under NoCodeAttachmentProp's entity id with only a
        // long id property, so attachment fields have a registered target type.
        BillEntityType attachments = new BillEntityType();
        attachments.setName(NoCodeAttachmentProp.ATT_ENTITYID);
        LongProp attachmentId = new LongProp();
        attachmentId.setName("id");
        attachments.addProperty(attachmentId);
        EntityMetadataCache.register(NoCodeAttachmentProp.ATT_ENTITYID, attachments);

        INoCodeTemplateEx template = new NoCodeBillTemplateEx();
        FormMetadata customerForm = template.getFormMetadata();
        EntityMetadata customer = template.getEntityMetadata();
        // The entity metadata takes the form's id so the pair is saved together and the runtime
        // type is registered under the same id that the reference fields below point at.
        customer.setId(customerForm.getId());
        customer.getRootEntity().setKey("customer");
        add(customer, "name", new NoCodeTextField());
        customerForm.setEntityMetadata(customer);
        // Form and entity are saved as one batch, then the built runtime type is registered, so
        // the customer form can be resolved both as saved metadata and as a runtime type.
        new MetadataWriter("NoCodeModel").save(false, new AbstractMetadata[]{customerForm, customer});
        EntityMetadataCache.register(customerForm.getId(), customer.buildDataEntityType());

        EntityMetadata order = template.getEntityMetadata();
        // Prints the class of the template's root layout and root entity, so the kinds of object
        // the template produces are visible.
        System.out.println("template: " + template.getFormMetadata().getRootAp().getClass().getSimpleName() + ", "
                + order.getRootEntity().getClass().getSimpleName());
        order.getRootEntity().setKey("salesorder");
        // Sets validation type, masking configuration and default together on one text field. The
        // masking config is JSON text holding a mask type.
        NoCodeTextField phone = add(order, "phone", new NoCodeTextField());
        phone.setTextValidType("phone");
        phone.setDataMasking("{\"maskType\":\"3\"}");
        phone.setNoCodeDefValue("13812345678");
        add(order, "remark", new NoCodeTextAreaField()).setNoCodeDefValue("备注");
        add(order, "content", new NoCodeRichTextField());
        add(order, "notice", new NoCodeGraphicDisplayField()).setContent("<p>说明</p>");
        add(order, "address", new NoCodeAddressFormatField());
        add(order, "billno", new NoCodeBillNoField());
        add(order, "billstatus", new NoCodeBillStatusField());
        // Gives the single-select field two options and a default of "a", one of its option
        // values.
        NoCodeSelectItemField level = add(order, "level", new NoCodeSelectItemField());
        level.getCustomContent().getOps().add(selectItem("a", "普通"));
        level.getCustomContent().getOps().add(selectItem("b", "重要"));
        level.setNoCodeDefValue("a");
        // Switches tags to select type 1, reuses level's option list, and sets its default to
        // "a,b": two option values joined by a comma.
        NoCodeSelectItemField tags = add(order, "tags", new NoCodeSelectItemField());
        tags.setSelectItemType(1);
        tags.setCustomContent(level.getCustomContent());
        tags.setNoCodeDefValue("a,b");
        NoCodeDecimalField qty = add(order, "qty", new NoCodeDecimalField());
        // The data range runs from 1 to 10 and the default 5 lies inside it. Both ends and the
        // default are strings.
        qty.setDataRange(new NoCodeDataRangeField("1", "10"));
        qty.setNoCodeDefValue("5");
        add(order, "deliverydate", new NoCodeDateField()).setNoCodeDefValue("2024-05-15");
        NoCodeDateRangeField period = add(order, "period", new NoCodeDateRangeField());
        // The range default mixes granularities: its start is a plain date and its end a
        // date-time. This shows how a range default is read under format type "0".
        period.setFormatType("0");
        period.setDateRangeDefValue(new NoCodeRangeInputTextField("2024-05-01", "2024-05-31 18:00:00"));
        add(order, "createdate", new NoCodeCreateDateField());
        add(order, "modifydate", new NoCodeModifyDateField());
        add(order, "creator", new NoCodeCreatorField());
        add(order, "modifier", new NoCodeModifierField());
        NoCodeRefBillField buyer = add(order, "buyer", new NoCodeRefBillField());
        // The single and multiple references name the customer form with an "app1," prefix before
        // its id, while the reference table at the end of the list passes the bare id.
        buyer.setBillEntityIdEx("app1," + customerForm.getId());
        buyer.setPropsDisplay("name");
        NoCodeMulRefBillField partners = add(order, "partners", new NoCodeMulRefBillField());
        partners.setBillEntityIdEx("app1," + customerForm.getId());
        // setMulti(3) is set on the multiple reference. Its display shows the customer's name
        // property.
        partners.setMulti(3);
        partners.setPropsDisplay("name");
        // The attachment default is a JSON array with one file entry. Its size is written as a
        // string.
        add(order, "files", new NoCodeAttachmentUploadField())
                .setAttachmentDefValue("[{\"uid\":\"u1\",\"name\":\"合同.pdf\",\"size\":\"1024\"}]");
        add(order, "photo", new NoCodeImageUploadField()).setDefValue("/images/logo.png");
        add(order, "location", new NoCodeGEOField());
        add(order, "items", new NoCodeEntryEntity());
        // add always sets the parent to the root entity, so the entry field's parent must be reset
        // to "items" afterwards. Without this it would be a head field.
        add(order, "product", new NoCodeTextField()).setParentId("items");
        add(order, "history", new NoCodeRefBillTable()).setBillEntityIdEx(customerForm.getId());

        // Builds the runtime type from every item added above, head fields, entry and reference
        // table alike.
        MainEntityType type = order.buildDataEntityType();
        System.out.println("runtime type " + type.getName() + ": " + type.getClass().getSimpleName());
        // For each referenced type, prints which properties are loaded with it. The customer
        // form's generated id is printed as "customer", and the TreeSet sorts the property names
        // so the output order does not depend on the set returned.
        type.getRefPropTypes().forEach(ref -> System.out.println("loads of " + (ref.getId().equals(customerForm.getId())
                ? "customer" : ref.getId()) + ": " + new TreeSet<>(ref.getProps())));
        for (IDataEntityProperty prop : type.getProperties()) {
            System.out.println(prop.getName() + " -> " + prop.getClass().getSimpleName() + ", " + ExtEntityItemTypes.getFieldType(prop));
        }
        // Only items that are Fields get an editor description and a server edit. The entry and
        // the reference table are skipped.
        for (EntityItem<?> item : order.getItems()) {
            if (item instanceof Field) {
                System.out.println("editor of " + item.getKey() + ": " + ((Field<?>) item).createEditor().get("type")
                        + ", server edit " + ((Field<?>) item).buildServerEditor().getClass().getSimpleName());
            }
        }

        DynamicObject record = new DynamicObject(type);
        FormDataModel model = new FormDataModel(record);
        // The default value provider must be registered on the model before createNewData, because
        // that call fills the new record's defaults. The FormView wraps the same model the
        // provider serves.
        model.putService(IDefValueProvider.class, new NoCodeFormDefValueProvider(new FormView(model)));
        model.createNewData();
        // A TreeMap keeps the printed fields in key order.
        Map<String, Object> values = new TreeMap<>();
        for (IDataEntityProperty prop : type.getProperties()) {
            Object value = record.get(prop.getName());
            // Single references are reduced to their name property. Collections, such as multiple
            // references and attachments, become the list of their rows' "fbasedataid" names.
            if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).get("name");
            } else if (value instanceof DynamicObjectCollection) {
                value = ((DynamicObjectCollection) value).stream().map(row -> row.getDynamicObject("fbasedataid").get("name")).collect(Collectors.toList());
            }
            // Null values and collections whose text form is "[]" are left out, so only fields
            // that received a default are printed.
            if (value != null && !"[]".equals(value.toString())) {
                values.put(prop.getName(), value);
            }
        }
        System.out.println("new record: " + values);
        // The save-time values are computed for an Insert row, with the current user id passed as
        // an operation variable named currentUserId.
        OperateOption option = new OperateOption();
        option.setVariableValue("currentUserId", RequestContext.get().getUserId());
        for (String key : new String[]{"createdate", "modifydate", "modifier_id"}) {
            // Each key must name a FieldProp on the runtime type; any other kind of property would
            // make this cast throw ClassCastException.
            FieldProp prop = (FieldProp) type.getProperty(key);
            System.out.println("saved " + key + ": " + prop.getSaveValue(record, option, RowOperateType.Insert));
        }
    }

    /**
     * Validators on save: the host publishes a bill (registers its runtime type, so its table exists); its save runs the
     * module's field validator on each record (a validate context over the record's runtime type), prints the errors it
     * gets back and stores a record that has none.
     */
    static void validatorsOnSave() {
        System.out.println("== Validators on save");
        // A fresh template instance gives the contact bill, and its root entity gets its own key
        // and table name before any field is added.
        EntityMetadata contact = new NoCodeBillTemplateEx().getEntityMetadata();
        contact.getRootEntity().setKey("ex_contact");
        contact.getRootEntity().setTableName("t_nc_excontact");
        // name must be filled in, phone is validated as a phone number, and tags is select type 1
        // with a data range from 0 to 2.
        add(contact, "name", new NoCodeTextField()).setMustInput(true);
        add(contact, "phone", new NoCodeTextField()).setTextValidType("phone");
        NoCodeSelectItemField tags = add(contact, "tags", new NoCodeSelectItemField());
        tags.setSelectItemType(1);
        tags.setDataRange(new NoCodeDataRangeField("0", "2"));
        // Uniqueness is set on the built runtime property rather than on the designer field, and
        // before the type is registered. The validator and the save then see it on the registered
        // type.
        MainEntityType type = contact.buildDataEntityType();
        ((NoCodeTextProp) type.getProperty("name")).setUnique(true);
        EntityMetadataCache.register("ex_contact", type);
        // The three records exercise different rules. The first fills every field. The second has
        // an empty name, a five-digit phone and no tags. The third repeats the first's name with a
        // null phone and three tags against the range's upper bound of 2.
        Object[][] records = {{"张三", "13812345678", "a"}, {"", "12345", ""}, {"张三", null, "a,b,c"}};
        for (Object[] values : records) {
            DynamicObject record = new DynamicObject(type);
            record.set("name", values[0]);
            record.set("phone", values[1]);
            record.set("tags", values[2]);
            // A new validator is made for each record, with a context over just that record and
            // the "save" operation, so errors from one record never appear in another's result.
            NoCodeFieldValidator validator = new NoCodeFieldValidator();
            validator.setValidateContext(new ValidateContext(type, new ExtendedDataEntitySet(new DynamicObject[]{record}),
                    "save", "save", "保存", new OperateOption()));
            validator.validate();
            List<OperateErrorInfo> errors = validator.getValidateResult().getAllErrorInfo();
            // Only a record with no errors is stored. A later duplicate-name check can therefore
            // only meet records that passed validation.
            if (errors.isEmpty()) {
                SaveServiceHelper.save(new DynamicObject[]{record});
            }
            System.out.println(Arrays.toString(values) + " -> " + (errors.isEmpty() ? "saved" : errors.stream()
                    .map(OperateErrorInfo::getMessage).collect(Collectors.toList())));
        }
    }

    /** Adds the field or entry to the root entity under the key (also its id and caption; a field's column "f" + key). */
    private static <T extends EntityItem<?>> T add(EntityMetadata entity, String key, T item) {
        item.setId(key);
        item.setKey(key);
        item.setName(new LocaleString(key));
        if (item instanceof Field) {
            ((Field<?>) item).setFieldName("f" + key);
        }
        item.setParentId(entity.getRootEntity().getId());
        entity.getItems().add(item);
        return item;
    }

    /**
     * Builds one select option with the given stored value and caption.
     */
    private static SelectItem selectItem(String value, String label) {
        SelectItem item = new SelectItem();
        item.setValue(value);
        item.setLabel(new LocaleString(label));
        return item;
    }

    /** Filter operators and conditions, then the form metadata utilities. */
    static void filters() throws Exception {
        // Runs the filter conditions first, then the form metadata utilities. The two steps share
        // no types or records.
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
        // The runtime type starts with only an id, and the loop adds one property per field kind.
        MainEntityType type = type("ex_task");
        for (FieldProp prop : new FieldProp[]{new NoCodeTextProp(), new NoCodeComboProp(), new NoCodeDateTimeProp()}) {
            // The name is picked from the property's class: the text property becomes title, the
            // combo property level and the date-time property due.
            prop.setName(prop instanceof NoCodeTextProp ? "title" : prop instanceof NoCodeComboProp ? "level" : "due");
            type.addProperty(prop);
            // The compare group of each property selects the operator list, printed as the id and
            // name of each compare type.
            System.out.println(prop.getName() + " operators: " + NoCodeFilterMetadata.get()
                    .getCompareTypes(CompareGroupMapper.getCompareGroupId(prop)).stream()
                    .map(t -> t.getId() + " " + t.getName()).collect(Collectors.joining(", ")));
        }
        EntityMetadataCache.register("ex_task_form", type);
        // The second task has no due date and is stored with null, so conditions on an empty date
        // have a row to tell apart.
        Object[][] tasks = {{"weekly report", "high", "2024-05-10"}, {"monthly report", "low", null}, {"plan", "high", "2024-06-02"}};
        for (Object[] task : tasks) {
            DynamicObject row = new DynamicObject(type);
            row.set("title", task[0]);
            row.set("level", task[1]);
            row.set("due", task[2] == null ? null : DateTimeUtils.parseDate((String) task[2]));
            SaveServiceHelper.save(new DynamicObject[]{row});
        }
        NoCodeFilterService service = (NoCodeFilterService) ServiceFactory.getService("NoCodeFilterService");
        // Four saved conditions. One has one text value, one a single combo value, one two date
        // values, and the last an empty value list. Apostrophes are turned into double quotes
        // before parsing, as in the workflow design.
        String[] conditions = {"{'fieldName':'title','compareType':'101','value':[{'type':'normal','fieldValue':'report'}]}",
                "{'fieldName':'level','compareType':'001','value':[{'type':'normal','fieldValue':'high'}]}",
                "{'fieldName':'due','compareType':'401','value':[{'type':'normal','fieldValue':'2024-05-01'},{'type':'normal','fieldValue':'2024-05-31'}]}",
                "{'fieldName':'due','compareType':'501','value':[]}"};
        for (String condition : conditions) {
            Map<String, Object> row = SerializationUtils.fromJsonString(condition.replace('\'', '"'), Map.class);
            // The filter service turns the condition list into QFilters for the entity name. The
            // stored tasks are then loaded with those filters, and their titles show which rows
            // matched.
            QFilter[] filters = service.getQFilters("ex_task", Collections.singletonList(row));
            System.out.println(Arrays.toString(filters) + " -> " + Arrays.stream(BusinessDataServiceHelper.load("ex_task", "title", filters))
                    .map(task -> task.getString("title")).collect(Collectors.toList()));
            // The same condition map is converted to a FilterItem, and its compare type is
            // resolved by id. The compare type's class name then names a processor class in each
            // of the two processor packages.
            FilterItem item = FilterBuilderUtils.convert(row);
            CompareType compareType = NoCodeFilterMetadata.get().getCompareTypeById(item.getCompareType());
            // The FilterField wraps the runtime type and the property the condition names.
            // findProperty returns null for an unknown field name.
            FilterField field = new FilterField(type, type.findProperty(item.getFieldName()), null, null, null);
            for (String family : new String[]{"formula.processor", "wf.processor"}) {
                String expression;
                try {
                    expression = ((NoCodeFilterMetadataProcessor) Class.forName("kd.bos.nocode.ext.metadata.entity.filter." + family
                            + "." + compareType.getClassName()).getDeclaredConstructor().newInstance())
                            .process(item.getFieldName(), field, compareType, item.getValue());
                } catch (ClassNotFoundException noProcessor) {
                    // A compare type with no processor class in that package prints as "(no
                    // processor)". Only ClassNotFoundException is caught, so any other reflection
                    // failure leaves filters through its throws clause.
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
        // element sets each id to key + "0", so the parent id "ex_leave0" points at the root form
        // layout made from key "ex_leave" below. reason is the only layout given a status.
        NoCodeTextFieldAp reason = element(new NoCodeTextFieldAp(), "reason", "ex_leave0");
        reason.setStatus("4");
        NoCodeBizButtonAp approve = element(new NoCodeBizButtonAp(), "approve", "ex_leave0");
        // Only approve gets an explicit index, and reject keeps its default. The buttons-by-index
        // printout then shows how the two are ordered.
        approve.setIndex(2);
        Arrays.asList(element(new NoCodeBillFormAp(), "ex_leave", null), reason, approve, element(new NoCodeBizButtonAp(), "reject", "ex_leave0"))
                .forEach(form.getItems()::add);
        entity.getItems().add(element(new NoCodeBillEntity(), "ex_leave", null));
        entity.getItems().add(element(new NoCodeTextField(), "reason", "ex_leave0"));
        // Form and entity share the id "exleave01" and the key "ex_leave". The hidden-fields
        // lookup below goes by key, and the other utilities go by id.
        for (AbstractMetadata metadata : new AbstractMetadata[]{form, entity}) {
            metadata.setId("exleave01");
            metadata.setKey("ex_leave");
        }
        new MetadataWriter("NoCodeModel").save(Boolean.FALSE, new AbstractMetadata[]{form, entity});
        // The runtime metadata is rebuilt right after saving, so the lookups that follow read the
        // saved layouts rather than nothing.
        MetadataDao.rebuildRuntimeMetaById("exleave01");
        System.out.println("hidden fields: " + FormMetadataUtils.getHideFields("ex_leave"));
        System.out.println("buttons by index: " + FormMetadataUtils.getBizButtonsRuntimeMeta("exleave01").stream()
                .map(ControlAp::getKey).collect(Collectors.toList()));
        // Renames the form with the "custom" argument, then reads the saved form back to print its
        // name and model type.
        FormMetadataUtils.setFormName("exleave01", new LocaleString("请假单"), "custom");
        AbstractMetadata renamed = MetadataDao.readMeta("exleave01", MetaCategory.Form);
        System.out.println("renamed: " + renamed.getName() + " (" + renamed.getModelType() + ")");
        // The designer map sits under "data". Each item is printed by its "_Type_" and "Key"
        // entries.
        Map<String, Object> designer = (Map<String, Object>) FormMetadataUtils.getMetadataById("exleave01").get("data");
        System.out.println("designer map items: " + ((List<Map<String, Object>>) designer.get("Items")).stream()
                .map(item -> item.get("_Type_") + " " + item.get("Key")).collect(Collectors.toList()));
        // A bos_formmeta row and an app menu entry pointing at the page are stored first, so
        // deletePage has both a page row and a menu to remove. The counts and the metadata read
        // printed after it show what remains.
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

    /**
     * Workflow runtime helpers: the status pairs of a running process and of each end type, the task list configuration
     * of each type, the small helpers, the lock status of a stored record, and a process's temporary forms removed when
     * it ends (the process-end event first: the stand-in holds no licence, so it removes nothing).
     */
    static void workflowRuntime() {
        System.out.println("== Workflow runtime");
        // A running process is described with no status id, the current node's id and name, and
        // the flag set to true. Both the list text and the approval text are printed.
        System.out.println("running: " + WfProcessUtils.getProcessStatusForList(null, "NoCodeAuditTask1", "主管审批", true, null)
                + ", approval: " + WfProcessUtils.getProcessStatusForApproval(null, true, null));
        ApprovalRecord endNode = new ApprovalRecord();
        endNode.setErrorMessage("node failed");
        // Every status constant is described with the flag false and the same end-node error
        // message, for both the list and the approval view.
        for (WfProcessStatusEnum status : WfProcessStatusEnum.values()) {
            System.out.println(status + " list: " + WfProcessUtils.getProcessStatusForList(status.getId(), null, null, false, endNode.getErrorMessage())
                    + ", approval: " + WfProcessUtils.getProcessStatusForApproval(status, false, endNode));
        }
        // The end node's message is swapped for the module's constant about a missing outgoing
        // sequence, to show whether that message changes the texts. The list call takes a status
        // id string, while the approval call takes the enum constant.
        endNode.setErrorMessage(WfProcessUtils.BOS_WF_RUNTIME_NO_OUTGOING_SEQUENCE_ERROR);
        System.out.println("EXCEPTION_TERMINATE without an outgoing sequence list: " + WfProcessUtils.getProcessStatusForList("110", null, null, false, endNode.getErrorMessage())
                + ", approval: " + WfProcessUtils.getProcessStatusForApproval(WfProcessStatusEnum.EXCEPTION_TERMINATE, false, endNode));
        // Prints the task list configuration returned for every task type constant.
        for (WfTaskTypeEnum taskType : WfTaskTypeEnum.values()) {
            System.out.println("task list " + taskType + ": " + WfProcessUtils.getTaskListConfig(taskType));
        }
        // The API node is set to mode "auth" with auth mode "oauth2", and both the OAuth2 check
        // and the basic-auth check are printed for it.
        NoCodeWfNodeApiInvoke api = new NoCodeWfNodeApiInvoke();
        api.setApiMode("auth");
        api.setAuthMode("oauth2");
        System.out.println("task types: " + WfProcessUtils.getToHandleTaskTypeDesc("auditTask") + ", " + WfProcessUtils.getToHandleTaskTypeDesc("UserTask")
                + "; user input node: " + WfProcessUtils.isUserInputNode("NoCodeUserTask2") + "; variable: " + WfProcessUtils.removeVarSuffix("amount@@2")
                + "; error body: " + WfProcessUtils.buildErrorBodyMap("bad gateway") + "; oauth2/basic: " + WfProcessUtils.isOAuth2Node(api) + "/" + WfProcessUtils.isBasicAuthNode(api));

        // The bill type has the lock status property. Record 501 is stored as locked, and 502 is
        // never stored, so the second lookup shows the result for a record that does not exist.
        MainEntityType bills = type("ex_wfbill", WfConsts.WfLockStatusEnum.LOCK_STATUS_KEY);
        DynamicObject bill = new DynamicObject(bills);
        bill.set("id", 501L);
        bill.set(WfConsts.WfLockStatusEnum.LOCK_STATUS_KEY, WfConsts.WfLockStatusEnum.LOCK.getCode());
        SaveServiceHelper.save(new DynamicObject[]{bill});
        System.out.println("lock status of ex_wfbill 501: " + WfProcessUtils.getWfLockStatus("ex_wfbill", 501L)
                + ", of 502: " + WfProcessUtils.getWfLockStatus("ex_wfbill", 502L));

        // A temporary form is set up in three places: its saved metadata, a bos_formmeta row, and
        // a bos_nocode_tmpform row tying the entity "extmp" to process instance 9000000007001.
        FormMetadata tempForm = new FormMetadata();
        tempForm.setId("extmp");
        tempForm.setKey("extmp");
        new MetadataWriter("NoCodeModel").save(Boolean.FALSE, new AbstractMetadata[]{tempForm});
        DynamicObject page = new DynamicObject(type("bos_formmeta", "type", "masterid", "modelType"));
        page.set("id", "extmp");
        page.set("type", "1");
        SaveServiceHelper.save(new DynamicObject[]{page});
        DynamicObject tempRow = new DynamicObject(type("bos_nocode_tmpform", "procInstId", "entityNumber"));
        tempRow.set("id", 601L);
        tempRow.set("procInstId", 9000000007001L);
        tempRow.set("entityNumber", "extmp");
        SaveServiceHelper.save(new DynamicObject[]{tempRow});
        // The event payload is a JSON array holding one string that is itself JSON with the
        // processInstanceId, hence the two levels of escaping. The row count and metadata printed
        // next show what the event handling left.
        WfProcessUtils.handleProcessEndEvent(new KDBizEvent("[\"{\\\"processInstanceId\\\":9000000007001}\"]"));
        System.out.println("after the process-end event (no licence): rows " + tempRows(9000000007001L) + ", metadata " + MetadataDao.readMeta("extmp", MetaCategory.Form).getKey());
        // Removes the temporary forms directly by process instance id. The same row count and
        // metadata read then show what the removal deleted.
        WfProcessUtils.deleteTempFormByProcInstId(9000000007001L);
        System.out.println("after removing the temporary forms of 9000000007001: rows " + tempRows(9000000007001L) + ", metadata "
                + MetadataDao.readMeta("extmp", MetaCategory.Form));
    }

    /**
     * Counts the stored temporary-form rows whose procInstId equals the argument, by loading them
     * with a QFilter.
     */
    private static int tempRows(long procInstId) {
        return BusinessDataServiceHelper.load("bos_nocode_tmpform", "entityNumber", new QFilter("procInstId", "=", procInstId).toArray()).length;
    }

    /**
     * The id is always the key plus "0", so a child that names this element as its parent must use
     * key + "0", as formMetadataUtils does with "ex_leave0".
     */
    private static <T extends AbstractElement> T element(T element, String key, String parentId) {
        element.setId(key + "0");
        element.setKey(key);
        element.setParentId(parentId);
        return element;
    }

    /**
     * Form layouts, runtime controls and field edits: a bill from the template gets a layout for each field, its form
     * layout is serialised to the client, its runtime controls are bound to a view, a biz button of each kind is
     * clicked, values are posted through the edits and shown, the reference table loads its rows, and the form
     * designer answers the designer's calls.
     */
    static void formLayoutAndControls() {
        System.out.println("== Form layout and runtime controls");
        INoCodeTemplateEx template = new NoCodeBillTemplateEx();
        FormMetadata supplierForm = template.getFormMetadata();
        EntityMetadata supplier = template.getEntityMetadata();
        // The supplier entity takes its form's id and is registered under it. That is the id the
        // purchase bill's reference field and reference table point at.
        supplier.setId(supplierForm.getId());
        supplier.getRootEntity().setKey("ex_supplier");
        add(supplier, "name", new NoCodeTextField());
        MainEntityType supplierType = supplier.buildDataEntityType();
        EntityMetadataCache.register(supplierForm.getId(), supplierType);
        // The bos_formmeta row marks the supplier form as model type NoCodeModel.
        DynamicObject formMeta = new DynamicObject(type("bos_formmeta", "modelType"));
        formMeta.set("id", supplierForm.getId());
        formMeta.set("modelType", "NoCodeModel");
        SaveServiceHelper.save(new DynamicObject[]{formMeta});
        // Two suppliers are stored. 801 becomes the purchase's supplier, and 803 is appended later
        // through the reference table.
        for (Object[] row : new Object[][]{{801L, "Acme"}, {803L, "Globex"}}) {
            DynamicObject company = new DynamicObject(supplierType);
            company.set("id", row[0]);
            company.set("name", row[1]);
            SaveServiceHelper.save(new DynamicObject[]{company});
        }

        FormMetadata form = purchaseForm(supplierForm.getId());
        List<RuntimeFormMeta> metas = new ArrayList<>();
        // buildRuntimeMeta fills the list from the root layout down. Only the first entry is
        // serialised, which assumes at least one was produced.
        form.getRootAp().buildRuntimeMeta(metas, "1");
        System.out.println("client form: " + SerializationUtils.toJsonString(metas.get(0).getData()));
        System.out.println("biz buttons: " + SerializationUtils.toJsonString(form.getItems().get(1).createControl()));
        // title's field never had setMustInput called; purchaseForm only put the "FieldRequired"
        // custom property on its layout. This printout shows what the field reports after the
        // layout was built.
        System.out.println("title must input: " + form.getEntityMetadata().getFieldById("title").isMustInput());

        MainEntityType type = form.getEntityMetadata().buildDataEntityType();
        // The app id is set before registering, so controls that read the type's app see "exapp".
        type.setAppId("exapp");
        EntityMetadataCache.register(form.getId(), type);
        DynamicObject purchase = new DynamicObject(type);
        purchase.set("id", 802L);
        purchase.set("title", "张三丰");
        purchase.set("remark", "加急");
        // The supplier reference is filled with the stored supplier 801, loaded by id from
        // ex_supplier.
        purchase.set("supplier", BusinessDataServiceHelper.loadSingle(801L, "ex_supplier"));
        DynamicObject file = new DynamicObject(type("bd_attachment", "uid", "name"));
        file.set("uid", "u8");
        file.set("name", "报价.pdf");
        // The attachment object goes into a new row of the files collection as its "fbasedataid".
        // The same object is printed later to show the rename.
        purchase.getDynamicObjectCollection("files").addNew().set("fbasedataid", file);
        FormView portal = new FormView();
        FormView view = new FormView(new FormDataModel(purchase));
        view.getFormShowParameter().setFormId(form.getId());
        // The page id of a separate portal view becomes this view's parent page, and the form
        // opens in EDIT status.
        view.getFormShowParameter().setParentPageId(portal.getPageId());
        view.getFormShowParameter().setStatus(OperationStatus.EDIT);
        Map<String, Control> controls = new HashMap<>();
        // Every runtime control is built into the map before any is wired. A parent's control then
        // already exists when a child listed before it looks it up. The root's parent id finds no
        // control, so the instanceof test skips it.
        form.getItems().forEach(ap -> controls.put(ap.getId(), ap.buildRuntimeControl()));
        for (ControlAp<?> ap : form.getItems()) {
            view.addControl(controls.get(ap.getId()));
            if (controls.get(ap.getParentId()) instanceof Container) {
                ((Container) controls.get(ap.getParentId())).getControls().add(controls.get(ap.getId()));
            }
        }
        System.out.println("runtime controls: " + form.getItems().stream().map(ap -> ap.getKey() + " "
                + controls.get(ap.getId()).getClass().getSimpleName()).collect(Collectors.toList()));

        // Two processes are deployed on the purchase entity, one triggered by a business operation
        // and one by time. Their ids 9001 and 9002 match the trigger processes set on the approve
        // and remind buttons.
        NoCodeWorkflowServiceHelper.deployProcess(new ProcessModel(9001L, "审批", "ex_purchase", "{\"triggerMode\":\"bizOperate\"}"));
        NoCodeWorkflowServiceHelper.deployProcess(new ProcessModel(9002L, "提醒", "ex_purchase", "{\"triggerMode\":\"time\"}"));
        // Each button gets the record's primary key, the view's page id as parent page, and its
        // key as caption before click. editsupplier has no trigger process and instead carries the
        // operation and input settings from purchaseForm.
        for (String key : new String[]{"approve", "remind", "editsupplier"}) {
            NoCodeBizButton button = (NoCodeBizButton) view.getControl(key);
            button.setPkId(purchase.getPkValue());
            button.setParentPageId(view.getPageId());
            button.setOperationCaption(key);
            button.click();
        }
        // Prints the triggers the workflow service helper recorded from the clicks above.
        System.out.println("workflow service received: " + NoCodeWorkflowServiceHelper.getTriggers());

        ((FieldEdit) view.getControl("year")).postBack("2024", -1, -1);
        ((FieldEdit) view.getControl("month")).postBack("2024-05", -1, -1);
        // The date range edit is posted a map with "start" and "end" dates, while the year and
        // month edits above were posted plain strings. Row and column -1 are passed to every
        // postBack.
        Map<String, String> range = new HashMap<>();
        range.put("start", "2024-05-01");
        range.put("end", "2024-05-31");
        ((FieldEdit) view.getControl("period")).postBack(range, -1, -1);
        ((NoCodeAttachmentEdit) view.getControl("files")).rename("u8", "报价单.pdf", 0);
        // Hides remark for the current user in the "edit" operation before the values are read
        // back. title carries a masking config, so the shown title and remark are the ones to
        // compare with the raw values set on the record.
        NoCodePermissionServiceHelper.hideFields(RequestContext.get().getCurrUserId(), form.getId(), "edit", Collections.singleton("remark"));
        for (String key : new String[]{"year", "month", "period", "title", "remark"}) {
            System.out.println("shown " + key + ": " + ((FieldEdit) view.getControl(key)).getBindingValue(new BindingContext(purchase, 0)));
        }
        // The rename above targeted uid "u8" at row 0, and this prints the name property of the
        // attachment object stored in that row.
        System.out.println("renamed attachment: " + file.get("name"));

        NoCodeRefBillTableGrid grid = (NoCodeRefBillTableGrid) view.getControl("history");
        // The grid is bound before appending row "803" and bound again afterwards, so the delete
        // below works on a grid that includes the appended row.
        grid.bindData(new BindingContext(purchase, 0));
        grid.appendTableRows(Collections.singletonMap("rows", Collections.singletonList("803")));
        System.out.println("supplier after appending a row: " + purchase.get("supplier"));
        grid.bindData(new BindingContext(purchase, 0));
        // The delete operation is registered for the form with entryId "history" before the grid's
        // item click names it. Afterwards the supplier and the remaining history row count are
        // printed.
        FormMetadataCache.putFormOperation(form.getId(), "deletehistory", "deleteentry", Collections.singletonMap("entryId", "history"));
        grid.itemClick("click", "deletehistory");
        System.out.println("supplier after deleting the row: " + purchase.get("supplier") + ", rows left: "
                + purchase.getDynamicObjectCollection("history").size());
        // The select operation is registered the same way with type "nocodeselectentry" and then
        // invoked through the view. Every client call recorded by the view is then printed.
        FormMetadataCache.putFormOperation(form.getId(), "selecthistory", "nocodeselectentry", Collections.singletonMap("entryId", "history"));
        view.invokeOperation("selecthistory");
        view.getClientViewProxy().getCalls().forEach(call -> System.out.println("client received: " + call));
        // Prints the first element of each event the form's rule container raised during the steps
        // above.
        System.out.println("rules raised: " + ((FormRuleContainer) view.getService(RuleContainer.class)).getRaised().stream()
                .map(event -> event.get(0)).collect(Collectors.toList()));
        formDesigner(supplierForm.getId());
    }

    /**
     * Reference fields at runtime: clients of a no-code app are stored, a deal searches them through a single and a
     * multiple reference field, selects one and several, pages the list and shows a client, printing what the client gets.
     */
    static void referenceFields() {
        System.out.println("== Reference fields at runtime");
        INoCodeTemplateEx template = new NoCodeBillTemplateEx();
        EntityMetadata client = template.getEntityMetadata();
        // The client form uses "ex_client" as both id and root key, and its runtime type is
        // registered under that same name.
        client.setId("ex_client");
        client.getRootEntity().setKey("ex_client");
        add(client, "name", new NoCodeTextField());
        add(client, "city", new NoCodeTextField());
        EntityMetadataCache.register("ex_client", client.buildDataEntityType());
        // The form row marks ex_client as NoCodeModel. The app belongs to a business cloud
        // numbered "nocode". Both rows are saved together before registerForm links the form to
        // the app.
        DynamicObject formMeta = new DynamicObject(type("bos_formmeta", "modelType"));
        formMeta.set("id", "ex_client");
        formMeta.set("modelType", "NoCodeModel");
        DynamicObject cloud = new DynamicObject(type("bos_devportal_bizcloud", "number"));
        cloud.set("number", "nocode");
        DynamicObject app = new DynamicObject(type("bos_devportal_bizapp", "bizcloud"));
        app.set("id", "ex_clientapp");
        app.set("bizcloud", cloud);
        SaveServiceHelper.save(new DynamicObject[]{formMeta, app});
        FormMetaUtil.registerForm("ex_client", "ex_clientapp");
        // Three clients are stored, two of them in the same city, so a search on that city should
        // match two of the three.
        for (Object[] row : new Object[][]{{701L, "Acme", "Shanghai"}, {702L, "Globex", "Beijing"}, {703L, "Initech", "Shanghai"}}) {
            // newDynamicObject builds each record from the type registered for "ex_client" just
            // above.
            DynamicObject record = BusinessDataServiceHelper.newDynamicObject("ex_client");
            record.set("id", row[0]);
            record.set("name", row[1]);
            record.set("city", row[2]);
            SaveServiceHelper.save(new DynamicObject[]{record});
        }
        FormMetadata form = template.getFormMetadata();
        EntityMetadata deal = template.getEntityMetadata();
        deal.setId(form.getId());
        deal.getRootEntity().setKey("ex_deal");
        NoCodeRefBillField one = add(deal, "client", new NoCodeRefBillField());
        one.setBillEntityIdEx("ex_client");
        // The single reference displays the name and city properties. The multiple reference
        // displays name and takes setMulti(3).
        one.setPropsDisplay("name,city");
        NoCodeMulRefBillField many = add(deal, "clients", new NoCodeMulRefBillField());
        many.setBillEntityIdEx("ex_client");
        many.setMulti(3);
        many.setPropsDisplay("name");
        MainEntityType type = deal.buildDataEntityType();
        // The deal type's app id matches the registered app, and the view's show parameter below
        // carries the same app id.
        type.setAppId("ex_clientapp");
        EntityMetadataCache.register(form.getId(), type);
        DynamicObject record = new DynamicObject(type);
        record.set("id", 700L);
        FormView view = new FormView(new FormDataModel(record));
        view.getFormShowParameter().setFormId(form.getId());
        view.getFormShowParameter().setParentPageId(new FormView().getPageId());
        view.getFormShowParameter().setAppId("ex_clientapp");
        // The field layouts are parented to the root and their runtime controls are added straight
        // to the view, with no container wiring.
        view.addControl(layout(form, new NoCodeFieldAp(), one, form.getRootAp().getId()).buildRuntimeControl());
        view.addControl(layout(form, new NoCodeFieldAp(), many, form.getRootAp().getId()).buildRuntimeControl());
        NoCodeRefBillEdit single = (NoCodeRefBillEdit) view.getControl("client");
        NoCodeMulRefBillEdit multiple = (NoCodeMulRefBillEdit) view.getControl("clients");
        // The lookup arguments are positional. The single edit passes the search text "Shang" in
        // the second slot, and the multiple edit leaves that slot empty and passes "702" in the
        // fourth.
        single.getLookUpList(Arrays.asList(null, "Shang", null, ""));
        single.setItemByIdFromClient(Collections.singletonList("702"));
        multiple.getLookUpList(Arrays.asList(null, "", null, "702"));
        // The multiple edit receives its selection as a list holding one list of ids, while the
        // single edit above gets a flat list with one id.
        multiple.setItemByIdFromClient(Collections.singletonList(new ArrayList<>(Arrays.asList("701", "703"))));
        // The list query arguments are also positional: 2, 1, an empty string, null and the sort
        // "name asc".
        multiple.getListQuery(Arrays.asList(2, 1, "", null, "name asc"));
        single.showInfo(Collections.singletonList(701L));
        // The record shows the selections made through the two edits: the single client's name and
        // the multiple reference's value.
        System.out.println("selected: client " + record.getDynamicObject("client").get("name") + ", clients " + record.get("clients"));
        view.getClientViewProxy().getCalls().forEach(call -> System.out.println("client received: " + call));
    }

    /**
     * The purchase bill from the template, referring to the supplier form: a biz button bar with a button of each
     * kind, a group of head fields, uploads and rich content, an advanced container with an entry, and a reference table.
     */
    private static FormMetadata purchaseForm(String supplierFormId) {
        INoCodeTemplateEx template = new NoCodeBillTemplateEx();
        FormMetadata form = template.getFormMetadata();
        EntityMetadata bill = template.getEntityMetadata();
        bill.setId(form.getId());
        bill.getRootEntity().setKey("ex_purchase");
        form.setEntityMetadata(bill);
        // Each layout parented to root sits directly under the form's root layout. The others hang
        // from the container keys used below.
        String root = form.getRootAp().getId();
        layout(form, new BizBtnFlexPanelAp(), "bizbar", root);
        // The trigger process ids match the two processes deployed in formLayoutAndControls before
        // the buttons are clicked.
        layout(form, new NoCodeBizButtonAp(), "approve", "bizbar").setTriggerProcess("9001");
        layout(form, new NoCodeBizButtonAp(), "remind", "bizbar").setTriggerProcess("9002");
        NoCodeBizButtonAp editSupplier = layout(form, new NoCodeBizButtonAp(), "editsupplier", "bizbar");
        // editsupplier uses operation type "2" and input type "2". Its input form string names the
        // purchase bill, the supplier form and, in brackets, the supplier field.
        editSupplier.setOperationType("2");
        editSupplier.setInputType("2");
        editSupplier.setInputForm("ex_purchase.ex_supplier[supplier]");
        // The approve operation is registered in the form cache as "donothing" with a permission
        // item id in its parameters.
        FormMetadataCache.putFormOperation(form.getId(), "approve", "donothing", Collections.singletonMap("permissionItemId", "47150e89000000ac"));
        layout(form, new NoCodeGroupContainerAp(), "basic", root);
        NoCodeTextField title = add(bill, "title", new NoCodeTextField());
        title.setDataMasking("{\"maskType\":\"2\"}");
        // The title layout carries the custom property "FieldRequired" with value "3". The field
        // itself is given masking config only.
        layout(form, new NoCodeTextFieldAp(), title, "basic").getCustomProperties().put("FieldRequired", "3");
        layout(form, new NoCodeTextAreaAp(), add(bill, "remark", new NoCodeTextAreaField()), "basic");
        NoCodeSelectItemField level = add(bill, "level", new NoCodeSelectItemField());
        level.getCustomContent().getOps().add(selectItem("a", "普通"));
        layout(form, new NoCodeSelectItemFieldAp(), level, "basic");
        // Two date fields share one layout kind and differ only in format type: "3" for year and
        // "2" for month.
        for (String[] date : new String[][]{{"year", "3"}, {"month", "2"}}) {
            NoCodeDateField field = add(bill, date[0], new NoCodeDateField());
            field.setFormatType(date[1]);
            layout(form, new NoCodeDateFieldAp(), field, "basic");
        }
        NoCodeDateRangeField period = add(bill, "period", new NoCodeDateRangeField());
        period.setFormatType("1");
        layout(form, new NoCodeDateRangeFieldAp(), period, "basic");
        layout(form, new NoCodeSystemAp(), add(bill, "createdate", new NoCodeCreateDateField()), "basic");
        layout(form, new NoCodeAttachmentUploadFieldAp(), add(bill, "files", new NoCodeAttachmentUploadField()), root);
        layout(form, new NoCodeImageUploadFieldAp(), add(bill, "photo", new NoCodeImageUploadField()), root);
        layout(form, new NoCodeRichTextFieldAp(), add(bill, "content", new NoCodeRichTextField()), root);
        layout(form, new NoCodeGraphicDisplayFieldAp(), add(bill, "notice", new NoCodeGraphicDisplayField()), root);
        NoCodeRefBillField supplier = add(bill, "supplier", new NoCodeRefBillField());
        supplier.setBillEntityIdEx(supplierFormId);
        supplier.setPropsDisplay("name");
        layout(form, new NoCodeFieldAp(), supplier, root);
        layout(form, new NoCodeAdvConAp(), "lines", root);
        layout(form, new NoCodeAdvConBarItemAp(), "addrow", "lines").setIcon("kdfont-add");
        // The entry layout sits inside the advanced container "lines", next to the "addrow" bar
        // item, and is bound to the entry entity added to the bill here.
        layout(form, new NoCodeEntryAp(), "items", "lines").setEntry(add(bill, "items", new NoCodeEntryEntity()));
        // The product field is laid out under the entry layout, and its parent is reset to "items"
        // because add set the root entity.
        layout(form, new NoCodeEntryFieldAp(), add(bill, "product", new NoCodeTextField()), "items").getField().setParentId("items");
        NoCodeRefBillTable history = add(bill, "history", new NoCodeRefBillTable());
        history.setBillEntityIdEx(supplierFormId);
        // The reference table refers to the supplier form, and its refBillKey names the supplier
        // field defined above.
        history.setRefBillKey("supplier");
        layout(form, new NoCodeEntryAp(), "history", root).setEntry(history);
        // Its one column, name_1, is laid out under the table and reparented to "history".
        layout(form, new NoCodeFieldAp(), add(bill, "name_1", new NoCodeTextField()), "history").getField().setParentId("history");
        layout(form, new NoCodeCountDownAp(), "deadline", root);
        // The last three layouts have no field: a countdown, a map with its coordinate text, and a
        // bill list of the supplier form.
        layout(form, new NoCodeMapAp(), "site", root).setCoordinate("116.40,39.90");
        layout(form, new NoCodeBillListAp(), "suppliers", root).setEntityId(supplierFormId);
        return form;
    }

    /** Adds the layout under the key (also its id and caption) to the form, last in the parent layout. */
    private static <T extends ControlAp<?>> T layout(FormMetadata form, T ap, String key, String parentId) {
        ap.setId(key);
        ap.setKey(key);
        ap.setName(new LocaleString(key));
        ap.setParentId(parentId);
        ap.setIndex(form.getItems().size());
        form.getItems().add(ap);
        return ap;
    }

    /** Adds the field's layout, bound to the field, to the form. */
    private static <T extends FieldAp> T layout(FormMetadata form, T ap, Field<?> field, String parentId) {
        ap.setField(field);
        return layout(form, ap, field.getKey(), parentId);
    }

    /** The form designer control: its bar and call events reach the listeners, and its client calls are recorded. */
    private static void formDesigner(String supplierFormId) {
        NoCodeFormDesignerAp designerAp = new NoCodeFormDesignerAp();
        designerAp.setKey("designer");
        // Prints the client description from createControl, then builds the runtime control and
        // attaches it to a view so its client calls are recorded.
        System.out.println("designer control: " + designerAp.createControl());
        NoCodeFormDesigner designer = (NoCodeFormDesigner) designerAp.buildRuntimeControl();
        FormView view = new FormView();
        view.addControl(designer);
        // One listener prints each of the three bar events with its parameter. The call listener
        // below prints each call's action id and parameter.
        designer.addBarListener(new DesignerBarListener() {
            @Override
            public void designerTypeChange(DesignerBarEvent e) {
                System.out.println("type change: " + e.getParam());
            }

            @Override
            public void designerBarClick(DesignerBarEvent e) {
                System.out.println("bar click: " + e.getParam());
            }

            @Override
            public void beforeDesignerBarClick(DesignerBarEvent e) {
                System.out.println("before bar click: " + e.getParam());
            }
        });
        designer.addCallListener(e -> System.out.println("call " + e.getActionId() + ": " + e.getParam()));
        // The before-click event is sent ahead of the click itself, in the same order the designer
        // bar raises them.
        designer.designerBarClickBefore("save", "bill");
        designer.designerBarClick("save", "bill");
        designer.getInputContent("ex_purchase");
        // Opens the "nocodebill" designer with the supplier form's id, then resets the side bar to
        // two panels and asks the designer to mask a sample value with the config map.
        designer.open("nocodebill", Collections.singletonMap("id", supplierFormId));
        designer.resetSideBar(new String[]{"fields", "outline"});
        designer.getDesensitizeValue(Collections.singletonMap("maskType", "3"), "13812345678");
        AppMetadata app = new AppMetadata();
        app.setId("ex_purchaseapp");
        // The app gets two menus, one for the supplier form and one for the user form id
        // registered in billFromTemplate, so querying the app's tree children has entries to
        // return.
        for (String formId : new String[]{supplierFormId, "68bde9ca00000eac"}) {
            AppMenuElement menu = new AppMenuElement();
            menu.setFormId(formId);
            app.getAppMenus().add(menu);
        }
        AppMetaServiceHelper.save(app);
        designer.queryTreeNodeChildren("ex_purchaseapp");
        view.getClientViewProxy().getCalls().forEach(call -> System.out.println("designer client received: " + call));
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
