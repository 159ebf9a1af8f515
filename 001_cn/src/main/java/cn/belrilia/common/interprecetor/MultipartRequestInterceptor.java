/*
 * Rejects multipart uploads whose non-empty files have unacceptable original names before the
 * handler runs. Each name must split on '.' into exactly two parts, and the part before the dot
 * must still be non-blank after hutool's HtmlUtil filtering and tag removal; otherwise a
 * HealthException is thrown. Non-multipart requests and empty file parts pass untouched.
 */
package cn.belrilia.common.interprecetor;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HtmlUtil;

import java.util.Iterator;
import java.util.List;

import javax.cn.belrilia.modules.health.exception.HealthException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 描述：使用hutool的HtmlUtil对文件名进行校验
 *
 *      该验证逻辑放置于{@link #preHandle(HttpServletRequest, HttpServletResponse, Object)}方法中
 *
 */
public class MultipartRequestInterceptor extends HandlerInterceptorAdapter {


    private static final Logger log = LoggerFactory.getLogger(MultipartRequestInterceptor.class);


    @Override
    public boolean preHandle(HttpServletRequest request,
                             HttpServletResponse response,
                             Object handler){
        if(request instanceof MultipartHttpServletRequest){
            MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
            Iterator<String>   fileNames = multipartRequest.getFileNames();
            while (fileNames.hasNext()) {
                String fieldName = fileNames.next();
                MultipartFile file =  multipartRequest.getFile(fieldName);

                //检查是否有内容
                if (null != file && !file.isEmpty()) {
                    String fileName = file.getOriginalFilename();
                    //校验文件名
                    List<String> split = StrUtil.split(fileName, ".");
                    // "a.b.c" splits into three parts and "noext" into one, so both are rejected.
                    if(split.size()!=2){
                        throw new HealthException("文件名不可包含多个'.'符号！。");
                    }
                    String fileNameExExt=split.get(0);
                    // The cleaned text is only tested, not stored; the uploaded file keeps its
                    // original name.
                    fileNameExExt = HtmlUtil.cleanHtmlTag(HtmlUtil.filter(fileNameExExt));
                    if(StrUtil.isBlank(fileNameExExt)){
                        throw new HealthException("文件名不合法！。");
                    }
                }
            }
        }

        // Reaching this point means every file passed, or the request was not multipart.
        return true;
    }
}
