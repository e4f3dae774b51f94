/*
 * Abstract workflow-node metadata for a micro-service call: it holds the service to run plus the
 * input parameter groups and output parameters used in automatic mode, each exposed through
 * framework property attributes so they are serialized with the node. needFixupOutParams lets
 * subclasses ask whether any output is a choice-like type that still lacks its option list.
 */
package kd.bos.nocode.ext.metadata.wf.nodes.automicro;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfNode;

/**
 * 微服务节点元数据
 */
public abstract class NoCodeWfNodeAutoMicroSrv extends NoCodeWfNode {

    //实际执行元数据
    private AutoService autoService = new AutoService();
    //实际执行参数（自动模式）
    private List<InParams> inParams = new ArrayList<InParams>(0);
    //实际执行的返回值（自动模式）
    private List<OutParam> outParams = new ArrayList<OutParam>(0);

    @CollectionPropertyAttribute(name = "inParams",
            collectionItemPropertyType = InParams.class)
    public List<InParams> getInParams() {
        return inParams;
    }

    @CollectionPropertyAttribute(name = "outParams",
            collectionItemPropertyType = OutParam.class)
    public List<OutParam> getOutParams() {
        return outParams;
    }

    /**
     * 如果有选项类型返回，就需要修正返回参数
     */
    protected boolean needFixupOutParams() {
        // An empty output list has nothing to repair. Otherwise the result is true when some
        // output has a non-null type and an empty option set, and that type starts with "combo"
        // (case-sensitive) or equals refbill, user or org in any case. For example, type
        // "comboitem" with no options returns true, while "Combo" does not.
        if (this.outParams.isEmpty()) {
            return false;
        }
        if (this.outParams.stream().anyMatch(o -> o.getType() != null
                && o.getOption().isEmpty() &&
                (o.getType().startsWith("combo") || o.getType().equalsIgnoreCase("refbill")
                        || o.getType().equalsIgnoreCase("user")
                        || o.getType().equalsIgnoreCase("org")))) {
            return true;
        }

        return false;
    }

    public void setOutParams(List<OutParam> outParams) {
        this.outParams = outParams;
    }

    @ComplexPropertyAttribute(name = "autoService")
    public AutoService getAutoService() {
        return autoService;
    }

    public void setAutoService(AutoService autoService) {
        this.autoService = autoService;
    }
}
