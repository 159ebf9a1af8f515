package cn.belrilia.common.web.config.properties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @description: xss 配置类
 */
@ConfigurationProperties(prefix = "xss")
@Data
public class XssProperties {

    /**
     * 是否开启xss功能
     */
    private Boolean enabled;

    /**
     * xss 忽略url
     */
    private List<String> excludeUrls = new ArrayList<>();
}
