/*
 * Contract for running an operation described by a Parameter and returning its result.
 */
package cn.belrilia.common.framework.baseprovider;

public interface BaseProvider {

    Object execute(Parameter parameter) throws Exception;
    
}
