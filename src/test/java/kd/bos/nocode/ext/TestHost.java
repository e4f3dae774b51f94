package kd.bos.nocode.ext;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Plays the host for the tests: loads the module, registers the user form and the attachment table, starts bills. */
public final class TestHost {
    public static final String USER_FORM_ID = "68bde9ca00000eac";

    private TestHost() {
    }

    /** Loads the module's registrations and registers the user form (with the current user) and bd_attachment. */
    public static void load() throws ClassNotFoundException {
        Class.forName("kd.bos.nocode.ext.ExtEntityItemTypes");
        Class.forName("kd.bos.nocode.ext.ExtControlTypes");
        BillEntityType users = type("bos_user", "id", "name", "number", "gender", "phone", "email");
        EntityMetadataCache.register(USER_FORM_ID, users);
        DynamicObject user = new DynamicObject(users);
        user.set("id", RequestContext.get().getCurrUserId());
        user.set("name", "张三");
        SaveServiceHelper.save(new DynamicObject[]{user});
        EntityMetadataCache.register("bd_attachment", type("bd_attachment", "id"));
    }

    /** A bill type of the name with a long "id" and text properties of the other names. */
    public static BillEntityType type(String name, String... props) {
        BillEntityType type = new BillEntityType();
        type.setName(name);
        for (String propName : props) {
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
        if (item instanceof Field) {
            ((Field<?>) item).setFieldName("f" + key);
        }
        item.setParentId(bill.getRootEntity().getId());
        bill.getItems().add(item);
        return item;
    }
}
