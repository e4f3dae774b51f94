/*
 * Checks what the two templates build: the bill template gives a NoCodeModel form and entity, and
 * the page template gives a dynamic form with a plain main entity. TestHost.load runs once first
 * to register the module's types.
 */
package kd.bos.nocode.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.MainEntity;
import kd.bos.metadata.form.FormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.nocode.ext.metadata.entity.NoCodeBillEntity;
import kd.bos.nocode.ext.metadata.form.NoCodeBillFormAp;

public class NoCodeTemplateExTest {

    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
    }

    @Test
    public void billTemplateGivesANoCodeBillFormAndEntityAndANewFormIdEachTime() {
        NoCodeBillTemplateEx template = new NoCodeBillTemplateEx();
        FormMetadata form = template.getFormMetadata();
        EntityMetadata entity = template.getEntityMetadata();
        assertTrue(form.getRootAp() instanceof NoCodeBillFormAp);
        assertEquals("NoCodeModel", form.getModelType());
        // Each getFormMetadata call on the same template yields a form with a different id, so
        // callers must keep the first form rather than call again.
        assertNotEquals(form.getId(), template.getFormMetadata().getId());
        assertTrue(entity.getRootEntity() instanceof NoCodeBillEntity);
        assertEquals("NoCodeModel", entity.getModelType());
        // The entity metadata id, by contrast, stays the same across calls on one template.
        assertEquals(entity.getId(), template.getEntityMetadata().getId());
    }

    @Test
    public void pageTemplateGivesADynamicForm() {
        NoCodePageTemplateEx template = new NoCodePageTemplateEx();
        FormMetadata form = template.getFormMetadata();
        EntityMetadata entity = template.getEntityMetadata();
        // The exact class is compared, so a subclass of FormAp as the root would fail here.
        assertEquals(FormAp.class, form.getRootAp().getClass());
        assertEquals("DynamicFormModel", form.getModelType());
        assertEquals(MainEntity.class, entity.getRootEntity().getClass());
        assertEquals("DynamicFormModel", entity.getModelType());
    }
}
