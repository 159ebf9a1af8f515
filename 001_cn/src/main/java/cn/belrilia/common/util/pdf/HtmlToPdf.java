package cn.belrilia.common.util.pdf;

import cn.belrilia.common.config.Global;
import cn.belrilia.common.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 利用wkhtmltopdf实现屋html转pdf文件
 */
public class HtmlToPdf {

    private static final Logger log = LoggerFactory.getLogger(HtmlToPdf.class);

    /**
     * Throws IOException when validParam rejects a path or wkhtmltopdf exits with an error without
     * writing a new PDF, so the caller never takes a missing or old PDF for a written one.
     */
    public static void html2Pdf(String htmlPath, String pdfOutPath) throws IOException, InterruptedException {
        long lastModified = CommonUtil.getFile(pdfOutPath).lastModified();
        checkResult(toPdf(htmlPath, pdfOutPath), pdfOutPath, lastModified);
    }

    /**
     * wkhtmltopdf also exits with 1 when only a linked image or style failed to load, yet still
     * writes the PDF.
     */
    private static void checkResult(Process exec, String pdfOutPath, long lastModified) throws IOException {
        File pdf = CommonUtil.getFile(pdfOutPath);
        if (exec == null || (exec.exitValue() != 0 && (!pdf.exists() || pdf.lastModified() == lastModified))) {
            throw new IOException("生成pdf失败：" + pdfOutPath);
        }
    }

    /**
     * Returns null without running anything when either path is null or holds a character listed
     * in validParam. Otherwise it blocks until wkhtmltopdf exits.
     */
    private static Process toPdf(String htmlPath, String pdfOutPath) throws IOException, InterruptedException {
        //判断命令行中是否含有非法参数
        if (validParam(htmlPath))
            return null;
        if (validParam(pdfOutPath))
            return null;

        //生成html文件对应的目录文件
        File file = CommonUtil.getFile(pdfOutPath);

        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        String tool = "wkhtmltopdf";
        // The options are split on whitespace; each path stays one argument, spaces included. The
        // tool name is resolved by name alone here, unlike toPdfByParam.
        String options = tool + " -l -n --no-outline  -q -T 12.7mm -R 12.7mm -L 12.7mm -B 12.7mm  ";
        String cmd = options + htmlPath + " " + pdfOutPath;
        log.info("生成pdf命令:{}", cmd);
        Process exec = Runtime.getRuntime().exec(ArrayUtils.addAll(StringUtils.split(options), htmlPath, pdfOutPath));
        exec.waitFor();
        return exec;
    }

    /**
     * 利用wkhtmltopdf实现屋html转pdf文件
     *
     * @param htmlPath     需要生成的html路径
     * @param pdfOutPath   生成的pdf路径
     * @param params 参数
     * @throws IOException
     * @throws InterruptedException
     */
    public static void html2PdfByParam(String htmlPath, String pdfOutPath, Map<String, String> params) throws IOException, InterruptedException {
        long lastModified = CommonUtil.getFile(pdfOutPath).lastModified();
        checkResult(toPdfByParam(htmlPath, pdfOutPath, params), pdfOutPath, lastModified);
    }

    /**
     * pdf转换
     *
     * @param htmlPath
     * @param pdfOutPath
     * @param params
     * @throws IOException
     * @throws InterruptedException
     */
    private static Process toPdfByParam(String htmlPath, String pdfOutPath, Map<String, String> params) throws IOException, InterruptedException {
        //判断命令行中是否含有非法参数
        if (validParam(htmlPath))
            return null;

        if (validParam(pdfOutPath))
            return null;

        if (params != null) {
            // Any null or forbidden value aborts the whole conversion and returns null.
            for (String param : params.values()) {
                if (validParam(param))
                    return null;
            }
        }

        //生成html文件对应的目录文件
        File file = CommonUtil.getFile(pdfOutPath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        String paramStr = "";
        if (params != null) {
            for (String key : params.keySet()) {
                // Each entry adds " key value ", e.g. {"-O":"Landscape"} gives " -O Landscape ".
                // Arguments follow the map's iteration order.
                paramStr += " " + key + " " + params.get(key) + " ";
            }
        }
        // The executable comes from the wkhtmltopdf.path config entry. It and each path stay one
        // argument, spaces included; the options are split on whitespace.
        String tool = Global.getConfig("wkhtmltopdf.path");
        String cmd = tool + " -q " + paramStr + " " + htmlPath + " " + pdfOutPath;

        log.info("生成pdf命令:{}", cmd);
        String[] args = ArrayUtils.addAll(new String[]{tool, "-q"}, StringUtils.split(paramStr));
        Process exec = Runtime.getRuntime().exec(ArrayUtils.addAll(args, htmlPath, pdfOutPath));
        exec.waitFor();

        return exec;
    }

    /**
     * 判断参数值中是否存在非法字符---防止命令注入
     *
     * @param value
     * @return
     */
    public static Boolean validParam(String value) {
        // true means the value is rejected. null is rejected as well.
        if (value == null)
            return true;
        // The list is dot-separated because '.' itself is not forbidden, so names like "a.pdf"
        // still pass. The split yields the 19 single characters between the dots.
        String inj_str = "#.&.;.,.|.*.?.~.<.>.^.(.).[.].{.}.$.`";
        String inj_stra[] = StringUtils.split(inj_str, ".");
        boolean rejected = false;
        for (int i = 0; i < inj_stra.length; i++) {
            if (value.indexOf(inj_stra[i]) >= 0)// 包括了被禁止的字符
            {
                //拒绝进入命令执行环境
                rejected = true;
                break;
            }
        }
        return rejected;
    }


}
