package kd.bos.nocode.ext;

import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.mvc.form.FormDataModel;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Plays the host for the tests: loads the module, registers the user form and the attachment table, starts bills. */
public final class TestHost {
    /**
     * The user type is registered under this id, not under its name bos_user.
     */
    public static final String USER_FORM_ID = "68bde9ca00000eac";

    private TestHost() {
    }

    /** Loads the module's registrations and registers the user form (with the current user) and bd_attachment. */
    public static void load() throws ClassNotFoundException {
        Class.forName("kd.bos.nocode.ext.ExtEntityItemTypes");
        Class.forName("kd.bos.nocode.ext.ExtControlTypes");
        BillEntityType users = type("bos_user", "id", "name", "number", "gender", "phone", "email");
        EntityMetadataCache.register(USER_FORM_ID, users);
        // The saved row carries the current user's id and a name; the other properties stay unset.
        DynamicObject user = new DynamicObject(users);
        user.set("id", RequestContext.get().getCurrUserId());
        user.set("name", "张三");
        SaveServiceHelper.save(new DynamicObject[]{user});
        EntityMetadataCache.register("bd_attachment", type("bd_attachment", "id"));
    }

    /** A bill form from the template, its id, number and root key the given key, with its entity metadata. */
    public static FormMetadata newForm(String key) {
        FormMetadata form = new NoCodeBillTemplateEx().getFormMetadata();
        form.setId(key);
        form.setEntityMetadata(newBill(key));
        return form;
    }

    /** Adds the layout under the key (also its id and caption) to the form, last in the parent layout. */
    public static <T extends ControlAp<?>> T layout(FormMetadata form, T ap, String key, String parentId) {
        ap.setId(key);
        ap.setKey(key);
        ap.setName(new LocaleString(key));
        ap.setParentId(parentId);
        // The index is the current count of all items, not just siblings, so each layout lands
        // after everything added before it.
        ap.setIndex(form.getItems().size());
        form.getItems().add(ap);
        return ap;
    }

    /** Adds the field under the key to the form's bill, and its layout, bound to it, to the form's root layout. */
    public static <T extends FieldAp> T layout(FormMetadata form, T ap, String key, Field<?> field) {
        return layout(form, ap, key, field, null);
    }

    /** The same in the entry of the parent key (its layout too), when one is given. */
    public static <T extends FieldAp> T layout(FormMetadata form, T ap, String key, Field<?> field, String parent) {
        ap.setField(add(form.getEntityMetadata(), key, field));
        // add has just set the field's parent to the root entity, so the entry parent must be set
        // after it or it would be overwritten.
        if (parent != null) {
            field.setParentId(parent);
        }
        return layout(form, ap, key, parent == null ? form.getRootAp().getId() : parent);
    }

    /**
     * Registers the form's runtime type and opens a view of a new record of it, with the id, in the status, from a
     * portal page; the form's runtime controls are bound to the view and to their containers.
     */
    public static FormView open(FormMetadata form, long id, OperationStatus status) {
        // The type is built from the entity metadata as it stands now, so fields added after open
        // are not in it.
        MainEntityType type = form.getEntityMetadata().buildDataEntityType();
        EntityMetadataCache.register(form.getId(), type);
        DynamicObject record = new DynamicObject(type);
        record.set("id", id);
        FormView view = new FormView(new FormDataModel(record));
        view.getFormShowParameter().setFormId(form.getId());
        // A throwaway FormView supplies only its page id, as the parent page.
        view.getFormShowParameter().setParentPageId(new FormView().getPageId());
        view.getFormShowParameter().setStatus(status);
        // All controls are built in a first pass, so a child can be attached to a container that
        // comes later in the item list.
        Map<String, Control> controls = new HashMap<>();
        form.getItems().forEach(ap -> controls.put(ap.getId(), ap.buildRuntimeControl()));
        for (ControlAp<?> ap : form.getItems()) {
            view.addControl(controls.get(ap.getId()));
            // Only a parent whose control is a Container gets the child. The root layout, with no
            // parent id, looks up null here and is skipped.
            if (controls.get(ap.getParentId()) instanceof Container) {
                ((Container) controls.get(ap.getParentId())).getControls().add(controls.get(ap.getId()));
            }
        }
        return view;
    }

    /** A bill type of the name with a long "id" and text properties of the other names. */
    public static BillEntityType type(String name, String... props) {
        BillEntityType type = new BillEntityType();
        type.setName(name);
        for (String propName : props) {
            // Only a property named exactly "id" becomes a LongProp; every other name becomes
            // text.
            FieldProp prop = "id".equals(propName) ? new LongProp() : new TextProp();
            prop.setName(propName);
            type.addProperty(prop);
        }
        return type;
    }

    /** A bill's entity metadata from the template, its id and root key the given key. */
    public static EntityMetadata newBill(String key) {
        EntityMetadata bill = new NoCodeBillTemplateEx().getEntityMetadata();
        bill.setId(key);
        bill.getRootEntity().setKey(key);
        return bill;
    }

    /** Adds the field or entry to the bill's root entity under the key (also its id and caption; a field's column "f" + key). */
    public static <T extends EntityItem<?>> T add(EntityMetadata bill, String key, T item) {
        item.setId(key);
        item.setKey(key);
        item.setName(new LocaleString(key));
        // Only fields get a column name; for key "name" it is "fname". Entries get none.
        if (item instanceof Field) {
            ((Field<?>) item).setFieldName("f" + key);
        }
        // Every item hangs directly under the root entity; the five-argument layout moves a field
        // into an entry afterwards.
        item.setParentId(bill.getRootEntity().getId());
        bill.getItems().add(item);
        return item;
    }
}
