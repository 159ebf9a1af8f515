/*
 * Exercises the web-layer helpers through mock servlet objects: XSS stripping of strings and
 * nested object graphs, the response interceptor that cleans model values, the CSRF Origin/Referer
 * check, upload file-name checks, repeat-submit blocking, the maintenance-window redirect, and
 * Date and list binding through DataBindingInitializer. Interceptors are built directly, without a
 * Spring context, and their private fields are set with ReflectionTestUtils. As a result, each
 * test sets up only what it asserts on. The two repeat-submit tests share the static Shiro
 * security manager and the ehcache manager installed by repeatInterceptor.
 */
package cn.belrilia.common.web;

import cn.belrilia.common.executor.DataBindingInitializer;
import cn.belrilia.common.framework.web.repeatform.RepeatUrlFormData;
import cn.belrilia.common.framework.web.repeatform.RepeatUrlFormInterceptor;
import cn.belrilia.common.interprecetor.CsrfInterceptor;
import cn.belrilia.common.interprecetor.MultipartRequestInterceptor;
import cn.belrilia.common.xss.XssResponseInterceptor;
import cn.belrilia.common.xss.XssUtils;
import net.sf.ehcache.CacheManager;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.junit.jupiter.api.Test;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.resource.ResourceHttpRequestHandler;

import javax.cn.belrilia.modules.health.exception.HealthException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WebJobsTest {

    /**
     * Comment has no getters or setters, so the cleaning asserted below has to reach text,
     * including the text of nested replies, through the fields themselves.
     */
    public static class Comment {
        private String text;
        private List<Comment> replies = new ArrayList<>();

        Comment(String text) {
            this.text = text;
        }
    }

    @Test
    void xssCleansStringsBeansCollectionsMapsAndArrays() {
        // Tags are removed while the enclosed text is kept, even for a script element.
        assertEquals("hi", XssUtils.clean("<script>hi</script>"));

        // deepClean works in place: the list is passed, and the assertions then read the original
        // Comment objects, including the one nested in replies.
        Comment root = new Comment("<b>root</b>");
        root.replies.add(new Comment("<i>reply</i>"));
        List<Comment> list = new ArrayList<>(List.of(root));
        XssUtils.deepClean(list);
        assertEquals("root", root.text);
        assertEquals("reply", root.replies.get(0).text);

        Map<String, Object> map = new HashMap<>();
        // new String gives non-interned instances, so the map holds distinct objects rather than
        // shared literals.
        map.put("a", new String("<a href='x'>link</a>"));
        // The value is read back by casting to String[], so cleaning must leave an array of that
        // type under key b.
        map.put("b", new String[]{new String("<p>para</p>")});
        XssUtils.deepClean(map);
        assertEquals("link", map.get("a"));
        assertEquals("para", ((String[]) map.get("b"))[0]);

        // Mutable copies are used because cleaning writes back into the collection, which List.of
        // and Set.of would refuse.
        List<String> strings = new ArrayList<>(List.of("<b>one</b>", "<i>two</i>"));
        XssUtils.deepClean(strings);
        assertEquals(List.of("one", "two"), strings);
        // For a set, the cleaned element must replace the tagged one, leaving exactly tag.
        Set<String> tags = new HashSet<>(Set.of("<b>tag</b>"));
        XssUtils.deepClean(tags);
        assertEquals(Set.of("tag"), tags);
        // Both keys hold equal dirty values, and both must come out cleaned.
        Map<String, Object> twice = new HashMap<>(Map.of("first", "<b>x</b>", "second", "<b>x</b>"));
        XssUtils.deepClean(twice);
        assertEquals(Map.of("first", "x", "second", "x"), twice);
        // The duplicates at index 0 and index 2 are both rewritten, and the array keeps its length
        // of three.
        String[] array = {"<b>x</b>", "<i>w</i>", "<b>x</b>"};
        XssUtils.deepClean(array);
        assertArrayEquals(new String[]{"x", "w", "x"}, array);
    }

    @Test
    void xssResponseInterceptorCleansModelValues() {
        XssResponseInterceptor interceptor = new XssResponseInterceptor();
        ModelAndView mav = new ModelAndView("view");
        // form is a HashMap held in the model, and the assertion reads this same map, so
        // postHandle must clean strings inside model collections in place.
        Map<String, String> form = new HashMap<>(Map.of("title", "<b>title</b>"));
        mav.addObject("form", form);
        mav.addObject("name", "<img src=x>n");
        interceptor.postHandle(new MockHttpServletRequest(), new MockHttpServletResponse(), null, mav);
        assertEquals("n", mav.getModel().get("name"));
        assertEquals("title", form.get("title"));

        // With responseEnable set false, postHandle must leave model values exactly as given.
        ReflectionTestUtils.setField(interceptor, "responseEnable", false);
        ModelAndView untouched = new ModelAndView("view", "name", "<b>x</b>");
        interceptor.postHandle(new MockHttpServletRequest(), new MockHttpServletResponse(), null, untouched);
        assertEquals("<b>x</b>", untouched.getModel().get("name"));
    }

    /**
     * The server name app.example.com is the host the CSRF check treats as its own, since a
     * same-host Origin passes even in upper case; a null header name adds no header.
     */
    private static MockHttpServletRequest request(String header, String value) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/save");
        request.setServerName("app.example.com");
        if (header != null) {
            request.addHeader(header, value);
        }
        return request;
    }

    @Test
    void csrfChecksOriginThenReferer() throws Exception {
        CsrfInterceptor interceptor = new CsrfInterceptor();
        // allowedDomains is a comma-separated list, and sso.example.com is accepted, so the space
        // after the comma must not matter.
        ReflectionTestUtils.setField(interceptor, "allowedDomains", "partner.example.com, sso.example.com");

        assertTrue(interceptor.preHandle(request("Origin", "https://APP.example.com"), new MockHttpServletResponse(), null));
        assertTrue(interceptor.preHandle(request("Origin", "https://sso.example.com"), new MockHttpServletResponse(), null));
        // A Referer carrying a port and a path is matched on its host alone against the allowed
        // list.
        assertTrue(interceptor.preHandle(request("Referer", "http://partner.example.com:8080/page"), new MockHttpServletResponse(), null));
        // A request with neither an Origin nor a Referer header is let through.
        assertTrue(interceptor.preHandle(request(null, null), new MockHttpServletResponse(), null));

        MockHttpServletResponse response = new MockHttpServletResponse();
        // A refused request returns false and sets status 403 on the response.
        assertFalse(interceptor.preHandle(request("Origin", "https://evil.example.org"), response, null));
        assertEquals(403, response.getStatus());
        assertFalse(interceptor.preHandle(request("Referer", "https://evil.example.org/x"), new MockHttpServletResponse(), null));
        // The same foreign Origin passes when the handler is a ResourceHttpRequestHandler, so
        // static resource handlers skip the check.
        assertTrue(interceptor.preHandle(request("Origin", "https://evil.example.org"), new MockHttpServletResponse(), new ResourceHttpRequestHandler()));

        // Clearing allowedDomains after earlier calls makes sso.example.com fail, so the list is
        // read on each call and only the server's own host remains acceptable.
        ReflectionTestUtils.setField(interceptor, "allowedDomains", "");
        assertFalse(interceptor.preHandle(request("Origin", "https://sso.example.com"), new MockHttpServletResponse(), null));
    }

    /**
     * Wraps one text/plain part, with parameter name file, under the given original file name.
     */
    private static MockMultipartHttpServletRequest upload(String fileName) {
        MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
        request.addFile(new MockMultipartFile("file", fileName, "text/plain", "data".getBytes()));
        return request;
    }

    @Test
    void uploadFileNamesAreChecked() {
        MultipartRequestInterceptor interceptor = new MultipartRequestInterceptor();
        MockHttpServletResponse response = new MockHttpServletResponse();
        // A non-ASCII name with one extension passes, and so does a plain request that has no
        // multipart parts.
        assertTrue(interceptor.preHandle(upload("报告.pdf"), response, null));
        assertTrue(interceptor.preHandle(new MockHttpServletRequest(), response, null));
        // Refusals are thrown as HealthException rather than returned as false; a name with two
        // dots gets the multiple-dot message.
        assertEquals("文件名不可包含多个'.'符号！。",
                assertThrows(HealthException.class, () -> interceptor.preHandle(upload("a.jsp.pdf"), response, null)).getMessage());
        // A name without any dot is refused too, though its message is not asserted.
        assertThrows(HealthException.class, () -> interceptor.preHandle(upload("noext"), response, null));
        // Markup characters give the illegal-name message even though the name has a single dot.
        assertEquals("文件名不合法！。",
                assertThrows(HealthException.class, () -> interceptor.preHandle(upload("<script>.pdf"), response, null)).getMessage());
    }

    public static class OrderController {
        @RepeatUrlFormData
        @ResponseBody
        public String save() {
            return "ok";
        }

        public String list() {
            return "ok";
        }
    }

    /**
     * SecurityUtils keeps the manager statically, and CacheManager.create() returns ehcache's
     * shared instance, so every test calling this helper shares both; cacheManager is injected
     * before init() is called.
     */
    private static RepeatUrlFormInterceptor repeatInterceptor() {
        SecurityUtils.setSecurityManager(new DefaultSecurityManager());
        RepeatUrlFormInterceptor interceptor = new RepeatUrlFormInterceptor();
        ReflectionTestUtils.setField(interceptor, "cacheManager", CacheManager.create());
        interceptor.init();
        return interceptor;
    }

    @Test
    void repeatedSubmitIsRefusedWithWarningBody() throws Exception {
        RepeatUrlFormInterceptor interceptor = repeatInterceptor();
        // HandlerMethod is built from the method name, so the interceptor sees save together with
        // its annotations.
        HandlerMethod save = new HandlerMethod(new OrderController(), "save");
        MockHttpServletRequest first = new MockHttpServletRequest("POST", "/order/save");
        first.addParameter("id", "1");
        first.addParameter("timestamp", "100");
        assertTrue(interceptor.preHandle(first, new MockHttpServletResponse(), save));

        MockHttpServletRequest again = new MockHttpServletRequest("POST", "/order/save");
        again.addParameter("id", "1");
        // Only timestamp differs from the first request, yet this one is refused, so timestamp
        // does not set a submission apart while id does.
        again.addParameter("timestamp", "200");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // A repeat returns false and writes a JSON body with state 2 and the repeat message
        // instead of throwing.
        assertFalse(interceptor.preHandle(again, response, save));
        assertEquals("{\"state\":2,\"message\":\"请勿重复操作！\",\"result\":null}", response.getContentAsString());

        MockHttpServletRequest other = new MockHttpServletRequest("POST", "/order/save");
        // id 2 with no timestamp counts as a new submission and passes.
        other.addParameter("id", "2");
        assertTrue(interceptor.preHandle(other, new MockHttpServletResponse(), save));
        // Replaying the first request against the unannotated list handler passes, even though
        // that exact request was seen before.
        assertTrue(interceptor.preHandle(first, new MockHttpServletResponse(), new HandlerMethod(new OrderController(), "list")));
    }

    @Test
    void maintenanceWindowRedirectsOnlyInsideIt() throws Exception {
        RepeatUrlFormInterceptor interceptor = repeatInterceptor();
        interceptor.setEnable(true);
        interceptor.setJumpUrl("/maintain.html");
        // A window spanning the whole day means the GET redirects to jumpUrl, and preHandle
        // returns false even with a null handler.
        interceptor.setStart("00:00:00");
        interceptor.setEnd("23:59:59");
        MockHttpServletResponse inside = new MockHttpServletResponse();
        assertFalse(interceptor.preHandle(new MockHttpServletRequest("GET", "/x"), inside, null));
        assertEquals("/maintain.html", inside.getRedirectedUrl());

        // Picks a one-hour window in the other half of the day so the current time falls outside
        // it, for example 13:00 to 14:00 when the test runs at 09:00 and 01:00 to 02:00 when it
        // runs at 15:00.
        boolean morning = LocalTime.now().getHour() < 12;
        interceptor.setStart(morning ? "13:00:00" : "01:00:00");
        interceptor.setEnd(morning ? "14:00:00" : "02:00:00");
        MockHttpServletResponse outside = new MockHttpServletResponse();
        assertTrue(interceptor.preHandle(new MockHttpServletRequest("GET", "/x"), outside, null));
        assertNull(outside.getRedirectedUrl());
    }

    /**
     * Bean with accessors because WebDataBinder binds through bean properties; it lets the custom
     * Date editor and indexed list growth be checked.
     */
    public static class Query {
        private Date from;
        private List<String> items;

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        public Date getFrom() {
            return from;
        }

        public void setFrom(Date from) {
            this.from = from;
        }
    }

    @Test
    void requestDatesBindInBothFormats() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Query query = new Query();
        WebDataBinder binder = new WebDataBinder(query);
        // initBinder registers the custom editors on this binder, so it has to run before any bind
        // call.
        new DataBindingInitializer().initBinder(binder);

        // A date-only value binds to midnight of that day, and a full timestamp binds to the exact
        // second, both taken in the default time zone like format.
        binder.bind(new org.springframework.beans.MutablePropertyValues(Map.of("from", "2023-09-29")));
        assertEquals(format.parse("2023-09-29 00:00:00"), query.getFrom());
        binder.bind(new org.springframework.beans.MutablePropertyValues(Map.of("from", "2023-09-29 08:30:15")));
        assertEquals(format.parse("2023-09-29 08:30:15"), query.getFrom());
        // A blank string binds as null rather than failing.
        binder.bind(new org.springframework.beans.MutablePropertyValues(Map.of("from", " ")));
        assertNull(query.getFrom());
        // A day/month/year string is not accepted; it is recorded as one binding error instead of
        // being thrown.
        binder.bind(new org.springframework.beans.MutablePropertyValues(Map.of("from", "29/09/2023")));
        assertEquals(1, binder.getBindingResult().getErrorCount());
        // The registered Date editor formats back with the full yyyy-MM-dd HH:mm:ss pattern, even
        // when the time part is not midnight.
        java.beans.PropertyEditor editor = binder.findCustomEditor(Date.class, null);
        editor.setValue(format.parse("2023-09-29 08:30:15"));
        assertEquals("2023-09-29 08:30:15", editor.getAsText());

        // Binding index 2 of a null list creates it with size three, padding indexes 0 and 1 with
        // null.
        binder.bind(new org.springframework.beans.MutablePropertyValues(Map.of("items[2]", "c")));
        assertEquals(Arrays.asList(null, null, "c"), query.getItems());
        // An index far past the binder's auto-grow limit makes bind throw, and the list keeps its
        // three elements.
        assertThrows(InvalidPropertyException.class,
                () -> binder.bind(new org.springframework.beans.MutablePropertyValues(Map.of("items[20000000]", "x"))));
        assertEquals(3, query.getItems().size());
    }
}
