/*
 * Renders FreeMarker templates, looked up by key, into files. Setup must run in order:
 * setBasePackagePath chooses where templates load from, the servlet context if one was injected
 * and otherwise the classpath relative to this class. Only after that can setTemplates load
 * templates. createDoc and generaDoc find a template by key, create the parent directories and
 * write the output as UTF-8, wrapping any failure in RuntimeException.
 */
package cn.belrilia.common.util;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Java to Word Generator
 * 
 */
public class Java2WordGenerator {
    @Autowired(required=false)
  private ServletContext servletContext;
	private Configuration configuration = new Configuration();
	/**
	 * Keys are the property names passed to setTemplates; both render methods only read this map.
	 */
	private Map<String, Template> allTemplates = new HashMap<>();


	public File createDoc(Map<?, ?> dataMap, String templateName, String targetFile) {
		File f = CommonUtil.getFile(targetFile);
		Template t = null;
		try {
			f.getParentFile().mkdirs();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		t = allTemplates.get(templateName);
		if (t == null) {
			throw new RuntimeException("模板不存在!");
		}

		// 以utf-8编码写出文档，出错时同样关闭文件
		try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "utf-8")) {
			t.process(dataMap, w);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return f;

	}


	/**
	 * Same as createDoc, except that the target path is used directly as a File rather than going
	 * through CommonUtil.getFile, and mkdirs runs only when the parent directory is missing.
	 */
	public File generaDoc(Map<?, ?> dataMap, String templateName, String targetFile) {
		File f = new File(targetFile);
		Template t = null;
		try {
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}

		t = allTemplates.get(templateName);
		if (t == null) {
			throw new RuntimeException("模板不存在!");
		}

		// 以utf-8编码写出文档，出错时同样关闭文件
		try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "utf-8")) {
			t.process(dataMap, w);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return f;
	}



	public void setDefaultEncoding(String defaultEncoding) {
		configuration.setDefaultEncoding(defaultEncoding);
	}


	public void setBasePackagePath(String configLocation) throws IOException {
	    if(servletContext!=null){
            configuration.setServletContextForTemplateLoading(servletContext, configLocation);
        }else {
            configuration.setClassForTemplateLoading(Java2WordGenerator.class, configLocation);
        }
	}

	public void setTemplates(Properties templateProperties){
		Template template = null;
		Object value = null;
		if(templateProperties != null){
			Enumeration<?> en = templateProperties.propertyNames();
			String key = null;
			while(en.hasMoreElements()){
				key = (String)en.nextElement();
				value = templateProperties.getProperty(key);
				// getProperty returns null for values that are not Strings, so the raw entry is
				// read instead and turned into a string.
				if (value == null) {
				  value = templateProperties.get(key);
				}
				try {
					template = configuration.getTemplate(String.valueOf(value));
					allTemplates.put(key, template);
				} catch (IOException e) {
					// A template that fails to load is skipped after printing the error, so later
					// lookups of that key throw 模板不存在.
					e.printStackTrace();
				}
			}
		}

	}

}
