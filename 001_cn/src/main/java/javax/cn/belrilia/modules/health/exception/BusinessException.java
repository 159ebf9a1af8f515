/*
 * Checked exception for business failures, with an optional message; unlike the unchecked
 * HealthException, callers must declare or catch it.
 */
package javax.cn.belrilia.modules.health.exception;

/**
 * <p>
 *    业务异常类
 * </p>
 *
 */
public class BusinessException extends Exception{

    private static final long serialVersionUID = 2155100947165654169L;

    public BusinessException()
    {
    }

    public BusinessException(String msg)
    {
        super(msg);
    }

}
