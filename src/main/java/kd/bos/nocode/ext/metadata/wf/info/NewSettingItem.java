/*
 * SettingItem subtype that adds only its own serialVersionUID, inheriting all state.
 */
package kd.bos.nocode.ext.metadata.wf.info;

public class NewSettingItem extends SettingItem {

    private static final long serialVersionUID = 2573690568517572692L;
}
