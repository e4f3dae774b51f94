/*
 * isHide is true only for status "4"; a null status counts as shown.
 */
package kd.bos.nocode.ext.metadata.form;

public interface IHasStatusControl {
    /**
     * 获取状态，4 表示隐藏
     */
    String getStatus();

    default boolean isHide() {
        return "4".equalsIgnoreCase(getStatus());
    }
}
