/*
 * Builds default display settings for text elements as nested maps with a "pc" entry and a
 * "mobile" entry. getDefaultPropSetting places the designer-format settings under the text field
 * key. getTextFieldSetting2Runtime gives the same defaults in a runtime form with short keys, and
 * it builds the margin from Margin and Style objects instead of a raw map. Each call builds new
 * maps, so a caller can change the result without affecting later calls.
 */
package kd.bos.nocode.ext.metadata;

import java.util.HashMap;
import java.util.Map;

import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Style;

/**
 * @Description 元素默认属性
 */
public class DefaultElementPropertyFactory {
    /**
     * 文本元素key
     */
    private final static String NO_CODE_TEXT_FIELD = "NoCodeTextField";
    /**
     * 集合初始容量
     */
    private final static int INITIALCAPACITY_10 = 10;
    public static final String PC = "pc";
    public static final String MOBILE = "mobile";

    /**
     * The class holds only static members, and the constructor throws so that no instance can be
     * made.
     */
    private DefaultElementPropertyFactory(){
        throw new IllegalStateException("DefaultElementPropertyFactory class");
    }

    /**
     * 获取元素默认属性配置
     * @return
     */
    public static Map<String, Object> getDefaultPropSetting(){
        // Only one element type, NoCodeTextField, gets defaults here.
        Map<String, Object> defaultPropSetting = new HashMap<>(INITIALCAPACITY_10);

        defaultPropSetting.put(NO_CODE_TEXT_FIELD, getTextFieldSetting());
        return defaultPropSetting;
    }

    /**
     * Designer-format keys use capitalised names, and the result always holds exactly two entries,
     * pc and mobile.
     */
    public static Map<String, Object> getTextFieldSetting(){
        Map<String, Object> setting = new HashMap<>(INITIALCAPACITY_10);

        // pc端配置
        Map<String, Object> pcSetting = new HashMap<>(INITIALCAPACITY_10);
        // 字段样式
        pcSetting.put("FieldStyle", 2);
        // 字段宽度
        pcSetting.put("Width", "100%");
        // 自定义样式
        Map<String, Object> style = new HashMap<String, Object>(INITIALCAPACITY_10);
        // The margin is a plain map with a "Type" marker and four sides set to zero, nested under
        // Style, then Margin.
        Map<String, Object> margin = new HashMap<>(INITIALCAPACITY_10);
        margin.put("Type", "Margin");
        margin.put("Right","0px");
        margin.put("Bottom", "0px");
        margin.put("Left", "0px");
        margin.put("Top", "0px");
        style.put("Margin", margin);
        pcSetting.put("Style", style);

        // 移动端配置
        Map<String, Object> mobileSetting = new HashMap<>(INITIALCAPACITY_10);
        // 标签方向
        mobileSetting.put("LabelDirection", "v");
        // 字段组件样式
        mobileSetting.put("MobFieldPattern", 1);
        // 值域样式
        mobileSetting.put("ValueAreaStyle", "border");

        setting.put(PC, pcSetting);
        setting.put(MOBILE, mobileSetting);
        return setting;
    }

    /**
     * Holds the same values as getTextFieldSetting, but under abbreviated runtime keys (w, lDir,
     * s, mfp, vas); the pc side also sets a horizontal label direction, which the designer form
     * lacks.
     */
    public static Map<String, Object> getTextFieldSetting2Runtime(){
        Map<String, Object> setting = new HashMap<>(INITIALCAPACITY_10);

        // pc端配置
        Map<String, Object> pcSetting = new HashMap<>(INITIALCAPACITY_10);
        // 字段样式
        pcSetting.put("fieldstyle", 2);
        // 字段宽度
        pcSetting.put("w", "100%");
        // 标签方向
        pcSetting.put("lDir", "h");
        // 自定义样式
        Margin margin = new Margin();
        margin.setTop("0px");
        margin.setRight("0px");
        margin.setBottom("0px");
        margin.setLeft("0px");
        Style stylePc = new Style();
        stylePc.setMargin(margin);
        // Stores whatever Style.getStyle() produces from the zero margin, not a hand-built map.
        pcSetting.put("s", stylePc.getStyle());

        // 移动端配置
        Map<String, Object> mobileSetting = new HashMap<>(INITIALCAPACITY_10);
        // 标签方向
        mobileSetting.put("lDir", "v");
        // 字段组件样式
        mobileSetting.put("mfp", 1);
        // 值域样式
        mobileSetting.put("vas", "border");

        setting.put(PC, pcSetting);
        setting.put(MOBILE, mobileSetting);
        return setting;
    }


}
