/*
 * Checks NoCodeWfMetaHelper, which reads a saved workflow design map into NoCodeWfMetaData with
 * typed nodes and edges and writes it back as a map or a JSON string. The class of each node and
 * edge is chosen from its _Type_ value, and nested lists come back as their item classes. A round
 * trip through serializeToString and deserializeFromMap is expected to keep classes, values and
 * the parent id. The last test covers the start and end node lookups and the defaults of
 * initDefaultStartNode.
 */
package kd.bos.nocode.ext.metadata.wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.ext.metadata.wf.edges.NoCodeWfSequenceEdge;
import kd.bos.nocode.ext.metadata.wf.info.CalcSettingItem;
import kd.bos.nocode.ext.metadata.wf.info.FilterItem;
import kd.bos.nocode.ext.metadata.wf.info.NewSettingItem;
import kd.bos.nocode.ext.metadata.wf.info.OrderItem;
import kd.bos.nocode.ext.metadata.wf.info.ParticipantItem;
import kd.bos.nocode.ext.metadata.wf.info.UpdateSettingItem;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeApiInvoke;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeAudit;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeCalculate;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeEnd;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeGateway;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeJudge;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeNewBill;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeNotify;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeQueryData;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeStart;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeUpdateBill;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeUserInput;

public class NoCodeWfMetaHelperTest {

    @SuppressWarnings("unchecked")
    static Map<String, Object> json(String text) {
        return SerializationUtils.fromJsonString(text.replace('\'', '"'), Map.class);
    }

    private static NoCodeWfMetaData roundTrip(NoCodeWfMetaData metaData) {
        // Writes the metadata to a JSON string, parses it back to a map and reads that map as
        // metadata.
        return NoCodeWfMetaHelper.deserializeFromMap(json(NoCodeWfMetaHelper.serializeToString(metaData)), null);
    }

    @Test
    public void savedDesignBecomesTypedMetadata() {
        // Four nodes with _Type_ StartSignalEvent, NoCodeAuditTask, NewBillAutoTask and
        // EndNoneEvent, plus one SequenceFlow edge from s to a.
        NoCodeWfMetaData metaData = NoCodeWfMetaHelper.deserializeFromMap(json("{'id':'p1','nodes':["
                + "{'_Type_':'StartSignalEvent','id':'s','filter':[{'fieldName':'days','compareType':'801'}],'orderBy':[{'number':'days','isAsc':false}]},"
                + "{'_Type_':'NoCodeAuditTask','id':'a','participant':{'sourceData':[{'type':'person','id':'1'}]},"
                + "'decisionOptions':[{'number':'Consent'},{'number':'reject'}]},"
                + "{'_Type_':'NewBillAutoTask','id':'n','setting':[{'assignment':'days'}]},"
                + "{'_Type_':'EndNoneEvent','id':'e'}],"
                + "'edges':[{'_Type_':'SequenceFlow','id':'f','sourceRef':'s','targetRef':'a'}]}"), null);
        List<Class<?>> classes = metaData.getNodes().stream().map(Object::getClass).collect(Collectors.toList());
        assertEquals(Arrays.asList(NoCodeWfNodeStart.class, NoCodeWfNodeAudit.class, NoCodeWfNodeNewBill.class, NoCodeWfNodeEnd.class), classes);
        assertEquals(NoCodeWfSequenceEdge.class, metaData.getEdges().get(0).getClass());
        assertEquals("a", ((NoCodeWfSequenceEdge) metaData.getEdges().get(0)).getTargetRef());
        NoCodeWfNodeStart start = (NoCodeWfNodeStart) metaData.getNodes().get(0);
        assertEquals("days", start.getFilter().get(0).getFieldName());
        assertEquals(false, start.getOrderBy().get(0).isAsc());
        NoCodeWfNodeAudit audit = (NoCodeWfNodeAudit) metaData.getNodes().get(1);
        assertEquals(ParticipantItem.class, audit.getParticipant().getSourceData().get(0).getClass());
        // Of the two decision options only the one numbered Consent is expected to remain after
        // reading.
        assertEquals(1, audit.getDecisionOptions().size());
        assertEquals("Consent", audit.getDecisionOptions().get(0).getNumber());
        assertEquals(NewSettingItem.class, ((NoCodeWfNodeNewBill) metaData.getNodes().get(2)).getSetting().get(0).getClass());
    }

    @Test
    public void metadataWrittenBackReadsTheSame() {
        NoCodeWfMetaData metaData = new NoCodeWfMetaData();
        metaData.setId("p1");
        // initDefaultStartNode adds the start node to the metadata and returns it. The id is set
        // first, and the node reports it as its parent id.
        NoCodeWfNodeStart start = metaData.initDefaultStartNode();
        start.setFormId("app,bill");
        FilterItem filter = new FilterItem();
        filter.setFieldName("days");
        start.getFilter().add(filter);
        OrderItem order = new OrderItem();
        order.setNumber("days");
        start.getOrderBy().add(order);
        // The cron expression is an array of strings and comes back as an array with the same
        // single entry.
        start.setCronExpression(new String[] {"0 0 8 * * ?"});
        NoCodeWfMetaData read = roundTrip(metaData);
        // Compares the original start node with the one read back using the node's own equals.
        assertEquals(start, read.getNodes().get(0));
        assertEquals("p1", read.getNodes().get(0).getParentId());
        assertEquals(Arrays.asList("0 0 8 * * ?"), Arrays.asList(((NoCodeWfNodeStart) read.getNodes().get(0)).getCronExpression()));
        // Serializing the original and the copy is expected to give equal maps.
        assertEquals(NoCodeWfMetaHelper.serializeToMap(metaData), NoCodeWfMetaHelper.serializeToMap(read));
        // isAsc was never set on the order item, yet it is written out as true.
        assertTrue(NoCodeWfMetaHelper.serializeToString(read).contains("\"isAsc\":true"));
    }

    @Test
    public void roundTripKeepsEveryNodeClass() {
        NoCodeWfMetaData metaData = new NoCodeWfMetaData();
        // One instance of each node class in a fixed order. The indexes used below are 3 gateway,
        // 4 calculate, 6 update bill and 9 judge.
        List<NoCodeWfNode> nodes = Arrays.asList(new NoCodeWfNodeStart(), new NoCodeWfNodeAudit(), new NoCodeWfNodeUserInput(),
                new NoCodeWfNodeGateway(), new NoCodeWfNodeCalculate(), new NoCodeWfNodeNewBill(), new NoCodeWfNodeUpdateBill(),
                new NoCodeWfNodeQueryData(), new NoCodeWfNodeApiInvoke(), new NoCodeWfNodeJudge(), new NoCodeWfNodeNotify(),
                new NoCodeWfNodeEnd());
        metaData.getNodes().addAll(nodes);
        metaData.getEdges().add(new NoCodeWfSequenceEdge());
        ((NoCodeWfNodeGateway) nodes.get(3)).setNullNode(true);
        CalcSettingItem calc = new CalcSettingItem();
        calc.setCustomVarName("total");
        ((NoCodeWfNodeCalculate) nodes.get(4)).getSetting().add(calc);
        ((NoCodeWfNodeUpdateBill) nodes.get(6)).getSetting().add(new UpdateSettingItem());
        // The judge node's disp holds another node, and a notify node is expected back with its
        // class after the round trip.
        nodes.get(9).setDisp(new NoCodeWfNodeNotify());

        NoCodeWfMetaData read = roundTrip(metaData);
        for (int i = 0; i < nodes.size(); i++) {
            assertSame(nodes.get(i).getClass(), read.getNodes().get(i).getClass());
        }
        assertEquals(NoCodeWfSequenceEdge.class, read.getEdges().get(0).getClass());
        assertTrue(((NoCodeWfNodeGateway) read.getNodes().get(3)).isNullNode());
        assertEquals("total", ((NoCodeWfNodeCalculate) read.getNodes().get(4)).getSetting().get(0).getCustomVarName());
        assertEquals(UpdateSettingItem.class, ((NoCodeWfNodeUpdateBill) read.getNodes().get(6)).getSetting().get(0).getClass());
        assertEquals(NoCodeWfNodeNotify.class, read.getNodes().get(9).getDisp().getClass());
    }

    @Test
    public void queryNodeKeepsItsReferenceFormThroughARoundTrip() {
        NoCodeWfMetaData metaData = new NoCodeWfMetaData();
        NoCodeWfNodeQueryData query = new NoCodeWfNodeQueryData();
        // In byrefbill mode the target form comes from refBillFormId, so that value has to survive
        // serialization.
        query.setQueryModel(WfConsts.QueryModeEnum.byrefbill);
        query.setRefBillFormId("app,customer");
        metaData.getNodes().add(query);
        assertEquals("app,customer", ((NoCodeWfNodeQueryData) roundTrip(metaData).getNodes().get(0)).getTargetFormId());
    }

    @Test
    public void startAndEndNodesAreFoundOrMissing() {
        NoCodeWfMetaData metaData = new NoCodeWfMetaData();
        // With no nodes, both lookups throw KDBizException carrying these messages.
        assertEquals("触发节点为空", assertThrows(KDBizException.class, () -> NoCodeWfMetaHelper.getStartNode(metaData)).getMessage());
        assertEquals("结束节点为空", assertThrows(KDBizException.class, () -> NoCodeWfMetaHelper.getEndNode(metaData)).getMessage());
        metaData.setId("p1");
        NoCodeWfNodeStart start = metaData.initDefaultStartNode();
        NoCodeWfNodeEnd end = new NoCodeWfNodeEnd();
        metaData.getNodes().add(end);
        // With two end nodes, getEndNode is expected to return the first one added.
        metaData.getNodes().add(new NoCodeWfNodeEnd());
        assertSame(start, NoCodeWfMetaHelper.getStartNode(metaData));
        assertSame(end, NoCodeWfMetaHelper.getEndNode(metaData));
        assertEquals("流程触发", start.getName());
        assertEquals("p1", start.getParentId());
        // The default start node is named 流程触发 and fires on NEWSUBMIT.
        assertEquals(WfConsts.FireTypeEnum.NEWSUBMIT.getCode(), start.getFireType());
    }
}
