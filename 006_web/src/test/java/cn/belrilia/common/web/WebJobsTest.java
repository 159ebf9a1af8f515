package cn.belrilia.common.web;

import cn.belrilia.common.core.exception.ServiceException;
import cn.belrilia.common.web.config.properties.XssProperties;
import cn.belrilia.common.web.handler.BelriliaExceptionHandler;
import jakarta.validation.Constraint;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;
import jakarta.validation.ConstraintViolationException;
import jakarta.validation.Payload;
import jakarta.validation.Valid;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;
import org.apache.dubbo.rpc.RpcException;
import org.junit.jupiter.api.Test;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.context.properties.source.MapConfigurationPropertySource;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MaxUploadSizeExceededException;

import javax.cn.belrilia.modules.health.exception.ErrorEnum;
import javax.cn.belrilia.modules.health.exception.HealthException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class WebJobsTest {

    public static class Form {
        @NotBlank(message = "姓名不能为空")
        public String name;
        @Size(max = 3, message = "编码过长")
        public String code;
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @Constraint(validatedBy = OrderedRangeValidator.class)
    public @interface OrderedRange {
        String message() default "起点不能晚于终点";

        Class<?>[] groups() default {};

        Class<? extends Payload>[] payload() default {};
    }

    public static class OrderedRangeValidator implements ConstraintValidator<OrderedRange, Range> {
        @Override
        public boolean isValid(Range range, ConstraintValidatorContext context) {
            return range.from <= range.to;
        }
    }

    @OrderedRange
    public static class Range {
        public int from;
        public int to;
    }

    @RestController
    public static class FailingController {
        private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

        public void save(@NotBlank(message = "姓名不能为空") String name) {
        }

        @GetMapping("/constraint")
        public void constraint() throws NoSuchMethodException {
            throw new ConstraintViolationException(validator.forExecutables().validateParameters(
                    this, getClass().getMethod("save", String.class), new Object[]{" "}));
        }

        @PostMapping("/form")
        public String form(@Valid @RequestBody Form form) {
            return form.name;
        }

        @PostMapping("/range")
        public int range(@Valid @RequestBody Range range) {
            return range.to - range.from;
        }

        @GetMapping("/service")
        public void service() {
            throw new ServiceException(1001, "业务失败", Map.of("id", 7));
        }

        @GetMapping("/health")
        public void health() {
            throw new HealthException(ErrorEnum.FILE_EMPTY);
        }

        @GetMapping("/health-zero")
        public void healthZero() {
            throw new HealthException(ErrorEnum.defaultError);
        }

        @GetMapping("/health-plain")
        public void healthPlain() {
            throw new HealthException("没有错误枚举");
        }

        @GetMapping("/rpc")
        public void rpc() {
            throw new RpcException("provider down");
        }

        @GetMapping("/upload")
        public void upload() {
            throw new MaxUploadSizeExceededException(1024);
        }

        @GetMapping("/other")
        public void other() {
            throw new IllegalStateException("状态错误");
        }

        @GetMapping("/blank")
        public void blank() {
            throw new IllegalStateException(" ");
        }
    }

    private final MockMvc mvc = MockMvcBuilders.standaloneSetup(new FailingController())
            .setControllerAdvice(new BelriliaExceptionHandler())
            .setValidator(new LocalValidatorFactoryBean() {{
                afterPropertiesSet();
            }})
            .build();

    private ResultActions expect(ResultActions actions, int state, String message) throws Exception {
        return actions.andExpect(jsonPath("$.state").value(state)).andExpect(jsonPath("$.message").value(message));
    }

    @Test
    void validationErrorsGiveBadRequestWithFieldMessages() throws Exception {
        expect(mvc.perform(get("/constraint")), 400, "请求参数错误")
                .andExpect(jsonPath("$.result.name").value("姓名不能为空"));
        expect(mvc.perform(post("/form").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"\",\"code\":\"ABCD\"}")),
                400, "请求参数错误")
                .andExpect(jsonPath("$.result.name").value("姓名不能为空"))
                .andExpect(jsonPath("$.result.code").value("编码过长"));
        expect(mvc.perform(post("/range").contentType(MediaType.APPLICATION_JSON).content("{\"from\":9,\"to\":3}")),
                400, "请求参数错误")
                .andExpect(jsonPath("$.result.range").value("起点不能晚于终点"));
    }

    @Test
    void businessExceptionsKeepTheirCodes() throws Exception {
        expect(mvc.perform(get("/service")), 1001, "业务失败").andExpect(jsonPath("$.result.id").value(7));
        expect(mvc.perform(get("/health")), 1005, "文件不存在");
        expect(mvc.perform(get("/health-zero")), -1, "服务器开了点小差，请联系管理员。");
        expect(mvc.perform(get("/health-plain")), -1, "没有错误枚举");
    }

    @Test
    void otherExceptionsGiveInternalServerError() throws Exception {
        expect(mvc.perform(get("/rpc")), 500, "RPC服务错误！");
        expect(mvc.perform(post("/form").contentType(MediaType.APPLICATION_JSON).content("not json")), 500, "参数有误！");
        expect(mvc.perform(get("/upload")), 500, "文件太大！");
        expect(mvc.perform(get("/form")), 500, "Request method 'GET' is not supported");
        expect(mvc.perform(get("/other")), 500, "状态错误");
        expect(mvc.perform(get("/blank")), 500, "服务器内部错误");
    }

    @Test
    void xssPropertiesBind() {
        XssProperties properties = new Binder(new MapConfigurationPropertySource(Map.of(
                "xss.enabled", "true", "xss.exclude-urls", "/notice/save,/article/*"))).bind("xss", XssProperties.class).get();
        assertTrue(properties.getEnabled());
        assertEquals(List.of("/notice/save", "/article/*"), properties.getExcludeUrls());
    }
}
