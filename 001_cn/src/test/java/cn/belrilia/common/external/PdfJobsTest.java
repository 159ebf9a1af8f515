/*
 * Drives HTML-to-PDF and HTML-to-image conversion through the external wkhtmltopdf tools, using
 * one UTF-8 page written once into a class-wide temporary directory. HtmlToPdf is checked for
 * producing output with and without an extra option map, and for throwing when a path or an option
 * value holds shell characters. WkHtmlUtil is checked for returning PDF and image bytes or file
 * paths, with image widths set by the option string. Outputs go to the subfolders out/ and w/,
 * which the tools are expected to create.
 */
package cn.belrilia.common.external;

import cn.belrilia.common.util.pdf.HtmlToPdf;
import cn.belrilia.common.util.pdf.WkHtmlUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs Debian's wkhtmltopdf and wkhtmltoimage.
 */
class PdfJobsTest {

    @TempDir
    static File dir;

    static File html;

    @BeforeAll
    static void page() throws Exception {
        // Set before any conversion, so the utilities run the binary by name through PATH.
        System.setProperty("wkhtmltopdf.path", "wkhtmltopdf");
        html = new File(dir, "report.html");
        Files.write(html.toPath(), "<html><meta charset='utf-8'><body><h1>职业健康检查报告</h1></body></html>"
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Checks only the %PDF- signature in the first five bytes. ISO-8859-1 maps each byte to one
     * char, so the comparison is byte-exact. Arrays shorter than five bytes throw.
     */
    private static boolean isPdf(byte[] bytes) {
        return new String(bytes, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-");
    }

    @Test
    void htmlToPdfWithAndWithoutParameters() throws Exception {
        File pdf = new File(dir, "out/plain.pdf");
        HtmlToPdf.html2Pdf(html.getPath(), pdf.getPath());
        assertTrue(isPdf(Files.readAllBytes(pdf.toPath())));

        Map<String, String> params = new LinkedHashMap<>();
        // LinkedHashMap keeps options in insertion order, so -O is followed by Landscape.
        params.put("-O", "Landscape");
        File landscape = new File(dir, "out/landscape.pdf");
        HtmlToPdf.html2PdfByParam(html.getPath(), landscape.getPath(), params);
        assertTrue(isPdf(Files.readAllBytes(landscape.toPath())));

        // A semicolon in the output path must make the call throw IOException and leave no file
        // behind, as the assertFalse below checks.
        File injected = new File(dir, "out/x;touch.pdf");
        assertThrows(IOException.class, () -> HtmlToPdf.html2Pdf(html.getPath(), injected.getPath()));
        // A pipe in one value must make the whole call fail, even though the landscape option in
        // the same map was accepted before.
        params.put("--title", "a|b");
        File refused = new File(dir, "out/refused.pdf");
        assertThrows(IOException.class, () -> HtmlToPdf.html2PdfByParam(html.getPath(), refused.getPath(), params));
        assertFalse(injected.exists());
        assertFalse(refused.exists());
        // Expected results: null counts as valid, while an ordinary path with a slash, a hyphen
        // and an underscore does not.
        assertTrue(HtmlToPdf.validParam(null));
        assertFalse(HtmlToPdf.validParam("/tmp/a-b_c.pdf"));
    }

    @Test
    void wkHtmlUtilMakesPdfAndImages() throws Exception {
        assertTrue(isPdf(WkHtmlUtil.html2PdfBytes("--encoding UTF-8", html.getPath(), new File(dir, "w/a.pdf").getPath())));
        String path = WkHtmlUtil.html2PdfFilePath("-q", html.getPath(), new File(dir, "w/b.pdf").getPath());
        assertTrue(isPdf(Files.readAllBytes(new File(path).toPath())));

        // --width 400 is expected to give a PNG exactly 400 pixels wide.
        byte[] png = WkHtmlUtil.html2ImageBytes("--width 400", html.getPath(), new File(dir, "w/a.png").getPath());
        assertEquals(400, ImageIO.read(new ByteArrayInputStream(png)).getWidth());
        // The compressing variant still applies the width, here 300, and its output must decode
        // through ImageIO.
        byte[] jpg = WkHtmlUtil.html2ImageBytesByCompress("--width 300", html.getPath(), new File(dir, "w/a.jpg").getPath());
        assertNotNull(ImageIO.read(new ByteArrayInputStream(jpg)));
        assertEquals(300, ImageIO.read(new ByteArrayInputStream(jpg)).getWidth());

        // A page whose image cannot be found must still produce a PDF, so a missing resource does
        // not fail the job.
        File broken = new File(dir, "w/broken.html");
        Files.write(broken.toPath(), "<html><body><img src='missing.png'>报告</body></html>".getBytes(StandardCharsets.UTF_8));
        assertTrue(isPdf(WkHtmlUtil.html2PdfBytes("-q", broken.getPath(), new File(dir, "w/broken.pdf").getPath())));
        File missing = new File(dir, "w/missing.html");
        // A missing input file, by contrast, must raise IOException.
        assertThrows(IOException.class, () -> WkHtmlUtil.html2PdfFilePath("-q", missing.getPath(), new File(dir, "w/e.pdf").getPath()));
    }
}
