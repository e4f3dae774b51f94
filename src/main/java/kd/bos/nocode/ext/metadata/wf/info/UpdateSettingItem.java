/*
 * SettingItem subtype with no members beyond its serialVersionUID, inheriting all state.
 */
package kd.bos.nocode.ext.metadata.wf.info;

public class UpdateSettingItem extends SettingItem {

    private static final long serialVersionUID = -3572645198406136955L;
}
