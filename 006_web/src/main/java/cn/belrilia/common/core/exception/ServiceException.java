package cn.belrilia.common.core.exception;

import lombok.Getter;

/**
 * 业务异常：携带状态码、信息与结果
 */
@Getter
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Integer code;

    private final Object result;

    public ServiceException(Integer code, String message) {
        this(code, message, null);
    }

    public ServiceException(Integer code, String message, Object result) {
        super(message);
        this.code = code;
        this.result = result;
    }
}
