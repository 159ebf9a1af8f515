package cn.belrilia.common.framework.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 使用方法：
 * ossclient.oss_endpoint = oss-cn-shanghai-internal.aliyuncs.com
 * ossclient.oss_accesskey = xxxxxxxxxxxxx
 * ossclient.oss_accesssecret = xxxxxxxxxxxx
 * ossclient.oss_bucketname = xxxxxxxxxxxxx
 * ossclient.ossdir = xxxxxxxxxxxxxxx
 */
@Data
@ConfigurationProperties("ossclient")
public class OssClientProperties {

    /**
     * oss地址
     */
    private String oss_endpoint;
    /**
     * 秘钥accesskey
     */
    private String oss_accesskey;
    /**
     * 秘钥accesssecret
     */
    private String oss_accesssecret;
    /**
     * 是否采用线程池异步上传到oss,默认true
     */
    private boolean oss_asynch = true;
    /**
     * bucket名称
     */
    private String oss_bucketname;
    /**
     * oss目录
     */
    private String ossdir;
    /**
     * 域名前缀
     */
    private String oss_domain;
    /**
     * 外网图片有效时长,非必填
     */
    private Integer exptime;
    /**
     * oss 是否公共读,默认:false
     */
    private boolean oss_publicread;

}
