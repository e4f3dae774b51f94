/*
 * Checks that building a bill whose fields are no-code references yields a NoCodeBillEntityType,
 * and that its referenced-property list and property types point at a saved target bill.
 * loadModule saves that target, with fields name and phone, under the form id of the
 * NoCodeBillTemplateEx form and registers its runtime type. Each test then builds a fresh bill
 * that refers to it.
 */
package kd.bos.nocode.ext.metadata;

import static kd.bos.nocode.ext.TestHost.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.RefPropType;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.nocode.ext.NoCodeBillTemplateEx;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;

public class NoCodeBillEntityTypeTest {
    /**
     * Form id of the template form, reused as the target entity's id so references resolve to
     * bt_target.
     */
    private static String targetId;

    /** A saved target bill with the fields name and phone, its runtime type registered under its form id. */
    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
        FormMetadata form = new NoCodeBillTemplateEx().getFormMetadata();
        targetId = form.getId();
        EntityMetadata target = TestHost.newBill("bt_target");
        target.setId(targetId);
        add(target, "name", new NoCodeTextField());
        add(target, "phone", new NoCodeTextField());
        form.setEntityMetadata(target);
        // Form and entity are saved together as NoCodeModel metadata before the runtime type is
        // registered.
        new MetadataWriter("NoCodeModel").save(false, new AbstractMetadata[]{form, target});
        EntityMetadataCache.register(targetId, target.buildDataEntityType());
    }

    @Test
    public void billEntityBuildsANoCodeBillTypeLoadingTheReferencedProperties() {
        EntityMetadata bill = TestHost.newBill("bt_bill");
        NoCodeRefBillField buyer = add(bill, "buyer", new NoCodeRefBillField());
        buyer.setBillEntityIdEx(targetId);
        buyer.setPropsDisplay("name");
        MainEntityType type = bill.buildDataEntityType();
        assertTrue(type instanceof NoCodeBillEntityType);
        // The reference lists the target id and, as props, only its display field name.
        RefPropType ref = type.getRefPropTypes().get(0);
        assertEquals(targetId, ref.getId());
        assertEquals(new TreeSet<>(Arrays.asList("name")), new TreeSet<>(ref.getProps()));
        // The loaded complex type carries name but not phone.
        MainEntityType loaded = (MainEntityType) ((NoCodeRefBillProp) type.getProperty("buyer")).getComplexType();
        assertEquals("bt_target", loaded.getName());
        assertTrue(loaded.getProperty("name") != null && loaded.getProperty("phone") == null);
    }

    @Test
    public void multiReferenceLoadsTheTargetFieldsAndDisplayFields() {
        EntityMetadata bill = TestHost.newBill("bt_multi");
        NoCodeMulRefBillField partners = add(bill, "partners", new NoCodeMulRefBillField());
        // The app prefix before the comma is stripped, leaving targetId as the reference id.
        partners.setBillEntityIdEx("app," + targetId);
        partners.setMulti(2);
        partners.setPropsDisplay("name,number");
        MainEntityType type = bill.buildDataEntityType();
        assertEquals(1, type.getRefPropTypes().size());
        assertEquals(targetId, type.getRefPropTypes().get(0).getId());
        // Props here hold the target's fields together with the display fields, number included
        // though the target has no such field.
        assertEquals(new TreeSet<>(Arrays.asList("name", "number", "phone")), new TreeSet<>(type.getRefPropTypes().get(0).getProps()));
    }

    @Test
    public void referenceToAMissingFormIsDroppedWhenTheTypeEnds() {
        EntityMetadata bill = TestHost.newBill("bt_missing");
        NoCodeRefBillField gone = add(bill, "gone", new NoCodeRefBillField());
        gone.setBillEntityIdEx("bt_deleted_form");
        NoCodeRefBillField kept = add(bill, "kept", new NoCodeRefBillField());
        kept.setBillEntityIdEx(targetId);
        MainEntityType type = bill.buildDataEntityType();
        // The reference to the missing form leaves no entry, so one remains, and gone has no
        // complex type.
        assertEquals(1, type.getRefPropTypes().size());
        assertEquals(targetId, type.getRefPropTypes().get(0).getId());
        assertEquals(null, ((NoCodeRefBillProp) type.getProperty("gone")).getComplexType());
    }
}
