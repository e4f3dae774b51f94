/*
 * Serializable data-entity holder pairing a calculation id with its list of InParam entries; the
 * attributes map the getters to the "InParams" type so the metadata framework can read and write
 * it, and instances are stored in NoCodeWfNodeAutoMicroSrv's inParams list.
 */
package kd.bos.nocode.ext.metadata.wf.nodes.automicro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

@DataEntityTypeAttribute(name = "InParams")
public class InParams implements Serializable{
    private static final long serialVersionUID = -7963423775989723915L;
    
    private String calcId = null;
    /**
     * Starts as an empty list rather than null, so getParams can be iterated without a null check
     * until setParams is called.
     */
    private List<InParam> params = new ArrayList<InParam>(0);
    
    @SimplePropertyAttribute(name = "calcId")
    public String getCalcId() {
        return calcId;
    }
    public void setCalcId(String calcId) {
        this.calcId = calcId;
    }
    
    @CollectionPropertyAttribute(name = "params", collectionItemPropertyType = InParam.class)
    public List<InParam> getParams() {
        return params;
    }
    public void setParams(List<InParam> params) {
        this.params = params;
    }

}
