/*
 * Checks URLs before the server fetches them. The first check accepts only an http(s) URL whose
 * host resolves solely to non-local addresses. The second accepts only an http(s) URL whose last
 * four characters before any query match an allowed extension. Both methods are static, and the
 * file-type check reads the fixed extension list.
 */
package cn.belrilia.common.util.leak;

import cn.belrilia.common.util.StringUtils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @program: cn.belrilia.common.util.leak
 * @description: 修复SSRF漏洞
 */
public class SSRFLeakUtil {

    private static String[] urlwhitelist = new String[]{};

    /**
     * Extensions accepted by the file-type check, matched as substrings of the URL's
     * four-character tail.
     */
    private static String[] fileTypeList = new String[]{"doc", "docx", "gif", "jpeg", "jpg", "pdf", "png", "pptx", "txt", "wps",
            "xls", "xlsx", "zip"};

    /**
     * 进行url地址安全校验
     *
     * @param url
     * @return
     */
    public static boolean securitySSRFUrlCheck(String url) {
        try {
            // Blank input, a malformed URL and a host that fails to resolve all end in false, the
            // last two through the catch.
            if (StringUtils.isBlank(url)) {
                return false;
            }
            // 检查协议
            URL u = new URL(url);
            if (!u.getProtocol().startsWith("http") && !u.getProtocol().startsWith("https")) {
                return false;
            }
            // 检查主机：解析出的地址不能是本机、内网或链路本地地址，解析失败同样不通过
            for (InetAddress address : InetAddress.getAllByName(u.getHost())) {
                if (address.isLoopbackAddress() || address.isAnyLocalAddress()
                        || address.isSiteLocalAddress() || address.isLinkLocalAddress()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 进行链接文件类型校验
     *
     * @param url
     * @return
     * @throws MalformedURLException
     */
    public static boolean securitySSRFFileTypeCheck(String fileExt, String url) throws MalformedURLException {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        // Unlike the first check, a malformed URL here propagates as MalformedURLException to the
        // caller.
        URL u = new URL(url);
        if (!u.getProtocol().startsWith("http") && !u.getProtocol().startsWith("https")) {
            return false;
        }

        String subStr = null;
        if (url.length() < 4) {
            subStr = url;
        } else {
            // url可能含有?拼接的参数，要去掉
            if (url.contains("?")) {
                url = url.split("\\?")[0];
            }
            // Only the last four characters are compared: "a.pdf?x=1" gives ".pdf" and
            // "report.docx" gives "docx", and a three-letter extension still matches because
            // ".txt" contains "txt".
            subStr = url.substring(url.length() - 4, url.length());
        }

        // A non-empty fileExt must also appear in that tail; an empty fileExt skips this test.
        if (StringUtils.isNotEmpty(fileExt) && !subStr.contains(fileExt)) {
            return false;
        }

        for (int i = 0; i < fileTypeList.length; i++) {
            if (subStr.contains(fileTypeList[i])) {
                return true;
            }
        }
        return false;
    }
}
