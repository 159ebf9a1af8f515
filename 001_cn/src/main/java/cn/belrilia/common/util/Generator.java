/*
 * Spring component that renders an archive document for an archive type. It resolves the
 * FilesTypeEnum from the byte type and builds a target path under the web application's files
 * directory. It then hands the rendering to the injected Java2WordGenerator and returns only the
 * file name, not the full path.
 */
package cn.belrilia.common.util;

import cn.belrilia.common.framework.enums.FilesTypeEnum;

import java.io.File;
import java.util.Map;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class Generator {

    /**
     * Both dependencies are optional, so if either is absent generateWord fails with a
     * NullPointerException.
     */
    @Autowired(required=false)
    private Java2WordGenerator generator;
    @Autowired(required=false)
    private ServletContext servletContext;

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    public String generateWord(Map<String, Object> dataMap,  byte type) {

        FilesTypeEnum archiveType = FilesTypeEnum.getFilesType(type);
        String filesRoot=servletContext.getRealPath("/") + File.separator + "files" + File.separator;

        String targetDir = filesRoot + File.separator;
        // 拼接文件名
        String filename = String.format(archiveType.getTargetFilenameFormat(), "");
        String fileDir = targetDir + filename;
        File file = generator.createDoc(dataMap, archiveType.getTemplateName(), fileDir);
        logger.info("【档案】   =======利用Java2WordGenerator生成档案文件 :" +file.getPath());
        return filename;
    }

}
