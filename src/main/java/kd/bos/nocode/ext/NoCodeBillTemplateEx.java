/*
 * Builds a no-code bill template by deserializing two bundled XML resources, one for the form and
 * one for the entity, using a shared NoCodeModel binder. Each call parses the resource afresh and
 * returns new objects, and the form also receives a newly generated id.
 */
package kd.bos.nocode.ext;

import java.net.URL;

import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.servicehelper.DBServiceHelper;

public class NoCodeBillTemplateEx implements INoCodeTemplateEx{
    private static final String NO_CODE_FORM_RESOURCE = "/NoCodeBillFormEx.xml";
    private static final String NO_CODE_ENTITY_RESOURCE = "/NoCodeBillEntityEx.xml";
    /**
     * One binder per instance is reused by both getters, while each call still creates its own
     * serializer.
     */
    private final DomainModelBinder binder = new DomainModelBinder(DomainModelType.getDomainModelType("NoCodeModel", false));

    @Override
    public FormMetadata getFormMetadata(){
        DcxmlSerializer serXml = new DcxmlSerializer(binder);
        // The leading slash makes the path absolute from the classpath root; getResource returns
        // null when the file is absent.
        URL formUrl = NoCodeBillTemplateEx.class.getResource(NO_CODE_FORM_RESOURCE);
        FormMetadata formMeta = (FormMetadata) serXml.deserialize(formUrl, null);
        // A fresh id is generated on each call, so two calls never share a form id. The entity is
        // not given a new id here.
        String pageId = DBServiceHelper.genStringId();
        formMeta.setId(pageId);
        formMeta.setModelType("NoCodeModel");
        return formMeta;
    }

    @Override
    public EntityMetadata getEntityMetadata(){
        DcxmlSerializer serXml = new DcxmlSerializer(binder);
        URL entityUrl = NoCodeBillTemplateEx.class.getResource(NO_CODE_ENTITY_RESOURCE);
        EntityMetadata entityMeta = (EntityMetadata) serXml.deserialize(entityUrl, null);
        entityMeta.setModelType("NoCodeModel");
        return entityMeta;
    }
}
