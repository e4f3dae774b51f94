/*
 * Defines a no-code date range field that turns one designer field into two linked date-time
 * properties on an entity type. registerProperty builds the begin property through
 * createDynamicProperty, then builds and registers a matching end property. Each of the two points
 * at the other's key, and each receives its own default, normalized by getCorrectFmtDefValue.
 * Whether the pair is a date range or a date-time range is decided by isDate, which compares
 * formatType with the DATE code; createEditor, createDynamicProperty and registerProperty all
 * branch on that result. The end property's display name joins the field name with a localized end
 * suffix for every enabled language.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.cache.PromptWordCacheNew;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.format.FormatTypes;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.inte.api.EnabledLang;
import kd.bos.inte.api.IInteService;
import kd.bos.lang.Lang;
import kd.bos.metadata.entity.commonfield.DateRangeField;
import kd.bos.nocode.ext.constant.DateFormatEnum;
import kd.bos.nocode.ext.form.field.NoCodeDateRangeEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.nocode.metadata.IDateFormatSupport;
import kd.bos.service.InteTimeZone;
import kd.bos.service.ServiceFactory;

/**
 * Date range field that registers two properties: the begin property under the key plus
 * "_startdate" and an end property under the key plus "_enddate". Each one points at the other
 * through its relate-range key.
 */
@DataEntityTypeAttribute(name = "NoCodeDateRangeField")
public class NoCodeDateRangeField extends DateRangeField implements IFieldTypeChangeSupport, IDateFormatSupport {

    private static final long serialVersionUID = 4195015604879077542L;

    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * Compared with DateFormatEnum.DATE's code in isDate; any other value, null included, puts the
     * editor and both properties into time mode.
     */
    private String formatType = "1";

    /**
     * Start and end default values; registerProperty normalizes each one and writes it onto the
     * begin and end properties.
     */
    private NoCodeRangeInputTextField dateRangeDefValue = new NoCodeRangeInputTextField();

    /**
     * Text shown in the start and end inputs while they are empty; it reaches the editor under
     * DateRangeEmptyText.
     */
    private NoCodeRangeInputTextField rangeEmptyText = new NoCodeRangeInputTextField("起始日期", "结束日期");

    public NoCodeDateRangeField() {
    }

    @Override
    public Map<String, Object> createEditor() {
        // Starts from the parent's editor map and overrides the region type and control type from
        // the format mode, so a non-date format yields a timerange control.
        Map<String, Object> editor = super.createEditor();
        if (isDate()) {
            editor.put("regiontype", FormatTypes.Date.getValue());
            editor.put("type", "daterange");
        } else {
            editor.put("regiontype", FormatTypes.Time.getValue());
            editor.put("type", "timerange");
        }
        editor.put("DateRangeDefValue", getDateRangeDefValue());
        editor.put("DateRangeEmptyText", getRangeEmptyText());
        FieldCreateEditorHelper.setupEditor(this, editor);
        return editor;
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new NoCodeDateRangeEdit();
    }

    @Override
    protected DateTimeProp createDynamicProperty() {
        // Builds only the begin property; registerProperty repeats the same format, region and
        // display-format steps for the end property, so a change here has to be repeated there.
        NoCodeDateTimeProp dateTimeProp = new NoCodeDateTimeProp();
        dateTimeProp.setFormatType(getFormatType());
        if (isDate()) {
            dateTimeProp.setFormatType(DateFormatEnum.DATE.getCode());
            dateTimeProp.setRegionType(FormatTypes.Date.getValue());
            dateTimeProp.setDisplayFormatString(YYYY_MM_DD);
        }

        return dateTimeProp;
    }

    @Override
    public DynamicProperty registerProperty(DynamicObjectType dataType) {
        // callBuilderFunc receives both the field builder's factory and this class's
        // createDynamicProperty; whatever property it returns must be a NoCodeDateTimeProp, or the
        // casts that follow throw ClassCastException.
        final DynamicProperty property = callBuilderFunc(
                () -> fieldBuilder.createDynamicProperty(), this::createDynamicProperty);
        setDynamicProperty((NoCodeDateTimeProp) property);

        // The begin property is added to the type here; the end property is added further down
        // through registerSimpleProperty.
        dataType.addProperty(property);

        NoCodeDateTimeProp beginDateProp = (NoCodeDateTimeProp) property;
        if (beginDateProp == null) {
            throw new NullPointerException("registerproperty error,beginDateProp is null");
        }

        // 关联field key
        beginDateProp.setRelateDateTimeRange(this.getEndDateFieldKey());

        // 起始日期
        beginDateProp.setStartDateTimeRange(true);
        setDynamicProperty(beginDateProp);

        // 特殊的field
        beginDateProp.setCustomProperty("_FieldType_"
                , NoCodeDateRangeField.class.getSimpleName());

        // 注册end
        NoCodeDateTimeProp endDateProp = new NoCodeDateTimeProp();
        // The end property takes the same format type, region and display format as the begin
        // property, so both halves of the range are read and shown alike.
        endDateProp.setFormatType(getFormatType());
        if (isDate()) {
            endDateProp.setFormatType(DateFormatEnum.DATE.getCode());
            endDateProp.setRegionType(FormatTypes.Date.getValue());
            endDateProp.setDisplayFormatString(YYYY_MM_DD);
        }
        // Completes the cross-link: the begin property points at the end key and the end property
        // points back at the start key. For example, key period gives period_enddate and
        // period_startdate.
        endDateProp.setRelateDateTimeRange(this.getStartDateFieldKey());

        endDateProp.setName(getEndDateFieldKey());
        endDateProp.setAlias(getEndDateFieldName());
        // The end property uses the begin property's table group, so both halves of the range are
        // stored in the same group.
        endDateProp.setTableGroup(beginDateProp.getTableGroup());
        // The display name is the field name with the localized end suffix appended in each
        // locale; joinLocaleString decides what happens when a locale has no suffix translation.
        endDateProp.setDisplayName(joinLocaleString(getName()
                , getDisplayName(".结束","DateRangeField_1","bos-metadata")));
        // When no end field name is set, the end property is marked to be ignored by the database
        // mapping.
        endDateProp.setDbIgnore(StringUtils.isBlank(getEndDateFieldName()));

        // 特殊的field
        endDateProp.setCustomProperty("_FieldType_"
                , NoCodeDateRangeField.class.getSimpleName());

        // Copies the field's feature flags as their raw value, so the end half gets the same
        // features as the field.
        endDateProp.setFeatures(this.getFeatures().getValue());
        dataType.registerSimpleProperty(endDateProp);

        // Must-input is only ever switched on here; a field that is not must-input leaves the end
        // property's own setting untouched.
        if (this.isMustInput()) {
            endDateProp.setMustInput(this.isMustInput());
        }

        //写默认值
        NoCodeRangeInputTextField defValue = getDateRangeDefValue();
        // Blank start or end texts pass through getCorrectFmtDefValue unchanged, so an unset
        // default stays unset.
        if (defValue != null) {
            beginDateProp.setNoCodeDefValue(getCorrectFmtDefValue(defValue.getStart()));
            endDateProp.setNoCodeDefValue(getCorrectFmtDefValue(defValue.getEnd()));
        }


        return beginDateProp;
    }

    /**
     * Normalizes a default for time mode. A value that already parses as yyyy-MM-dd HH:mm:ss comes
     * back as given. A date-only yyyy-MM-dd value is parsed in the system time zone and
     * reformatted with the full date-time pattern. Anything that fails both parses, any value in
     * date mode, and blank or null input all come back unchanged.
     */
    private String getCorrectFmtDefValue(String defValue) {
        if (StringUtils.isBlank(defValue)) {
            return defValue;
        }

        if (!isDate()) {
            //时间
            try {
                // This parse is only a check: when it succeeds, control falls through to return
                // the original string.
                InteTimeZone.getSysTimeZone().parse(defValue, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                //当日期处理
                try {
                    Date date = InteTimeZone.getSysTimeZone().parse(defValue, new SimpleDateFormat("yyyy-MM-dd"));
                    return InteTimeZone.getSysTimeZone().format(date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e1) {
                }
            }
        }
        return defValue;

    }

    /**
     * Produces one entry for each locale in prefix; when suffix has no text for that locale,
     * suffix.toString() is used instead. Locales that appear only in suffix are left out. Example:
     * prefix {en: Period} with suffix {en: .End} gives {en: Period.End}.
     */
    private static LocaleString joinLocaleString(LocaleString prefix, LocaleString suffix) {
        LocaleString joined = new LocaleString();
        for (Map.Entry<String, String> entry : prefix.entrySet()) {
            String localeId = entry.getKey();
            String prefixValue = entry.getValue();
            String suffixValue = suffix.get(localeId);
            suffixValue = StringUtils.isBlank(suffixValue) ? suffix.toString() : suffixValue;
            String joinedValue = prefixValue + suffixValue;
            joined.put(localeId, joinedValue);
        }
        return joined;
    }

    /**
     * Starts from ResManager's text for the resource id, then sets one entry for each language
     * enabled in IInteService from that language's prompt word, so every enabled language gets its
     * own item.
     */
    private LocaleString getDisplayName(String desc, String resId,String projectName) {
        IInteService inteService = ServiceFactory.getService(IInteService.class);
        List<EnabledLang> langs = inteService.getEnabledLang();
        LocaleString localeString = new LocaleString(ResManager.loadKDString(desc, resId, projectName));

        for (EnabledLang enabledLang : langs) {
            Lang lang = Lang.from(enabledLang.getNumber());
            localeString.setItem(lang.toString(), PromptWordCacheNew.getPromptWord(desc, resId, lang,projectName));
        }
        return localeString;
    }


    @SimplePropertyAttribute(name = "FormatType")
    @DefaultValueAttribute("1")
    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    @ComplexPropertyAttribute(name = "DateRangeEmptyText")
    public NoCodeRangeInputTextField getRangeEmptyText() {
        return rangeEmptyText;
    }

    public void setRangeEmptyText(NoCodeRangeInputTextField rangeEmptyText) {
        this.rangeEmptyText = rangeEmptyText;
    }

    @ComplexPropertyAttribute(name = "DateRangeDefValue")
    public NoCodeRangeInputTextField getDateRangeDefValue() {
        return dateRangeDefValue;
    }

    public void setDateRangeDefValue(NoCodeRangeInputTextField dateRangeDefValue) {
        this.dateRangeDefValue = dateRangeDefValue;
    }

    /**
     * True only when formatType equals the DATE code exactly; null or any other code means time
     * mode.
     */
    private boolean isDate() {
        return DateFormatEnum.DATE.getCode().equals(getFormatType());
    }

    /**
     * State for IFieldTypeChangeSupport; it is only stored and returned here.
     */
    private boolean isFieldTypeChanged;

    @Override
    public boolean isFieldTypeChanged() {
        return isFieldTypeChanged;
    }

    @Override
    public void setFieldTypeChanged(boolean isChanged) {
        isFieldTypeChanged = isChanged;
    }

    private String modifyFlag;

    @Override
    public String getModifyFlag() {
        return modifyFlag;
    }

    @Override
    public void setModifyFlag(String flag) {
        modifyFlag = flag;
    }

    /**
     * Derived from the key on each call and never stored; for example, key period gives
     * period_startdate.
     */
    @SimplePropertyAttribute
    public String getStartDateFieldKey() {
        return this.getKey() + "_startdate";
    }

    @SimplePropertyAttribute
    public String getEndDateFieldKey() {
        return this.getKey() + "_enddate";
    }
}
