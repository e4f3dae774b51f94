// Stand-in for the platform's node of the field tree shown when picking fields of a referenced entity.
package kd.bos.entity.property;

public class EntityTreeNode {
    private final String key;
    private final String caption;
    private final boolean entry;
    private final boolean refNode;
    private final BasedataTypeEnum basedataType;
    private final int level;
    private final String refEntityId;
    private boolean fieldPropAliasEmpty;

    public EntityTreeNode(String key, String caption, boolean entry, boolean refNode, BasedataTypeEnum basedataType, int level,
            String refEntityId) {
        this.key = key;
        this.caption = caption;
        this.entry = entry;
        this.refNode = refNode;
        this.basedataType = basedataType;
        this.level = level;
        this.refEntityId = refEntityId;
    }

    public String getKey() {
        return key;
    }

    public String getCaption() {
        return caption;
    }

    public void setFieldPropAliasEmpty(boolean fieldPropAliasEmpty) {
        this.fieldPropAliasEmpty = fieldPropAliasEmpty;
    }
}
