package cn.belrilia.common.util.pdf;

import cn.hutool.core.io.FileUtil;
import cn.belrilia.common.config.Global;
import cn.belrilia.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import lombok.SneakyThrows;

import net.coobird.thumbnailator.Thumbnails;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * wkhtmltopdf工具类
 */
public class WkHtmlUtil {

    private static final Logger log = LoggerFactory.getLogger(WkHtmlUtil.class);

    public static byte[] html2ImageBytes(String cmd, String sourceFilePath, String targetFilePath) {
        return baseTool("wkhtmltoimage", cmd, sourceFilePath, targetFilePath);
    }


    /**
     * Re-encodes the generated image at scale 1, keeping the same dimensions. It overwrites
     * targetFilePath and returns that file's bytes.
     */
    @SneakyThrows
    public static byte[] html2ImageBytesByCompress(String cmd, String sourceFilePath, String targetFilePath) {
        String filePath = baseToolForPath("wkhtmltoimage", cmd, sourceFilePath, targetFilePath);
        Thumbnails.of(filePath)
                .scale(1)
                .toFile(targetFilePath);
        return FileUtil.readBytes(targetFilePath);
    }

    /**
     * Html生成PDF-返回字节数组
     *
     * @param cmd            --orientation:配置 页面方向（横向打印,landscape||Landscape||L），默认为（纵向打印,portrait||Portrait||P）
     *                       --page-height //导出的页面高度,默认 A4 (Letter)
     *                       --page-width //导出的页面宽度,默认 A4 (Letter)
     *                       --encoding UTF-8 导出编码
     *                       --margin-top 2mm导出页面上边距
     *                       --margin-bottom 2mm导出页面下边距
     *                       --margin-left 2mm导出页面左边距
     *                       --margin-right 2mm导出页面右边距
     *                       sourceFilePath,targetFormatPdfFilePath 均为绝对路径
     * @param sourceFilePath 源 Html文件
     * @param targetFilePath 生成的 PDF文件
     * @return PDF字节流
     */
    public static byte[] html2PdfBytes(String cmd, String sourceFilePath, String targetFilePath) {
        return baseTool("wkhtmltopdf", cmd, sourceFilePath, targetFilePath);
    }

    public static String html2PdfFilePath(String cmd, String sourceFilePath, String targetFilePath) throws InterruptedException, IOException {
        return baseToolForPath("wkhtmltopdf", cmd, sourceFilePath, targetFilePath);
    }

    /**
     * 基础执行类,其返回值为字节流
     */
    @SneakyThrows
    private static byte[] baseTool(String tool, String cmd, String sourceFilePath, String targetFilePath) {
        String filePath = baseToolForPath(tool, cmd, sourceFilePath, targetFilePath);
        return FileUtil.readBytes(filePath);
    }

    private static String baseToolForPath(String tool, String cmd, String sourceFilePath, String targetFilePath) throws InterruptedException, IOException {
        FileUtil.mkParentDirs(targetFilePath);
        // Builds "<root><tool> <cmd> <source> <target>". A configured root must end with a path
        // separator, e.g. "/usr/local/bin/" + "wkhtmltopdf". The options in cmd are split on
        // whitespace; the tool and both paths stay one argument each, spaces included.
        String command = String.format("%s %s %s %s", getToolRootPath() + tool, cmd, sourceFilePath, targetFilePath);
        log.info("生成命令：{}", command);
        List<String> args = new ArrayList<>();
        args.add(getToolRootPath() + tool);
        args.addAll(Arrays.asList(StringUtils.split(cmd)));
        args.add(sourceFilePath);
        args.add(targetFilePath);
        // 0 while no file is there yet
        long lastModified = new File(targetFilePath).lastModified();

        Process process = null;
        InputStream is = null;
        InputStream errIs = null;
        // The count of 2 matches the two reader threads below, one for stdout and one for stderr.
        CountDownLatch latch = new CountDownLatch(2);
        try {
            process = Runtime.getRuntime().exec(args.toArray(new String[0]));

            is = process.getInputStream();
            errIs = process.getErrorStream();

            // Both streams are drained concurrently so the child does not stall on a full pipe,
            // and waitFor can return.
            new Thread(new ProcessInputSteramThread(is, latch)).start();
            new Thread(new ProcessInputSteramThread(errIs, latch)).start();

            // 等待PDF生成完毕
            int exitCode = process.waitFor();
            // The tool also exits with 1 when only a linked image or style failed to load, yet
            // still writes the file; a run is a failure when it wrote no new file.
            File target = new File(targetFilePath);
            if (exitCode != 0 && (!target.exists() || target.lastModified() == lastModified)) {
                throw new IOException(tool + " 退出码：" + exitCode);
            }

        } catch (Exception e) {
            // Failures are logged and passed on, so no path is returned for a file that was not
            // written.
            log.error("导出pdf 失败：", e);
            throw e;
        } finally {
            if (null != process) {
                // Waits for both readers to reach end of stream before the process is destroyed
                // and its streams closed.
                latch.await();
                process.destroy();
            }
            if (is != null) {
                is.close();
            }
            if (errIs != null) {
                errIs.close();
            }
        }

        log.info("=============== FINISH: [{}] ===============", command);

        return targetFilePath;
    }

    /**
     * Returns "" when wkCommandPath is unset, so the tool is looked up by name alone.
     */
    private static String getToolRootPath() {
        String wkCommandPath = Global.getConfig("wkCommandPath");
        if (StringUtils.isNotBlank(wkCommandPath)) {
            return wkCommandPath;
        }
        return "";
    }
}
