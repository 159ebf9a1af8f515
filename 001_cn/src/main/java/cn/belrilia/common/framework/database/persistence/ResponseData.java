/*
 * A generic serializable response envelope holding a numeric state, a message and a typed result.
 * The two-argument constructor takes the state code from a ResponseStateEnum and leaves result
 * null.
 */
package cn.belrilia.common.framework.database.persistence;

import cn.belrilia.common.framework.enums.ResponseStateEnum;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统一响应体：状态、信息与结果
 */
@Data
@NoArgsConstructor
public class ResponseData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer state;

    private String message;

    private T result;

    public ResponseData(ResponseStateEnum stateEnum, String message) {
        this.state = stateEnum.getValue();
        this.message = message;
    }
}
