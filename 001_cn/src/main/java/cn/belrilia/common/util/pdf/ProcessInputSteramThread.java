/*
 * Drains one output stream of a child process on its own thread, logging each read of up to 1024
 * bytes decoded as GB2312, so the process does not stall on a full pipe.
 */
package cn.belrilia.common.util.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 处理进程流
 *               此处是为了防止wk导出pdf时 exec.waitFor() 一直未进行下一步操作
 *               通过开启线程读写 进程流： 进程生成流 和 进程读写流（可读可写）
 */
public class ProcessInputSteramThread implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(ProcessInputSteramThread.class);

    private InputStream is;

    private CountDownLatch latch;

    public ProcessInputSteramThread(InputStream is, CountDownLatch latch) {
        this.is = is;
        this.latch = latch;
    }

    @Override
    public void run() {
        byte[] bytes = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(bytes)) != -1) {
                log.info("运行时信息：{}", new String(bytes, 0, len, "gb2312"));
            }
        } catch (IOException e) {
            log.error("WK生成PDF处理流判断读写流失败");
        }
        // Reached after end of stream or after a read error, so the await on WkHtmlUtil's latch of
        // two can end.
        latch.countDown();
    }
}
