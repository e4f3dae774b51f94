// Stand-in for the platform's node of the field tree shown when picking fields of a referenced entity: its key and caption lead the ids and captions of the columns under it.
package kd.bos.entity.property;

public class EntityTreeNode {
    private final String key;
    private final String caption;

    /** A node keeps its key and caption; the columns under it need nothing else here. */
    public EntityTreeNode(String key, String caption, boolean entry, boolean refNode, BasedataTypeEnum basedataType, int level,
            String refEntityId) {
        this.key = key;
        this.caption = caption;
    }

    public String getKey() {
        return key;
    }

    public String getCaption() {
        return caption;
    }

    /** Nothing here reads back whether the field has no column. */
    public void setFieldPropAliasEmpty(boolean fieldPropAliasEmpty) {
    }
}
