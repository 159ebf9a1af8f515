package cn.belrilia.common.framework.beans;

import lombok.Data;

/**
 * OSS 客户端设置
 */
@Data
public class OssClientBean {

    /**
     * 是否采用线程池异步上传到oss
     */
    private boolean asynch = true;
}
