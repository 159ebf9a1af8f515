package cn.belrilia.common.util;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 模板工具类
 */
public class FreemarkerUtils {

    /**
     * Shared by every call; createHtml resets its loading directory each time and holds the class
     * lock while it renders, so two calls never switch the directory under each other.
     */
    private static Configuration cfg;

    static {
        cfg = new Configuration(Configuration.VERSION_2_3_30);
    }


    /**
     * 根据模板生成html文件
     *
     * @param ftlFilePath   模板文件路径，格式为：/template/textTempalte.ftl
     * @param htmlFileOutPath 输出目标文件路径，格式为：D:\out\textTemplate\textTempalte.html
     * @param javaBean 模板参数
     */
    public static synchronized void createHtml(String ftlFilePath, String htmlFileOutPath, Object javaBean) throws IOException, TemplateException {

        // 指定模板文件从何处加载的数据，.ftl根目录
        cfg.setDirectoryForTemplateLoading(CommonUtil.getFile(ftlFilePath).getParentFile());
        cfg.setDefaultEncoding("UTF-8");
        // 当模板渲染异常时，直接抛出
        cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);

        // 获取或创建一个模板
        Template temp = cfg.getTemplate(CommonUtil.getFile(ftlFilePath).getName(), "utf-8");

        // 删除已存在的输出文件
        File file = CommonUtil.getFile(htmlFileOutPath);
        // An existing output file is deleted first; FileWriter would otherwise truncate it.
        if (file.exists()) {
            file.delete();
        }
        //输出文件，以UTF-8编码写出，出错时同样关闭文件
        try (FileWriter out = new FileWriter(file, StandardCharsets.UTF_8)) {
            temp.process(javaBean, out);
        }
    }


}
