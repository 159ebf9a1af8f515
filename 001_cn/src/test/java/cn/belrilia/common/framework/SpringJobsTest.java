/*
 * Exercises two Spring features, each in a fresh AnnotationConfigApplicationContext built from
 * Config. The singleTask aspect must let only one call per key run at a time: a first merge for
 * order 42 is held on the static latch release, a second merge with the same key returns null, and
 * a method with no key runs freely. BaseProviderImpl must call a bean method found by bean name
 * and method name with the given arguments. It must also throw specific messages when the bean,
 * the method, the argument types or the names are wrong, or when the target fails.
 */
package cn.belrilia.common.framework;

import cn.belrilia.common.framework.baseprovider.BaseProvider;
import cn.belrilia.common.framework.baseprovider.BaseProviderImpl;
import cn.belrilia.common.framework.baseprovider.Parameter;
import cn.belrilia.common.framework.singletask.SingleTaskAspect;
import cn.belrilia.common.framework.singletask.singleTask;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringJobsTest {

    public static class Order {
        private final Long id;

        public Order(Long id) {
            this.id = id;
        }

        public Long getId() {
            return id;
        }
    }

    /**
     * These one-shot latches and the run counter are shared between the test thread and the
     * proxied MergeService, and they are never reset.
     */
    static final CountDownLatch started = new CountDownLatch(1);
    static final CountDownLatch release = new CountDownLatch(1);
    static final AtomicInteger runs = new AtomicInteger();

    public static class MergeService {
        /**
         * Both calls for id 42 produce the same key through order.id, so the second one meets the
         * first one still running.
         */
        @singleTask(expressions = {"order.id"})
        public String merge(Order order) throws InterruptedException {
            runs.incrementAndGet();
            started.countDown();
            // The wait is bounded so the first call cannot hang if the test fails before it counts
            // release down.
            release.await(10, TimeUnit.SECONDS);
            return "merged " + order.getId();
        }

        /**
         * With no expressions, a call is not refused while merge is held, as noKey shows.
         */
        @singleTask
        public String noKey(Order order) {
            return "free " + order.getId();
        }
    }

    public static class Greeter {
        public String hello(String name) {
            return "hello " + name;
        }

        /**
         * Takes a CharSequence and a primitive int, so the provider's method match must accept a
         * String and a boxed Integer here.
         */
        public String repeat(CharSequence word, int times) {
            return String.valueOf(word).repeat(times);
        }

        public String fail(String why) {
            throw new IllegalStateException(why);
        }
    }

    @Configuration
    @EnableAspectJAutoProxy
    static class Config {
        @Bean
        SingleTaskAspect singleTaskAspect() {
            return new SingleTaskAspect();
        }

        @Bean
        MergeService mergeService() {
            return new MergeService();
        }

        @Bean
        Greeter greeter() {
            return new Greeter();
        }

        @Bean
        BaseProviderImpl baseProvider() {
            return new BaseProviderImpl();
        }
    }

    @Test
    void singleTaskRefusesASecondRunWithTheSameKey() throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class)) {
            MergeService service = context.getBean(MergeService.class);
            // Runs on the common pool, so the test thread stays free to make the competing call.
            CompletableFuture<String> first = CompletableFuture.supplyAsync(() -> {
                try {
                    return service.merge(new Order(42L));
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            });
            // Makes sure the first call is inside merge, holding key 42, before the competing call
            // starts.
            assertTrue(started.await(10, TimeUnit.SECONDS));

            // A call with the same key while the first is running returns null, and runs stays at
            // 1, as checked further down.
            assertNull(CompletableFuture.supplyAsync(() -> {
                try {
                    return service.merge(new Order(42L));
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }).get(10, TimeUnit.SECONDS));
            assertEquals("free 42", service.noKey(new Order(42L)));

            release.countDown();
            assertEquals("merged 42", first.get(10, TimeUnit.SECONDS));
            assertEquals(1, runs.get());
            // Once the first call has finished the key is free again, so a new call runs and runs
            // becomes 2.
            assertEquals("merged 42", service.merge(new Order(42L)));
            assertEquals(2, runs.get());
        }
    }

    /**
     * Builds the request the provider reads; args are passed through as given by the varargs.
     */
    private static Parameter parameter(String service, String method, Object... args) {
        Parameter parameter = new Parameter();
        parameter.setService(service);
        parameter.setMethod(method);
        parameter.setArgs(args);
        return parameter;
    }

    @Test
    void providerCallsABeanMethodByName() throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class)) {
            BaseProvider provider = context.getBean(BaseProvider.class);
            assertEquals("hello 张三", provider.execute(parameter("greeter", "hello", "张三")));
            assertTrue(assertThrows(Exception.class, () -> provider.execute(parameter("nobody", "hello", "x")))
                    .getMessage().startsWith("传入的服务【nobody】不存在"));
            // An Integer where the method expects a String finds no matching method.
            assertTrue(assertThrows(Exception.class, () -> provider.execute(parameter("greeter", "hello", 1)))
                    .getMessage().startsWith("传入方法名或参数异常"));
            assertEquals("abab", provider.execute(parameter("greeter", "repeat", "ab", 2)));
            // A failure in the target is wrapped: the message is prefixed with 服务调用出错： and the
            // original exception is kept as the cause.
            Exception failed = assertThrows(Exception.class, () -> provider.execute(parameter("greeter", "fail", "库存不足")));
            assertEquals("服务调用出错：库存不足", failed.getMessage());
            assertTrue(failed.getCause() instanceof IllegalStateException);
            // A blank service name is rejected before any bean lookup, with its own message.
            assertEquals("service名和method方法名为必填",
                    assertThrows(Exception.class, () -> provider.execute(parameter("", "hello"))).getMessage());
        }
    }
}
