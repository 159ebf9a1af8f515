/*
 * Pricing period choices, each pairing a Chinese display label with a byte state running from 0
 * for yearly through 4 for daily.
 */
package cn.belrilia.common.framework.enums;

public enum  PriceTypeEnum {
    year("按年",(byte)0),
    month("按月",(byte)1),
    quarter("按季",(byte)2),
    week("按周",(byte)3),
    day("按日",(byte)4);
    private Byte state;
    private String value;

    private PriceTypeEnum(String value, Byte state){
        this.state = state;
        this.value = value;
    }
    public Byte getState() {
        return state;
    }

    /**
     * Setters alter the shared constant for the whole process.
     */
    public void setState(Byte state) {
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
