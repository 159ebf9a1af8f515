/*
 * Contract for enums exposing an integer code and a description.
 */
package cn.belrilia.common.framework.enums;

public interface IEnum {

    int getCode();

    String getDesc();

}
