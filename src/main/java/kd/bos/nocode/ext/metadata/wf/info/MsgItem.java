/*
 * Serializable message-delivery item that holds a check flag and text content, exposed as the
 * data-entity properties check and content.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName MsgItem
 * @Description 消息投递对象
 */
public class MsgItem implements Serializable {

    private static final long serialVersionUID = 76544896242577564L;

    /**
     * 消息投递结束
     */
    private boolean check = false;

    /**
     * 消息投递内容
     */
    private String content = null;

    @SimplePropertyAttribute(name = "check")
    public boolean isCheck() {
        return this.check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @SimplePropertyAttribute(name = "content")
    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
