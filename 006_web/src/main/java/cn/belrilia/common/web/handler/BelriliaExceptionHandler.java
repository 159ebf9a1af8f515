/*
 * Turns any exception reaching a controller into a ResponseData body. One handler checks the
 * exception's type in a fixed order and fills state, message and sometimes result. It then logs
 * the request URI and parameters with the stack trace before returning. Validation failures return
 * a field-to-message map, service exceptions pass through their own code and result, and other
 * known types get fixed messages. Anything else falls back to the exception's message or the
 * generic internal-error name.
 */
package cn.belrilia.common.web.handler;

import cn.hutool.core.util.StrUtil;
import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.common.framework.enums.ResponseStateEnum;
import cn.belrilia.common.core.exception.ServiceException;
import cn.belrilia.common.core.utils.ServletUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.cn.belrilia.modules.health.exception.ErrorEnum;
import javax.cn.belrilia.modules.health.exception.HealthException;

import org.apache.dubbo.rpc.RpcException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;

/**
 * @description: 统一捕获异常
 */
@ControllerAdvice
public class BelriliaExceptionHandler extends SimpleMappingExceptionResolver {

    private static final Logger log = LoggerFactory.getLogger(BelriliaExceptionHandler.class);

    /**
     * Registered for Exception, so it matches every exception type; the instanceof chain below
     * decides the response shape.
     */
    @ExceptionHandler(value = Exception.class)
    @ResponseBody
    public ResponseData<Object> dealException(Exception ex) {
        ResponseData<Object> r = new ResponseData<>();
        if (ex instanceof ConstraintViolationException) {
            Set<ConstraintViolation<?>> violations = ((ConstraintViolationException) ex).getConstraintViolations();
            HashMap<String, Object> map = new HashMap<>();
            violations.forEach(violation -> {
                String path = violation.getPropertyPath().toString();
                // Drops the segment before the first dot, so a path like "create.user.name"
                // becomes "user.name"; with no dot, indexOf gives -1 and the whole path is kept.
                String field = path.substring(path.indexOf(".") + 1);
                // Two violations on the same field share one key, so only one message survives,
                // and which one depends on the set's iteration order.
                map.put(field, violation.getMessage());
            });
            r.setState(ResponseStateEnum.BAD_REQUEST.getValue());
            r.setMessage(ResponseStateEnum.BAD_REQUEST.getName());
            r.setResult(map);
        } else if (ex instanceof MethodArgumentNotValidException) {
            List<ObjectError> allErrors = ((MethodArgumentNotValidException) ex).getBindingResult().getAllErrors();
            HashMap<String, Object> map = new HashMap<>();
            // A field error is keyed by field name and a class-level error by object name, so a
            // repeated key keeps only its last message.
            allErrors.forEach(error -> map.put(error instanceof FieldError
                    ? ((FieldError) error).getField() : error.getObjectName(), error.getDefaultMessage()));
            r.setState(ResponseStateEnum.BAD_REQUEST.getValue());
            r.setMessage(ResponseStateEnum.BAD_REQUEST.getName());
            r.setResult(map);
        } else if (ex instanceof ServiceException) {
            // The service exception's own code and result are copied straight into the response.
            r.setResult(((ServiceException) ex).getResult());
            r.setState(((ServiceException) ex).getCode());
            r.setMessage(ex.getMessage());
        } else if (ex instanceof HealthException) {
            ErrorEnum errorEnum = ((HealthException) ex).getError();
            // A health exception without an error enum still reports the generic fail state,
            // keeping its own message.
            if (Objects.isNull(errorEnum)) {
                r.setState(ResponseStateEnum.fail.getValue());
                r.setMessage(ex.getMessage());
            } else {
                final Integer code = errorEnum.getCode();
                // A zero code from the enum is replaced by the fail value, so zero is never sent
                // as the state.
                r.setState(code == 0 ? ResponseStateEnum.fail.getValue() : code);
                r.setMessage(ex.getMessage());
            }
        } else if (ex instanceof RpcException) {
            r.setState(ResponseStateEnum.INTERNAL_SERVER_ERROR.getValue());
            r.setMessage("RPC服务错误！");
        } else if (ex instanceof HttpMessageNotReadableException) {
            r.setState(ResponseStateEnum.INTERNAL_SERVER_ERROR.getValue());
            r.setMessage("参数有误！");
        } else if (ex instanceof MaxUploadSizeExceededException) {
            r.setState(ResponseStateEnum.INTERNAL_SERVER_ERROR.getValue());
            r.setMessage("文件太大！");
        } else if (ex instanceof HttpRequestMethodNotSupportedException) {
            r.setState(ResponseStateEnum.INTERNAL_SERVER_ERROR.getValue());
            r.setMessage(ex.getMessage());
        } else {
            r.setState(ResponseStateEnum.INTERNAL_SERVER_ERROR.getValue());
            // A null or blank message is replaced by the enum's name, so the client always gets
            // some text.
            r.setMessage(StrUtil.isNotBlank(ex.getMessage()) ? ex.getMessage() : ResponseStateEnum.INTERNAL_SERVER_ERROR.getName());
        }
        // The request can be absent when no request is bound to the current thread, in which case
        // the URI is logged as an empty string.
        HttpServletRequest request = ServletUtils.getRequest();
        // The exception has no matching placeholder, so SLF4J logs it as the throwable, with its
        // stack trace.
        log.error("uri:{}-param:{}-统一捕获异常=>:", request != null ? request.getRequestURI() : "", ServletUtils.getParamMap(request), ex);
        // The method sets no HTTP status, so the error is reported only through the state field in
        // the body.
        return r;

    }
}
