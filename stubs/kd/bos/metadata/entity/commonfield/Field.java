// Stand-in for the platform's designer field: it registers its runtime property (name = key, alias = column, caption, must-input, features, custom properties) and gives the client editor and server edit.
package kd.bos.metadata.entity.commonfield;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.IFieldHandle;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.EntityItem;

public abstract class Field<T extends DynamicProperty> extends EntityItem<T> {
    /** When set, it creates the runtime property in place of the field's own createDynamicProperty. */
    protected FieldBuilder fieldBuilder;
    private String fieldName;
    private boolean mustInput;
    private LocaleString emptyText;
    private final FieldFeatures features = new FieldFeatures();
    private final List<String> buildErrors = new ArrayList<>();

    /** Creates a field's runtime property in place of the field itself. */
    public interface FieldBuilder {
        DynamicProperty createDynamicProperty();
    }

    /** The database column name. */
    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    /** No field here is marked as holding sensitive information. */
    public boolean isSensitiveInfo() {
        return false;
    }

    /** The placeholder text of the editor. */
    public LocaleString getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(LocaleString emptyText) {
        this.emptyText = emptyText;
    }

    /** The compare operator groups the field's filter offers, as a comma list of ids; no field here limits them (null). */
    public String getCompareTypeConfig() {
        return null;
    }

    public FieldFeatures getFeatures() {
        return features;
    }

    /** The SQL type of the field's column (java.sql.Types). */
    public int getFieldDBType() {
        return java.sql.Types.NVARCHAR;
    }

    /** The filter control of the field's runtime property. */
    public String getFilterControlType() {
        T prop = createDynamicProperty();
        return prop instanceof FieldProp ? ((FieldProp) prop).getFilterControlType() : null;
    }

    /** Records a build error: level, the property it concerns and the message. */
    protected void addBuildError(int level, String property, String message) {
        buildErrors.add(level + ":" + property + ":" + message);
    }

    /** The build errors recorded so far, each as "level:property:message". */
    public List<String> getBuildErrors() {
        return buildErrors;
    }

    /** The builder's answer when a builder is set, else the field's own. */
    protected <R> R callBuilderFunc(Supplier<R> builderFunc, Supplier<R> fieldFunc) {
        return fieldBuilder != null ? builderFunc.get() : fieldFunc.get();
    }

    /** Creates the runtime property, sets it up and adds it to the type. */
    @SuppressWarnings("unchecked")
    public DynamicProperty registerProperty(DynamicObjectType dataType) {
        T prop = callBuilderFunc(() -> (T) fieldBuilder.createDynamicProperty(), this::createDynamicProperty);
        setDynamicProperty(prop);
        dataType.addProperty(prop);
        return prop;
    }

    /** Name = key, alias = field name, caption, must-input and features; the field's custom properties are merged in. */
    protected void setDynamicProperty(T prop) {
        prop.setName(getKey());
        prop.setAlias(getFieldName());
        prop.setDisplayName(getName());
        prop.setDbIgnore(StringUtils.isBlank(getFieldName()));
        if (prop instanceof FieldProp) {
            ((FieldProp) prop).setMustInput(isMustInput());
        } else if (prop instanceof MulBasedataProp) {
            ((MulBasedataProp) prop).setMustInput(isMustInput());
        }
        if (prop instanceof IFieldHandle) {
            ((IFieldHandle) prop).setFeatures(features.getValue());
        }
        for (Map.Entry<String, Object> entry : getCustomProperties().entrySet()) {
            prop.setCustomProperty(entry.getKey(), entry.getValue());
        }
    }

    /** The client editor: id, key, caption and the editor type named after the platform field class. */
    public Map<String, Object> createEditor() {
        Map<String, Object> editor = new LinkedHashMap<>();
        editor.put("id", getId());
        editor.put("key", getKey());
        editor.put("caption", getName());
        editor.put("type", editorType());
        return editor;
    }

    /** The server edit control of the field. */
    protected FieldEdit createServerEditor() {
        return new FieldEdit();
    }

    /** The server edit control as the host builds it: created by the field and given its key. */
    public FieldEdit buildServerEditor() {
        FieldEdit edit = createServerEditor();
        edit.setKey(getKey());
        return edit;
    }

    /** "text" for TextField, "refbill" for RefBillField...: the nearest platform field class, lower case, less "Field". */
    private String editorType() {
        Class<?> type = getClass();
        while (!type.getName().startsWith("kd.bos.metadata.")) {
            type = type.getSuperclass();
        }
        return type.getSimpleName().replaceFirst("Field$", "").toLowerCase(Locale.ROOT);
    }
}
