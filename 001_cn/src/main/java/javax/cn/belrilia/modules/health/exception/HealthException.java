package javax.cn.belrilia.modules.health.exception;

/**
 * <p>
 *    业务运行时异常
 * </p>
 *
 */

public class HealthException extends RuntimeException {

    /**
     * uid
     */
    private static final long serialVersionUID = 4931283453855253938L;

    /**
     * 错误对象
     */
    private ErrorEnum error;

    /**
     * 错误信息
     */
    private String errorMessage;


    public HealthException() {

    }

    /**
     * @param errorMessage 错误信息
     */
    public HealthException(String errorMessage) {

        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    /**
     * @param error 错误对象
     */
    public HealthException(ErrorEnum error) {
        // A null error fails in getContent() before setError can substitute the default.
        // errorMessage stays null here.
        super(error.getContent());
        setError(error);
    }

    /**
     * @param error        错误对象
     * @param errorMessage 错误信息
     */
    public HealthException(ErrorEnum error, String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
        setError(error);
    }

    /**
     * @return the error
     */
    public ErrorEnum getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param error the error to set
     */
    public void setError(ErrorEnum error) {
        // A null error is replaced by defaultError. The no-arg and message-only constructors never
        // call this, so error stays null for them.
        if (error == null) {
            error = ErrorEnum.defaultError;
        }
        this.error = error;
    }

}
