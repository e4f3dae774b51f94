/*
 * Maps a mask-type code to the processor that produces masked text. The class names are registered
 * once in a static table. Each lookup returns an instance resolved through the platform's
 * TypesContainer.
 */
package kd.bos.nocode.ext.datamask;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;

/**
 * 根据脱敏场景创建对应数据脱敏处理类
 * 
 *
 */
public class DataMaskFactory {
	/**
	 * Keys are the codes "1" to "10" as strings, plus "default"; the values are class names.
	 */
	private static Map<String, String> processorMap = new HashMap<>();
	static {
		processorMap.put("1", AllMaskProcessor.class.getName());
		processorMap.put("2", NameMaskProcessor.class.getName());
		processorMap.put("3", TelePhoneMaskProcessor.class.getName());
		processorMap.put("4", EmailMaskProcessor.class.getName());
		processorMap.put("5", AmountMaskProcessor.class.getName());
		processorMap.put("6", IDCardMaskProcessor.class.getName());
		processorMap.put("7", AddressMaskProcessor.class.getName());
		processorMap.put("8", IPMaskProcessor.class.getName());
		processorMap.put("9", CarCardMaskProcessor.class.getName());
		processorMap.put("10", CustomMaskProcessor.class.getName());
		processorMap.put("default", DefaultDataMaskProcessor.class.getName());
	}
	
	/**
	 * 根据脱敏场景创建对应数据脱敏处理类
	 * 
	 * @param maskType  脱敏类型
	 * @return 脱敏处理类
	 */
	public static IDataMaskProcessor getDataMaskProcessor(String maskType) {
		// A null or unknown maskType finds no entry, so DefaultDataMaskProcessor is used and the
		// value is returned unmasked.
		String className = processorMap.get(maskType);
		if(className == null) {
			className = processorMap.get("default");
		}
		// The instance is obtained by class name as a registered singleton, so one processor
		// object may serve every call.
		return TypesContainer.getOrRegisterSingletonInstance(className);
	}
}
