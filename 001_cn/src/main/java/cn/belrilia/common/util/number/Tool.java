package cn.belrilia.common.util.number;

/**
 * 中文数字字符
 */
public class Tool {

    /**
     * 数字
     */
    public static final String[] chnNumChar = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 节内单位
     */
    public static final String[] chnUnitChar = {"", "十", "百", "千"};

    /**
     * 节单位
     */
    public static final String[] chnUnitSection = {"", "万", "亿", "万亿"};
}
