/*
 * Starts, per pool name, a single-thread scheduler that reports on a ThreadPoolExecutor every five
 * seconds, beginning at once. Each report gives the pool size, active count, completed tasks,
 * maximum size and queue length, and is made only while at least one thread is active.
 * printThreadInfo writes these figures as five lines to the logger; printThreadInfo4XxlJob joins
 * them into one block sent to XxlJobHelper.log. A name already in threadNameSet starts no new
 * reporter.
 */
package cn.belrilia.common.util.thread;

import cn.belrilia.common.util.StringUtils;

import com.xxl.job.core.context.XxlJobHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程工具类
 *
 * 控制台 打印
 *
 */
public class ThreadUtil {

    private static final Logger log = LoggerFactory.getLogger(ThreadUtil.class);

    /**
     * Holds the names that already report, shared by both methods: a name used with
     * printThreadInfo is skipped by printThreadInfo4XxlJob too, and nothing here removes entries.
     */
    static Set<String> threadNameSet = new HashSet<>();

    /**
     * 开启线程每5秒 打印 本线程池 的信息
     * @param name
     */
    public static void printThreadInfo(ThreadPoolExecutor executor, final String name){
        if(! threadNameSet.contains(name)){
            threadNameSet.add(name);
            Executors.newSingleThreadScheduledExecutor()
                    .scheduleAtFixedRate(()->{
                        // An idle pool logs nothing; the check runs again on the next tick.
                        if(executor.getActiveCount() > 0){
                            log.info("线程池：{}, 总线程池数：{}", name, executor.getPoolSize());
                            log.info("线程池：{}, 正在运行线程数：{}", name, executor.getActiveCount());
                            log.info("线程池：{}, 执行完成线程数：{}", name, executor.getCompletedTaskCount());
                            log.info("线程池：{}, 最大线程数：{}", name, executor.getMaximumPoolSize());
                            log.info("线程池：{}, 等待队列线程数：{}", name, executor.getQueue().size());
                        }
                    }, 0, 5, TimeUnit.SECONDS);
        }
    }



    public static void printThreadInfo4XxlJob(ThreadPoolExecutor executor, final String name){
        if(! threadNameSet.contains(name)){
            threadNameSet.add(name);
            Executors.newSingleThreadScheduledExecutor()
                    .scheduleAtFixedRate(()->{
                        if(executor.getActiveCount() > 0){
                            // The leading newline starts the figures on their own line in the job
                            // log.
                            StringBuffer sb = new StringBuffer("\n");
                            sb.append(StringUtils.format("线程池：{}, 总线程池数：{}", name, executor.getPoolSize())).append("\n");
                            sb.append(StringUtils.format("线程池：{}, 正在运行线程数：{}", name,  executor.getActiveCount())).append("\n");
                            sb.append(StringUtils.format("线程池：{}, 执行完成线程数：{}", name,  executor.getCompletedTaskCount())).append("\n");
                            sb.append(StringUtils.format("线程池：{}, 最大线程数：{}", name,  executor.getMaximumPoolSize())).append("\n");
                            sb.append(StringUtils.format("线程池：{}, 等待队列线程数：{}", name,  executor.getQueue().size())).append("\n");
                            XxlJobHelper.log(sb.toString());
                        }
                    }, 0, 5, TimeUnit.SECONDS);
        }
    }

}
