/*
 * Masking rules; SensitiveUtil.encryptJavaBean picks one encrypt method per constant.
 */
package cn.belrilia.common.util.sensitive;

public enum SensitiveType {
    PHONE,
    USER_NAME,
    ID_CARD,
    CERTNO;
}
