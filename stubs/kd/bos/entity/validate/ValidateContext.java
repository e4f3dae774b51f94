// Stand-in for the platform's context of a validation run: the bill type, its rows by entity, the operation and its options.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.MainEntityType;

public class ValidateContext {
    private final MainEntityType billEntityType;
    private final ExtendedDataEntitySet extendedDataEntitySet;
    private final String operateKey;
    private final String operateType;
    private final String operateName;
    private final OperateOption option;
    private final List<String> mustInputLang = new ArrayList<>();
    private final Map<String, Object> funcLib = new HashMap<>();

    public ValidateContext(MainEntityType billEntityType, ExtendedDataEntitySet extendedDataEntitySet, String operateKey,
            String operateType, String operateName, OperateOption option) {
        this.billEntityType = billEntityType;
        this.extendedDataEntitySet = extendedDataEntitySet;
        this.operateKey = operateKey;
        this.operateType = operateType;
        this.operateName = operateName;
        this.option = option;
    }

    public MainEntityType getBillEntityType() {
        return billEntityType;
    }

    /** The type holding the fields the operation needs; here the whole bill type. */
    public MainEntityType getSubEntityType() {
        return billEntityType;
    }

    public ExtendedDataEntitySet getExtendedDataEntitySet() {
        return extendedDataEntitySet;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getOperateName() {
        return operateName;
    }

    public OperateOption getOption() {
        return option;
    }

    /** The language codes in which multi-language fields must be filled. */
    public List<String> getMustInputLang() {
        return mustInputLang;
    }

    /** The functions that conditions may call, by name. */
    public Map<String, Object> getFuncLib() {
        return funcLib;
    }

    /** The languages of a message, as one text. */
    public static String switchLang(List<String> langs) {
        return String.join("、", langs);
    }
}
