/*
 * Renders FreeMarker templates from a templates/files directory under the classpath root into
 * documents. The static block sets up one configuration shared by both createDoc overloads. It
 * decodes the URL-encoded classpath path and exposes an outPutDocStr shared variable to every
 * template. One overload writes to a temporary file; the other writes to a given path, creating
 * parent directories and rethrowing IO and template errors as RuntimeException carrying the
 * message.
 */
package cn.belrilia.common.util;

import cn.belrilia.common.freemarker.OutPutDocStr;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Java to Word Generator
 *
 */
@Component
public class Java2WordGeneratorTemp {
    private static Configuration configuration = new Configuration();

    static {
        String tempPath = Java2WordGeneratorTemp.class.getClassLoader().getResource("")
                .getPath();

        // If the directory cannot be set, the error is printed and later getTemplate calls fail.
        try {
            tempPath = URLDecoder.decode(tempPath, "UTF-8"); // 为防止"&"、空格、"%20"空格表示等产生异常
            configuration.setDirectoryForTemplateLoading(new File(tempPath+"templates/files"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        configuration.setObjectWrapper(new DefaultObjectWrapper());
        configuration.setDefaultEncoding("UTF-8");
        // 获取方法
        configuration.setSharedVariable("outPutDocStr", new OutPutDocStr());
    }

    // 根据模板生成word文档
    public static File createDoc(Map<?, ?> dataMap,String templateName) throws IOException, TemplateException {
        // The suffix has no leading dot, so the name ends in "docx" right after the generated
        // part. The file is removed when the JVM exits, so callers must use it before then.
        File f = File.createTempFile("thirdtime", "docx");
        f.deleteOnExit();
        Template template = configuration.getTemplate(templateName, "utf-8");
        if (template == null) {
            throw new RuntimeException("模板不存在!");
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "utf-8")) {
            template.process(dataMap, w);
        }
        return f;
    }

    // 根据模板生成文档到指定路径
    public static File createDoc(Map<?, ?> dataMap, String templateName, String targetFile) {
        File f = CommonUtil.getFile(targetFile);
        Template t = null;
        Writer w = null;
        try {
            f.getParentFile().mkdirs();
            t = configuration.getTemplate(templateName, "utf-8");
            if (t == null) {
                throw new RuntimeException("模板不存在!");
            }
            w = new OutputStreamWriter(new FileOutputStream(f), "utf-8");
            t.process(dataMap, w);
        } catch (IOException e) {
            throw new RuntimeException("IO异常："+e.getMessage());
        } catch (TemplateException e) {
            throw new RuntimeException("模板异常："+e.getMessage());
        } finally {
            // A failure to close throws from finally and replaces any exception already thrown
            // inside the try.
            try {
                if (w != null) {
                    w.close();
                }
            } catch (IOException e1) {
                throw new RuntimeException("IO异常："+e1.getMessage());
            }
        }
        return f;
    }
}
