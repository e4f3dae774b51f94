// Stand-in for the no-code core's service locator: the no-code service registered under a name.
package kd.bos.nocode.servicehelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.FilterBuilderUtils;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadata;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterItem;
import kd.bos.nocode.mservice.NoCodeDefValueCalculatorService;
import kd.bos.nocode.mservice.NoCodeFilterService;
import kd.bos.orm.query.QFilter;

public final class ServiceFactory {
    private ServiceFactory() {
    }

    public static Object getService(String serviceName) {
        switch (serviceName) {
            case "NoCodeFilterService":
                return new FilterService();
            case "NoCodeDefValueCalculatorService":
                return new DefValueCalculator();
            default:
                throw new IllegalArgumentException("no service " + serviceName);
        }
    }

    /** The REST filter text of saved condition rows of the form: each row's text from the filter service, in parentheses, joined by AND. */
    public static String getFilterText(String formNumber, List<Map<String, Object>> filterRows) {
        return FilterService.texts(formNumber, filterRows).stream().map(text -> "( " + text + " )").collect(Collectors.joining(" AND "));
    }

    /** The default value calculator: a designer default is a literal, read in the property's value type. */
    private static final class DefValueCalculator implements NoCodeDefValueCalculatorService {
        private static final Pattern FIELD_REF = Pattern.compile("\\$\\{(\\w+)}");

        /** A filter value "${key}" becomes the model's value of the field key (a reference: its primary key), in place. */
        @Override
        public void parseExpression(List<Map<String, Object>> filterRows, IDataModel model) {
            for (Map<String, Object> row : filterRows) {
                List<Map<String, Object>> values = row.get("value") instanceof List ? FilterBuilderUtils.getValueList(row.get("value")) : new ArrayList<>();
                for (Map<String, Object> value : values) {
                    Matcher field = value.get("fieldValue") instanceof String ? FIELD_REF.matcher((String) value.get("fieldValue")) : null;
                    if (field != null && field.matches()) {
                        Object fieldValue = model.getValue(field.group(1));
                        value.put("fieldValue", fieldValue instanceof DynamicObject ? ((DynamicObject) fieldValue).getPkValue() : fieldValue);
                    }
                }
            }
        }

        /** Null for no default; a number for a decimal property; the text itself otherwise. */
        @Override
        public Object getValue(IDataModel model, DynamicObject dataEntity, DynamicProperty property, int rowIndex, String defValue) {
            if (defValue == null || defValue.trim().isEmpty()) {
                return null;
            }
            return property.getPropertyType() == BigDecimal.class ? new BigDecimal(defValue.trim()) : defValue;
        }
    }

    /**
     * The filter service: each saved condition row goes to the module's processor of its compare type (the type's class
     * name in the processor package; a type without one gives "(field operate 'values')", the current user's id for the
     * current-user type, and "(field NOT IN ('v1','v2'))" for a not-equal type with several values), and the filter text
     * it gives is read back into a filter; a row that gives no text adds none.
     */
    private static final class FilterService implements NoCodeFilterService {
        private static final String PROCESSORS = "kd.bos.nocode.ext.metadata.entity.filter.processor.";

        @Override
        public QFilter[] getQFilters(String formNumber, List<Map<String, Object>> filterRows) {
            return texts(formNumber, filterRows).stream().map(QFilter::parse).toArray(QFilter[]::new);
        }

        /** The filter text of each saved condition row that gives one. */
        private static List<String> texts(String formNumber, List<Map<String, Object>> filterRows) {
            MainEntityType type = EntityMetadataCache.getDataEntityType(formNumber);
            List<String> texts = new ArrayList<>();
            for (FilterItem item : FilterBuilderUtils.convert(filterRows)) {
                CompareType compareType = NoCodeFilterMetadata.get().getCompareTypeById(item.getCompareType());
                IDataEntityProperty prop = type.findProperty(item.getFieldName());
                if (compareType == null || prop == null) {
                    throw new IllegalArgumentException("no compare type " + item.getCompareType() + " or no field " + item.getFieldName());
                }
                String text = process(item, new FilterField(type, prop, null, null, null), compareType);
                if (!text.trim().isEmpty()) {
                    texts.add(text);
                }
            }
            return texts;
        }

        private static String process(FilterItem item, FilterField field, CompareType compareType) {
            try {
                NoCodeFilterMetadataProcessor processor = (NoCodeFilterMetadataProcessor) Class
                        .forName(PROCESSORS + compareType.getClassName()).getDeclaredConstructor().newInstance();
                return processor.process(item.getFieldName(), field, compareType, item.getValue());
            } catch (ClassNotFoundException noProcessor) {
                if (item.getValue().size() > 1 && "NQ".equals(compareType.getOperate())) {
                    return String.format("(%s NOT IN (%s))", item.getFieldName(), item.getValue().stream()
                            .map(value -> "'" + value.getFieldValue() + "'").collect(Collectors.joining(",")));
                }
                String values = "CurrentUserProcessor".equals(compareType.getClassName()) ? String.valueOf(RequestContext.get().getCurrUserId())
                        : FilterBuilderUtils.valueList2String(item.getValue());
                return String.format("(%s %s %s)", item.getFieldName(), compareType.getOperate(), values.isEmpty() ? "" : "'" + values + "'");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
