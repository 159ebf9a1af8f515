/*
 * Names a service bean, one of its methods and the arguments for it, as one serializable value.
 * Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package cn.belrilia.common.framework.baseprovider;

import java.io.Serializable;

import lombok.Data;

/**
 * 按名称调用服务方法的参数
 */
@Data
public class Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 服务 Bean 名称
     */
    private String service;

    /**
     * 方法名
     */
    private String method;

    /**
     * 实参
     */
    private Object[] args;
}
