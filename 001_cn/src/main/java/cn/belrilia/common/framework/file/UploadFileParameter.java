/*
 * Carries the state of one upload between steps: the request, the multipart content, the stored
 * and original names, the extension, the target paths and the status. Lombok generates accessors,
 * equals, hashCode and toString over every field.
 */
package cn.belrilia.common.framework.file;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.springframework.web.multipart.MultipartFile;

@Data
@ToString
@EqualsAndHashCode
public class UploadFileParameter {
    public static final String FILE_PATH_SEP = System.getProperty("file.separator");

    /**
     * Relative root built from "upload" plus the platform separator, e.g. "upload/" on Unix.
     */
    public static final String FILE_PATH = "upload" + FILE_PATH_SEP;


    /**
     * 上传目录
     */
    private String uploadDir;

    /**
     * 真实路径
     */
    private String realPath;

    /**
     * 上传状态
     */
    private UploadState uploadState;
    /**
     * 进行文件上传的上下文
     */
    private HttpServletRequest request;
    /**
     * 文件内容对象
     */
    private MultipartFile multipartFile;
    /**
     * 存储文件名，并非原名
     */
    private String fileName;

    /**
     * 原始文件名称
     */
    private String originalFilename;
    /**
     * 文件描述
     */
    private String fileDescription;
    /**
     * 存储实体File
     */
    private File file;
    /**
     * 文件后缀
     */
    private String fileExt;

    /**
     * Builds the relative directory for one category; for CERT on Unix this yields "upload/cert/".
     */
    public static String getUploadFilePath(UploadFilePathEnum f) {
        return FILE_PATH + f.getPath() + FILE_PATH_SEP;
    }

    private Integer type;

    private Long filesize;
}
