/*
 * Input parameter type registered as InParam, with no properties of its own beyond its serial
 * version.
 */
package kd.bos.nocode.ext.metadata.wf.nodes.automicro;

import java.io.Serializable;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;

/**
 * 传入参数
 */
@DataEntityTypeAttribute(name = "InParam")
public class InParam implements Serializable {
    private static final long serialVersionUID = 2108765006426359514L;
}
