/*
 * Checks that loading the module's registration classes puts its types into the host platform's
 * registries, and how the field type name of a property is resolved. loadModule runs once before
 * the tests. Both tests read registries that they expect those classes to have filled.
 */
package kd.bos.nocode.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.entity.EntityItemTypes;
import kd.bos.entity.property.AmountProp;
import kd.bos.entity.property.CreaterProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.UserProp;
import kd.bos.form.ControlTypes;
import kd.bos.form.FormOperateTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.nocode.NoCodeBillShowParameter;
import kd.bos.nocode.ext.formop.NoCodeSelectEntry;
import kd.bos.nocode.ext.metadata.NoCodeBillEntityType;
import kd.bos.nocode.ext.metadata.entity.NoCodeBillEntity;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeBillStatusField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateRangeField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeGEOField;
import kd.bos.nocode.ext.metadata.form.container.NoCodeAdvConBarItemAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeBizButtonAp;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.InParam;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.nocode.ext.property.NoCodeMulComboProp;
import kd.bos.nocode.ext.property.NoCodeTextProp;

public class ExtRegistrationTest {

    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        // Class.forName initializes the class and runs its static initializers. The tests rely on
        // that, not on creating any object, to populate the registries.
        Class.forName("kd.bos.nocode.ext.ExtEntityItemTypes");
        Class.forName("kd.bos.nocode.ext.ExtControlTypes");
    }

    @Test
    public void hostRegistriesHoldTheModulesClasses() {
        // Each line looks a name up in a host registry and expects the module's class. For
        // example, EntityItemTypes.getType("InParam") must return InParam.class, matching its
        // DataEntityTypeAttribute name.
        assertEquals(NoCodeBillEntityType.class, EntityItemTypes.getType("NoCodeBillEntityType"));
        assertEquals(NoCodeBillEntity.class, EntityItemTypes.getType("NoCodeBillEntity"));
        assertEquals(NoCodeDateRangeField.class, EntityItemTypes.getType("NoCodeDateRangeField"));
        assertEquals(NoCodeGEOField.class, EntityItemTypes.getType("NoCodeGEOField"));
        assertEquals(NoCodeBillStatusField.class, EntityItemTypes.getType("NoCodeBillStatusField"));
        assertEquals(InParam.class, EntityItemTypes.getType("InParam"));
        assertEquals(NoCodeAdvConBarItemAp.class, ControlTypes.getControlType("NoCodeAdvConBarItemAp"));
        assertEquals(NoCodeBizButtonAp.class, ControlTypes.getControlType("NoCodeBizButtonAp"));
        // Form operations map to a class name string, not a Class, so the expected value is
        // NoCodeSelectEntry's name.
        assertEquals(NoCodeSelectEntry.class.getName(), FormOperateTypes.getFormOperateType("nocodeselectentry"));
        assertEquals(NoCodeBillShowParameter.class, FormShowParameter.getPType("nocodebill"));
    }

    @Test
    public void fieldTypeFromTheFlagThenTheClassThenThePlatformChain() {
        // A non-blank field type flag wins over the property's class: a NoCodeTextProp flagged
        // NoCodeBillNoField reports NoCodeBillNoField.
        NoCodeTextProp flagged = new NoCodeTextProp();
        flagged.setCustomProperty(ExtEntityItemTypes.FIELD_TYPE_FLAG, "NoCodeBillNoField");
        assertEquals("NoCodeBillNoField", ExtEntityItemTypes.getFieldType(flagged));
        NoCodeTextProp blankFlag = new NoCodeTextProp();
        // A flag of only whitespace is ignored, so resolution falls back to the class and gives
        // NoCodeTextField.
        blankFlag.setCustomProperty(ExtEntityItemTypes.FIELD_TYPE_FLAG, " ");
        assertEquals("NoCodeTextField", ExtEntityItemTypes.getFieldType(blankFlag));
        assertEquals("NoCodeSelectItemField", ExtEntityItemTypes.getFieldType(new NoCodeMulComboProp()));
        assertEquals("NoCodeDateField", ExtEntityItemTypes.getFieldType(new NoCodeDateTimeProp()));
        // Plain platform properties resolve to the platform's own names, e.g. DateProp to
        // DateField.
        assertEquals("MuliLangTextField", ExtEntityItemTypes.getFieldType(new MuliLangTextProp()));
        assertEquals("DateField", ExtEntityItemTypes.getFieldType(new DateProp()));
        assertEquals("LongField", ExtEntityItemTypes.getFieldType(new LongProp(false)));
        assertEquals("UserField", ExtEntityItemTypes.getFieldType(new UserProp()));
        assertEquals("AmountField", ExtEntityItemTypes.getFieldType(new AmountProp()));
        assertEquals("CreaterField", ExtEntityItemTypes.getFieldType(new CreaterProp()));
        // A bare FieldProp matches no known kind, so the result is null rather than an exception.
        assertNull(ExtEntityItemTypes.getFieldType(new FieldProp()));
    }
}
