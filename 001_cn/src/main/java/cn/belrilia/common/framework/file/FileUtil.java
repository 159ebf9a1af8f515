/*
 * Writes streamed or uploaded content to a path on disk. Paths with an image suffix go through
 * Hutool's scaling, falling back to writing the raw bytes; other paths get a plain stream copy.
 * The MultipartFile overload copies uploads of up to 102400 bytes directly and sends larger ones
 * through the scaling path at the default factor. isAllowedFile separately checks a file's
 * detected content type against Constants.FILE_TYPE_WHITELIST.
 */
package cn.belrilia.common.framework.file;

import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.io.FileTypeUtil;
import cn.hutool.core.io.IORuntimeException;
import cn.hutool.core.io.IoUtil;
import cn.belrilia.common.framework.Constants;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

public class FileUtil {
    private static final Logger log = LoggerFactory.getLogger(FileUtil.class);

    /**
     * Default factor used by the overloads that take no scale; 1.0 keeps the original dimensions.
     */
    private static final float scale = 1.0F;

    /**
     * 100 * 1024 = 102400 bytes; uploads at or below this size skip the image branch.
     */
    private static final long min_size = 100 * 1024;

    /**
     * 文件流写入文件
     */
    public static void writeFromStream(InputStream in, String realPath, float scale) {
        // The suffix check is case-sensitive and has no dot, so "photo.JPG" takes the plain copy,
        // while any path ending in "png" takes the image branch.
        if (realPath.endsWith("jpg") ||
                realPath.endsWith("jpeg") ||
                realPath.endsWith("png") ||
                realPath.endsWith("bmp") ||
                realPath.endsWith("psd")) {
            // Read whole first, so the fallback copy below still has every byte after scaling
            // has consumed part of the stream.
            byte[] bytes = IoUtil.readBytes(in);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(cn.hutool.core.io.FileUtil.touch(realPath));
            } catch (FileNotFoundException e) {
                log.error("FileNotFoundException：", e);
            }
            try {
                ImgUtil.scale(new ByteArrayInputStream(bytes), out, scale);
            } catch (Exception e) {
                log.error("图片压缩异常：{}", e.getMessage());
                cn.hutool.core.io.FileUtil.writeBytes(bytes, realPath);
            } finally {
                // Both streams are closed whether scaling succeeded, fell back or failed.
                IoUtil.close(in);
                IoUtil.close(out);
            }

        } else {
            try {
                // Copy failures are only logged, so callers are not told that the file was not
                // written.
                cn.hutool.core.io.FileUtil.writeFromStream(in, realPath);
            } catch (IORuntimeException e) {
                log.error("IORuntimeException：", e);
            }
        }
    }

    public static void writeFromStream(InputStream in, String realPath) {
        writeFromStream(in, realPath, FileUtil.scale);
    }

    public static void writeFromStream(MultipartFile fileData, String realPath) {

        // Example: a 102400-byte upload is copied as-is, while a 102401-byte one goes through the
        // suffix check and possible scaling.
        if (fileData.getSize() <= FileUtil.min_size) {
            try {
                cn.hutool.core.io.FileUtil.writeFromStream(fileData.getInputStream(), realPath);
            } catch (IOException e) {
                // Errors opening the upload are rethrown unchecked here, whereas the stream
                // overload only logs its failures.
                throw new RuntimeException(e);
            }
            return;
        }

        try {
            FileUtil.writeFromStream(fileData.getInputStream(), realPath, FileUtil.scale);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps a byte size to a shrink factor using thresholds whose upper bounds are exclusive; for
     * example, 600000 falls in [500000, 700000) and gives 0.47, and 10000000 or more gives 0.01.
     */
    private static float scale200K(long srcSize) {
        float scale;
        if (srcSize < 200000L) {
            scale = 1.0F;
        } else if (srcSize < 500000L) {
            scale = 0.57F;
        } else if (srcSize < 700000L) {
            scale = 0.47F;
        } else if (srcSize < 1000000L) {
            scale = 0.37F;
        } else if (srcSize < 2000000L) {
            scale = 0.25F;
        } else if (srcSize < 4000000L) {
            scale = 0.17F;
        } else if (srcSize < 5000000L) {
            scale = 0.13F;
        } else if (srcSize < 10000000L) {
            scale = 0.1F;
        } else {
            scale = 0.01F;
        }
        return scale;
    }

    /**
     * 文件流验证白名单
     */
    public static boolean isAllowedFile(MultipartFile file) throws IOException {
        String type;
        // Detects the type from the stream's content rather than the file name, and closes the
        // stream before the whitelist check.
        try (InputStream in = file.getInputStream()) {
            type = FileTypeUtil.getType(in, true);
        }
        //文件类型不在白名单
        if (!Constants.FILE_TYPE_WHITELIST.contains(type)) return false;
        return true;
    }


}
