/*
 * Loads two bundled XML templates from the classpath and turns them into form and entity metadata
 * for a no-code page. Both getters share one domain-model binder, build a fresh serializer per
 * call, and stamp the result with the "DynamicFormModel" model type. The form getter also assigns
 * a newly generated string id on every call. The entity getter keeps whatever id the XML carries.
 * No call order is required between them.
 */
package kd.bos.nocode.ext;

import java.net.URL;

import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.servicehelper.DBServiceHelper;

public class NoCodePageTemplateEx implements INoCodeTemplateEx {
    private static final String NO_CODE_PAGE_FORM_RESOURCE = "/NoCodePageFormEx.xml";
    private static final String NO_CODE_PAGE_ENTITY_RESOURCE = "/NoCodePageEntityEx.xml";

    /**
     * Built once per instance and reused by both getters, so the domain model type is looked up
     * only at construction.
     */
    private final DomainModelBinder binder = new DomainModelBinder(
            DomainModelType.getDomainModelType("DynamicFormModel", false)
    );

    @Override
    public FormMetadata getFormMetadata() {
        DcxmlSerializer serXml = new DcxmlSerializer(binder);
        URL formUrl = NoCodePageTemplateEx.class.getResource(NO_CODE_PAGE_FORM_RESOURCE);
        // The cast throws ClassCastException if the resource's root element deserializes to
        // anything other than FormMetadata.
        FormMetadata formMeta = (FormMetadata) serXml.deserialize(formUrl, null);
        // Called on every invocation, so two calls return forms with different ids even though
        // they come from the same template.
        formMeta.setId(DBServiceHelper.genStringId());
        formMeta.setModelType("DynamicFormModel");
        return formMeta;
    }

    @Override
    public EntityMetadata getEntityMetadata() {
        DcxmlSerializer serXml = new DcxmlSerializer(this.binder);
        URL entityUrl = NoCodePageTemplateEx.class.getResource(NO_CODE_PAGE_ENTITY_RESOURCE);
        EntityMetadata entityMeta = (EntityMetadata) serXml.deserialize(entityUrl, null);
        entityMeta.setModelType("DynamicFormModel");
        return entityMeta;
    }

}
