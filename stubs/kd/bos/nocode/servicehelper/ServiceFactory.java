// Stand-in for the no-code core's service locator: the no-code service registered under a name.
package kd.bos.nocode.servicehelper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.nocode.mservice.NoCodeDefValueCalculatorService;

public final class ServiceFactory {
    private ServiceFactory() {
    }

    public static Object getService(String serviceName) {
        switch (serviceName) {
            case "NoCodeFilterService":
                throw new UnsupportedOperationException("not yet: Filter operators, filter conditions and form metadata utilities");
            case "NoCodeDefValueCalculatorService":
                return new DefValueCalculator();
            default:
                throw new IllegalArgumentException("no service " + serviceName);
        }
    }

    /** The default value calculator: a designer default is a literal, read in the property's value type. */
    private static final class DefValueCalculator implements NoCodeDefValueCalculatorService {
        @Override
        public void parseExpression(List<Map<String, Object>> filterRows, IDataModel model) {
            throw new UnsupportedOperationException("not yet: Reference fields at runtime");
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
}
