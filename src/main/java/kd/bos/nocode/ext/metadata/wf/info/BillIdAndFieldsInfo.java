/*
 * Serializable holder with no properties of its own; only its serial version id is fixed.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;

/**
 * @ClassName BillIdAndFieldsInfo
 * @Description 单据及其字段信息
 */
public class BillIdAndFieldsInfo implements Serializable {

    private static final long serialVersionUID = -5640410733283866094L;
}
