package cn.belrilia.common.core.config.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 异步任务线程池配置属性
 */
@Data
@ConfigurationProperties("task-executor")
public class TaskExecutorProperties {
    /**
     * 线程名前缀
     */
    private String threadNamePrefix;
    /**
     * 队列容量
     */
    private int queueCapacity;
    /**
     * 线程存活秒数
     */
    private int keepAliveSeconds;
}
