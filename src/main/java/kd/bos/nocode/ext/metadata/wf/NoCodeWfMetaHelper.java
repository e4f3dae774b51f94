/*
 * Converts workflow definitions between object graphs and JSON-style maps or strings, and finds
 * their start and end nodes. All conversions share one lazily built binder that registers the ORM
 * types of the definition, the node subclasses, the edges and the setting items. Each call wraps
 * that binder in a new serializer with the same locale flag in both directions, so a map written
 * by serializeToMap reads back through deserializeFromMap. Lookups scan the node list in order and
 * throw a business exception when nothing matches.
 */
package kd.bos.nocode.ext.metadata.wf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.ListDcxmlBinder;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.exception.KDBizException;
import kd.bos.nocode.ext.metadata.wf.edges.NoCodeWfSequenceEdge;
import kd.bos.nocode.ext.metadata.wf.info.BillIdAndFieldsInfo;
import kd.bos.nocode.ext.metadata.wf.info.CalcSettingItem;
import kd.bos.nocode.ext.metadata.wf.info.NewSettingItem;
import kd.bos.nocode.ext.metadata.wf.info.ParameterSetting;
import kd.bos.nocode.ext.metadata.wf.info.ParticipantInfo;
import kd.bos.nocode.ext.metadata.wf.info.ParticipantItem;
import kd.bos.nocode.ext.metadata.wf.info.RequestBody;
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
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.InParam;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.InParams;
import kd.bos.nocode.restapi.api.model.DecisionOption;

public class NoCodeWfMetaHelper {

	private NoCodeWfMetaHelper() {
	}

	private static ListDcxmlBinder binder;

	/**
	 * Builds the binder on first use and reuses it afterwards. It is made only from the types
	 * listed here, so a new node or setting class needs its own entry here before it can be bound
	 * from a map. The 28 types added fit well under the initial capacity of 64.
	 */
	private static DcBinder getDcBinder() {
		if (binder == null) {
			List<IDataEntityType> dts = new ArrayList<IDataEntityType>(64);
			dts.add(OrmUtils.getDataEntityType(NoCodeWfMetaData.class));
			dts.add(OrmUtils.getDataEntityType(NoCodeWfGraphCell.class));
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNode.class));

			// 触发节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeStart.class));

			// 消息通知节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeNotify.class));

			// 结束节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeEnd.class));
			// 审批节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeAudit.class));
			// 计算节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeCalculate.class));
			// API调用节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeApiInvoke.class));
			// 查询数据节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeQueryData.class));
			// 单据更新节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeUpdateBill.class));
			// 单据新增节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeNewBill.class));
			// Gateway节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeGateway.class));
			
			//条件分支节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeJudge.class));
			// 人工输入节点
			dts.add(OrmUtils.getDataEntityType(NoCodeWfNodeUserInput.class));
			
			
			
			dts.add(OrmUtils.getDataEntityType(ParticipantItem.class));

			dts.add(OrmUtils.getDataEntityType(BillIdAndFieldsInfo.class));
			dts.add(OrmUtils.getDataEntityType(ParticipantInfo.class));

			dts.add(OrmUtils.getDataEntityType(DecisionOption.class));
			
			dts.add(OrmUtils.getDataEntityType(NoCodeWfEdge.class));
			dts.add(OrmUtils.getDataEntityType(NoCodeWfSequenceEdge.class));
			dts.add(OrmUtils.getDataEntityType(InParam.class));
			dts.add(OrmUtils.getDataEntityType(InParams.class));
			dts.add(OrmUtils.getDataEntityType(CalcSettingItem.class));
			dts.add(OrmUtils.getDataEntityType(UpdateSettingItem.class));
			dts.add(OrmUtils.getDataEntityType(NewSettingItem.class));
			dts.add(OrmUtils.getDataEntityType(RequestBody.class));
			dts.add(OrmUtils.getDataEntityType(ParameterSetting.class));

			binder = new ListDcxmlBinder(false, dts);
		}

		return binder;
	}
	
	/**
	 * Reads a map into a definition through the shared binder, passing entity on to the
	 * serializer. The result is cast, so a map whose root is not a workflow definition fails with
	 * ClassCastException.
	 */
	public static NoCodeWfMetaData deserializeFromMap(Map<String, Object> jsonMap, Object entity) {
		DcJsonSerializer ser = new DcJsonSerializer(getDcBinder());
		ser.setIsLocaleValueFull(true);
		return (NoCodeWfMetaData) ser.deserializeFromMap(jsonMap, entity);
	}

	public static Map<String, Object> serializeToMap(Object metaData) {
		DcJsonSerializer ser = new DcJsonSerializer(getDcBinder());
		ser.setIsLocaleValueFull(true);
		return ser.serializeToMap(metaData, null);
	}
	
	/**
	 * Serializes to a map first and then to a JSON string, so the output holds the same content as
	 * serializeToMap.
	 */
	public static String serializeToString(Object metaData) {
		Map<String, Object> map = serializeToMap(metaData);
		return SerializationUtils.toJsonString(map);
	}
	
	/**
	 * Returns the first start node in list order, so any later start nodes are ignored. A
	 * definition with none, such as one that never went through initDefaultStartNode, throws a
	 * business exception reporting an empty trigger node.
	 */
	public static NoCodeWfNodeStart getStartNode(NoCodeWfMetaData ncMetaData) {
		Optional<NoCodeWfNode> first = ncMetaData.getNodes().stream().filter(NoCodeWfNodeStart.class::isInstance).findFirst();
		
		if(first.isPresent()) {
			return (NoCodeWfNodeStart)first.get();
		} else {
			throw new KDBizException("触发节点为空");
		}
	}
	
	/**
	 * Works like getStartNode but for the end node. Nothing in these classes adds one, so it must
	 * already be in the node list.
	 */
	public static NoCodeWfNodeEnd getEndNode(NoCodeWfMetaData ncMetaData) {
		Optional<NoCodeWfNode> first = ncMetaData.getNodes().stream().filter(NoCodeWfNodeEnd.class::isInstance).findFirst();
		
		if(first.isPresent()) {
			return (NoCodeWfNodeEnd)first.get();
		} else {
			throw new KDBizException("结束节点为空");
		}
	}
}
