/*
 * Covers document generation and file handling. It checks FreeMarker HTML rendering under a
 * different default charset in a child JVM and from many threads, and Word documents from
 * classpath and web-root templates. It also checks upload writing and content-based file-type
 * checks. Each case writes into a JUnit temporary directory, and the Word cases share one data map
 * builder and one expected rendering.
 */
package cn.belrilia.common.document;

import cn.belrilia.common.framework.file.FileUtil;
import cn.belrilia.common.framework.file.UploadFileParameter;
import cn.belrilia.common.framework.file.UploadFilePathEnum;
import cn.belrilia.common.freemarker.OutPutDocStr;
import cn.belrilia.common.util.FreemarkerUtils;
import cn.belrilia.common.util.Generator;
import cn.belrilia.common.util.Java2WordGenerator;
import cn.belrilia.common.util.Java2WordGeneratorTemp;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockServletContext;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DocumentJobsTest {

    /**
     * Expected output of the archive template rendered from data(); the title a&lt;b must appear
     * as a<b inside a CDATA block.
     */
    private static final String RENDERED = "<w:document><w:t><![CDATA[a<b]]></w:t><w:t>张三</w:t></w:document>\n";

    /**
     * Returns a new mutable map on each call, so one case can change its copy without affecting
     * another. It also puts an OutPutDocStr under outPutDocStr.
     */
    private static Map<String, Object> data() {
        Map<String, Object> data = new HashMap<>();
        data.put("title", "a&lt;b");
        data.put("name", "张三");
        data.put("outPutDocStr", new OutPutDocStr());
        return data;
    }

    /**
     * Decodes as UTF-8 explicitly so comparisons do not depend on the JVM default charset.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void freemarkerWritesHtmlFile(@TempDir File dir) throws Exception {
        File ftl = new File(dir, "page.ftl");
        Files.write(ftl.toPath(), "<h1>${name}</h1>".getBytes(StandardCharsets.UTF_8));
        File html = new File(dir, "page.html");
        // Pre-filling the file with longer text checks that createHtml replaces the content,
        // leaving no trailing old bytes.
        Files.write(html.toPath(), "old content that is longer".getBytes(StandardCharsets.UTF_8));
        FreemarkerUtils.createHtml(ftl.getPath(), html.getPath(), Map.of("name", "职业健康"));
        assertEquals("<h1>职业健康</h1>", read(html));

        // A child JVM with ISO-8859-1 as its default encoding renders the same template. The file
        // must still hold the Chinese text, so createHtml must not depend on the default charset.
        Process other = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=ISO-8859-1",
                "-cp", System.getProperty("java.class.path"), Render.class.getName(), ftl.getPath(), html.getPath())
                .inheritIO().start();
        // Exit code 0 means Render finished without an exception.
        assertEquals(0, other.waitFor());
        assertEquals("<h1>职业健康</h1>", read(html));
    }

    /**
     * Entry point for the child JVM: args[0] is the template path and args[1] is the output path.
     */
    public static class Render {
        public static void main(String[] args) throws Exception {
            FreemarkerUtils.createHtml(args[0], args[1], Map.of("name", "职业健康"));
        }
    }

    @Test
    void freemarkerKeepsEachCallsTemplateDirectory(@TempDir File dir) throws Exception {
        // Directories a and b each get a page.ftl that prints its own directory name followed by
        // n; out receives the rendered files.
        for (String part : new String[]{"a", "b", "out"}) {
            new File(dir, part).mkdirs();
            Files.write(new File(dir, part + "/page.ftl").toPath(), (part + "${n}").getBytes(StandardCharsets.UTF_8));
        }
        // Two threads alternate between the templates in a and b. This checks that concurrent
        // calls never render with another call's template directory.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            List<Future<String>> pages = new ArrayList<>();
            // Runs 400 jobs: even indices use a and odd indices use b, and each writes its own
            // output file.
            for (int i = 0; i < 400; i++) {
                String part = i % 2 == 0 ? "a" : "b";
                File ftl = new File(dir, part + "/page.ftl");
                File html = new File(dir, "out/" + i + ".html");
                pages.add(pool.submit(() -> {
                    FreemarkerUtils.createHtml(ftl.getPath(), html.getPath(), Map.of("n", 1));
                    // Returns the expected directory name and the rendered text, for example "a
                    // a1".
                    return part + " " + read(html);
                }));
            }
            for (Future<String> page : pages) {
                // Splitting "b b1" gives [b, b1]; the rendered part must equal the directory name
                // plus 1.
                String[] partAndText = page.get().split(" ");
                assertEquals(partAndText[0] + "1", partAndText[1]);
            }
        } finally {
            // Shutdown runs even when an assertion fails, so no worker threads are left running.
            pool.shutdown();
        }
    }

    @Test
    void wordDocumentsFromClasspathTemplates(@TempDir File dir) throws Exception {
        // Templates are looked up under /templates/files on the classpath, through the
        // name-to-file map in the Properties.
        Java2WordGenerator generator = new Java2WordGenerator();
        generator.setDefaultEncoding("UTF-8");
        generator.setBasePackagePath("/templates/files");
        Properties templates = new Properties();
        templates.setProperty("archive", "archive.ftl");
        // The missing entry points to a file expected not to exist, which exercises the error
        // path.
        templates.setProperty("missing", "missing.ftl");
        generator.setTemplates(templates);
        // createDoc and generaDoc both write under parent directories that do not exist yet. Each
        // returns the written file.
        assertEquals(RENDERED, read(generator.createDoc(data(), "archive", new File(dir, "a/b.doc").getPath())));
        assertEquals(RENDERED, read(generator.generaDoc(data(), "archive", new File(dir, "c/d.doc").getPath())));
        // An unknown template raises a RuntimeException with exactly this message.
        assertEquals("模板不存在!", assertThrows(RuntimeException.class,
                () -> generator.createDoc(data(), "missing", new File(dir, "e.doc").getPath())).getMessage());
        Map<String, Object> nullTitle = data();
        // The literal text "null" as the title must render as an empty text element.
        nullTitle.put("title", "null");
        assertEquals("<w:document><w:t></w:t><w:t>张三</w:t></w:document>\n",
                read(generator.createDoc(nullTitle, "archive", new File(dir, "h.doc").getPath())));

        // Java2WordGeneratorTemp is called statically with the template file name itself. It gets
        // a copy of the data without outPutDocStr and must still produce RENDERED.
        Map<String, Object> shared = new HashMap<>(data());
        shared.remove("outPutDocStr");
        // The one-argument form picks its own output file, while the two-argument form writes to
        // the given path.
        assertEquals(RENDERED, read(Java2WordGeneratorTemp.createDoc(shared, "archive.ftl")));
        assertEquals(RENDERED, read(Java2WordGeneratorTemp.createDoc(shared, "archive.ftl", new File(dir, "f/g.doc").getPath())));
    }

    @Test
    void archiveDocumentByTypeUnderTheWebRoot(@TempDir File dir) throws Exception {
        File templates = new File(dir, "tpl");
        templates.mkdirs();
        Files.write(new File(templates, "yearPlan.ftl").toPath(), "计划：${name}".getBytes(StandardCharsets.UTF_8));
        // A minimal Spring context supplies a MockServletContext rooted at the temporary
        // directory, so the web root resolves there.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.registerBean(ServletContext.class, () -> new MockServletContext("file:" + dir.getAbsolutePath()));
            context.registerBean(Java2WordGenerator.class);
            context.registerBean(Generator.class);
            context.refresh();
            Java2WordGenerator words = context.getBean(Java2WordGenerator.class);
            // Here the template base path is relative to that web root, not to the classpath.
            words.setBasePackagePath("/tpl");
            Properties properties = new Properties();
            properties.setProperty("yearPlan", "yearPlan.ftl");
            words.setTemplates(properties);

            // Type 7 must produce the file name 年度计划-计划阶段.doc. The file is written under files/ in
            // the web root, with name filled into the template.
            String name = context.getBean(Generator.class).generateWord(new HashMap<>(Map.of("name", "年度")), (byte) 7);
            assertEquals("年度计划-计划阶段.doc", name);
            assertEquals("计划：年度", read(new File(dir, "files/" + name)));
        }
    }

    @Test
    void uploadsAreWrittenScaledAndTypeChecked(@TempDir File dir) throws Exception {
        // A 40x20 PNG checks that writeFromStream keeps the image dimensions.
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);

        File target = new File(dir, "img/a.png");
        FileUtil.writeFromStream(new ByteArrayInputStream(png.toByteArray()), target.getPath());
        BufferedImage written = ImageIO.read(target);
        assertEquals(40, written.getWidth());
        assertEquals(20, written.getHeight());

        // Writes 200000 bytes of 'x' under a .png name and expects them unchanged, with the same
        // byte count, even though they are not an image.
        byte[] notImage = new byte[200000];
        java.util.Arrays.fill(notImage, (byte) 'x');
        File fake = new File(dir, "img/b.png");
        FileUtil.writeFromStream(new ByteArrayInputStream(notImage), fake.getPath());
        assertEquals(notImage.length, fake.length());

        File text = new File(dir, "doc/a.txt");
        // The MultipartFile overload writes the uploaded bytes unchanged.
        FileUtil.writeFromStream(new MockMultipartFile("f", "a.txt", "text/plain", "内容".getBytes(StandardCharsets.UTF_8)), text.getPath());
        assertEquals("内容", read(text));

        // Real PNG content is accepted. Bytes starting with MZ are rejected despite the .png name
        // and image/png type, so the check looks at content rather than name or declared type.
        assertTrue(FileUtil.isAllowedFile(new MockMultipartFile("f", "a.png", "image/png", png.toByteArray())));
        byte[] exe = new byte[64];
        exe[0] = 'M';
        exe[1] = 'Z';
        assertFalse(FileUtil.isAllowedFile(new MockMultipartFile("f", "a.png", "image/png", exe)));

        String sep = File.separator;
        // Upload paths are relative and end with the platform separator, for example upload/cert/
        // on Unix.
        assertEquals("upload" + sep + "cert" + sep, UploadFileParameter.getUploadFilePath(UploadFilePathEnum.CERT));
    }
}
