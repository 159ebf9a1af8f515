/*
 * Checks working-time arithmetic and date-time parsing in TimeUtil, and thread-pool reporting in
 * ThreadUtil. A local HolidayApiStub is started once, and its URL is published through the
 * holiday.api.url system property before any test runs. ThreadUtil output may arrive after its
 * call returns, so the tests redirect System.err, or poll the XXL-JOB log file, until the expected
 * text appears or ten seconds pass.
 */
package cn.belrilia.common.external;

import cn.belrilia.common.util.date.TimeUtil;
import cn.belrilia.common.util.thread.ThreadUtil;
import cn.belrilia.stubs.HolidayApiStub;
import com.xxl.job.core.context.XxlJobContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.test.util.ReflectionTestUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * TimeUtil fetches holidays from the holiday API stand-in in stubs/; ThreadUtil logs through
 * SLF4J (slf4j-simple writes to System.err here) and through the XXL-JOB job log.
 */
class TimeAndThreadJobsTest {

    static HolidayApiStub holidays;

    @BeforeAll
    static void startHolidayApi() throws Exception {
        holidays = new HolidayApiStub(0);
        holidays.start();
        // Published before any test runs, so the holiday lookups in TimeUtil reach this local
        // server.
        System.setProperty("holiday.api.url", holidays.getApiUrl());
    }

    @AfterAll
    static void stopHolidayApi() {
        holidays.stop();
    }

    /**
     * Swaps System.err for a UTF-8 stream into err, runs action, then polls done every 50 ms for
     * at most 10 seconds. The old stream is restored in finally even if action throws. Everything
     * written up to the restore is returned, including output from after the polling stopped.
     */
    private static String captureErr(Runnable action, Supplier<Boolean> done, ByteArrayOutputStream err) throws Exception {
        PrintStream old = System.err;
        // Autoflush is on, so each println reaches the buffer at once and done can see it.
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        try {
            action.run();
            long deadline = System.currentTimeMillis() + 10000;
            while (!done.get() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
        } finally {
            System.setErr(old);
        }
        return err.toString(StandardCharsets.UTF_8);
    }

    @Test
    void workingTimeSkipsTheNationalDayBreak() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // done is already true, so only the output that main writes before it returns is captured.
        String out = captureErr(() -> TimeUtil.main(new String[0]), () -> true, err);
        assertTrue(out.contains("时间差：1天11时4分6秒128毫秒"), out);
        // The stand-in has no holiday data for 2025, so only the weekend is skipped.
        assertEquals("16时", ReflectionTestUtils.invokeMethod(TimeUtil.class, "diffFormat", "2025-03-07 17:00:00", "2025-03-10 09:00:00"));
    }

    @Test
    void parsesSixFormatsAndRejectsOthers() {
        // The six accepted layouts are dash, slash and compact, each with and without
        // milliseconds. In every case .123 becomes 123,000,000 nanoseconds, and the compact form
        // carries it as the last three digits, 090102123.
        LocalDateTime second = LocalDateTime.of(2023, 9, 29, 9, 1, 2);
        LocalDateTime milli = second.plusNanos(123_000_000);
        assertEquals(second, TimeUtil.parseStringToDateTime("2023-09-29 09:01:02"));
        assertEquals(second, TimeUtil.parseStringToDateTime("2023/09/29 09:01:02"));
        assertEquals(second, TimeUtil.parseStringToDateTime("20230929 090102"));
        assertEquals(milli, TimeUtil.parseStringToDateTime("2023-09-29 09:01:02.123"));
        assertEquals(milli, TimeUtil.parseStringToDateTime("2023/09/29 09:01:02.123"));
        assertEquals(milli, TimeUtil.parseStringToDateTime("20230929 090102123"));
        // The ISO T separator fits none of the six layouts, so it is rejected with this message.
        assertEquals("时间格式有误！", assertThrows(RuntimeException.class,
                () -> TimeUtil.parseStringToDateTime("2023-09-29T09:01:02")).getMessage());
    }

    @Test
    void threadPoolMonitorWritesToLogAndJobLog(@TempDir File dir) throws Exception {
        // One worker and an unbounded queue: the blocked task below holds the active count at 1
        // and the queue at 0 while the monitor reads them.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        CountDownLatch release = new CountDownLatch(1);
        pool.execute(() -> {
            try {
                // Waits at most 30 seconds; the finally block releases it sooner.
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            String expected = "线程池：monitor-test, 正在运行线程数：1";
            // done reads the same buffer that captureErr writes to, so polling stops as soon as
            // the running-thread line appears.
            String out = captureErr(() -> ThreadUtil.printThreadInfo(pool, "monitor-test"),
                    () -> err.toString(StandardCharsets.UTF_8).contains(expected), err);
            assertTrue(out.contains(expected), out);

            File jobLog = new File(dir, "job.log");
            // Installs a job context whose log path points into the temp directory, so
            // printThreadInfo4XxlJob writes there. The context is cleared in finally.
            XxlJobContext.setXxlJobContext(new XxlJobContext(1L, "", jobLog.getPath(), 0, 1));
            ThreadUtil.printThreadInfo4XxlJob(pool, "job-monitor-test");
            long deadline = System.currentTimeMillis() + 10000;
            // Waits up to 10 seconds for the file to appear, then 200 ms more so that later lines
            // are written before it is read.
            while (!jobLog.exists() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            Thread.sleep(200);
            String log = new String(Files.readAllBytes(jobLog.toPath()), StandardCharsets.UTF_8);
            assertTrue(log.contains("线程池：job-monitor-test, 正在运行线程数：1"), log);
            assertTrue(log.contains("线程池：job-monitor-test, 等待队列线程数：0"), log);
        } finally {
            // Clears the context first, then releases the worker so that shutdown can finish the
            // blocked task.
            XxlJobContext.setXxlJobContext(null);
            release.countDown();
            pool.shutdown();
        }
    }
}
