/*
 * FreeMarker method that converts its first argument's HTML entities through HtmlEntityEnum and
 * wraps the result in a CDATA section. A missing, null or literal "null" argument, or an empty
 * converted result, yields an empty string instead.
 */
package cn.belrilia.common.freemarker;

import cn.belrilia.common.framework.enums.HtmlEntityEnum;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OutPutDocStr implements TemplateMethodModelEx {

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        if (arguments == null
                || arguments.isEmpty()
                || arguments.get(0) == null
                || "null".equals(arguments.get(0).toString())) {
            return "";
        }

        String arg = arguments.get(0).toString();
        arg = HtmlEntityEnum.replaceAllCode(arg);    //html转换

        if(StringUtils.isEmpty(arg)){
            return "";
        }
        return "<![CDATA["+ arg+ "]]>";
    }
}
