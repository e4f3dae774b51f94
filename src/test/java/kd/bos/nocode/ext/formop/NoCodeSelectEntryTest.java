/*
 * Checks that running a nocodeselectentry operation returns null and sends the entry named by its
 * entryId one openrelationform control call with a single empty-string argument.
 */
package kd.bos.nocode.ext.formop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import kd.bos.form.FormMetadataCache;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.TestHost;

public class NoCodeSelectEntryTest {
    @Test
    public void selectEntryAsksTheEntryToOpenItsRelatedForm() throws ClassNotFoundException {
        TestHost.load();
        // The operation's parameters map entryId to se_items, the key the control call is
        // addressed to.
        FormMetadataCache.putFormOperation("se_bill", "se_select", "nocodeselectentry", Collections.singletonMap("entryId", "se_items"));
        FormView view = new FormView();
        view.getFormShowParameter().setFormId("se_bill");
        assertNull(view.invokeOperation("se_select"));
        assertEquals(Arrays.asList("invokeControlMethod", "se_items", "openrelationform", Collections.singletonList("")),
                view.getClientViewProxy().getCalls().get(0));
    }
}
