/*
 * Supplies a no-code template's form and entity metadata through two separate getters.
 */
package kd.bos.nocode.ext;

import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;

public interface INoCodeTemplateEx {
    FormMetadata getFormMetadata();
    EntityMetadata getEntityMetadata();
}
