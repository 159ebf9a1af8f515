/*
 * Cleans strings that end up in HTTP responses. Each method URL-decodes its input, falling back to
 * the raw text on a decode error, and then strips CR and LF so the value cannot split a header
 * line. The file-name method then writes the cleaned value into a Content-Disposition attachment
 * header. It logs any failure instead of throwing.
 */
package cn.belrilia.common.util.leak;

import com.alibaba.excel.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @program: cn.belrilia.common.util.leak
 * @description: 修复响应漏洞
 */
public class ResponseLeakUtil {
    private static final Logger log = LoggerFactory.getLogger(ResponseLeakUtil.class);

    /***
     * 修复附件名编码问题
     * @param response
     * @param filename
     */
    public static void setReponseFileName(HttpServletResponse response, String filename) {
        try {
            try {
                // Decoding first turns an already percent-encoded name back into characters before
                // it is re-encoded below; an IllegalArgumentException, such as one from a lone
                // "%", keeps the raw name.
                filename = URLDecoder.decode(filename, StandardCharsets.UTF_8.name());
            } catch (IllegalArgumentException e) {
                // 含有不成对的%时按原样使用
            }
            filename = filename.replace("\n", "");
            filename = filename.replace("\r", "");
            // Spaces are dropped, then the name's GBK bytes are re-read as ISO-8859-1 so each byte
            // becomes one header character; a two-byte GBK character becomes two Latin-1
            // characters.
            response.setHeader("Content-Disposition",
                    "attachment;filename="
                            + new String(filename.replaceAll(" ", "").getBytes("GBK"), "ISO8859_1"));
        } catch (Exception e) {
            // Any failure, including a null filename reaching decode, leaves the header unset and
            // is only logged.
            log.error("附件名编码出错：{}", e);
        }
    }

    /****
     * 去除http请求返回值里中特殊字符
     */
    public static String formatResponseStr(String responseText) {
        // Null or blank input yields null, not the input.
        if (StringUtils.isNotBlank(responseText)) {
            // 解码
            try {
                responseText = URLDecoder.decode(responseText, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // After a decode error the undecoded text still goes through the CR/LF stripping.
                log.error("decode错误：{}", responseText);
            }
            responseText = responseText.replace("\n", "");
            responseText = responseText.replace("\r", "");
            return responseText;
        } else {
            return null;
        }
    }
}
