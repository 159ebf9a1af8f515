/*
 * Masks personal data in place: encryptJavaBean walks all fields of a bean, inherited ones
 * included, and replaces each non-null String field marked SensitiveInfo with the output of the
 * encrypt method its type selects. The encrypt methods keep a few leading and trailing characters
 * around asterisks and, except for names, return null for an unexpected length.
 */
package cn.belrilia.common.util.sensitive;

import java.lang.reflect.Field;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;

public class SensitiveUtil {

    /**
     * 对所有添加了注解的字段进行加密，并重新赋值  暂时没有逆向的解密方法
     *
     * @param bean
     */
    public static void encryptJavaBean(Object bean) {
        try {
            Class<? extends Object> cls = bean.getClass();
            // 包括父类中声明的字段
            Field[] fields = FieldUtils.getAllFields(cls);
            for (Field f : fields) {
                f.setAccessible(true);
                SensitiveInfo annotation = f.getAnnotation(SensitiveInfo.class);
                // 值为空的字段跳过，不影响后续字段的处理
                if (annotation != null && String.class.equals(f.getGenericType()) && f.get(bean) != null) {
                    SensitiveType type = annotation.type();
                    switch (type) {
                        case PHONE:
                            f.set(bean, encryptPhone(f.get(bean).toString()));
                            break;
                        case USER_NAME:
                            f.set(bean, encryptUsername(f.get(bean).toString()));
                            break;
                        case ID_CARD:
                            f.set(bean, encryptIdCard(f.get(bean).toString()));
                            break;
                        case CERTNO:
                            f.set(bean, encryptCerNo(f.get(bean).toString()));
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection error ends the walk; fields masked before it keep their new values.
            e.printStackTrace();
        }
    }

    // 针对个别字段单独调用的方法，敏感字段前后几位保留  将其他字符替换为*
    public static String encryptPhone(String phone) {
        // Example: 13812345678 becomes 138****5678; other lengths and null give null, which is
        // then written back into the field.
        if (StringUtils.length(phone) == 11) {
            return phone.substring(0, 3)
                    + "****"
                    + phone.substring(phone.length() - 4, phone.length());
        }
        return null;
    }

    public static String encryptUsername(String username) {
        // Example: abc becomes a**; null, empty and one-character values come back as given.
        if (StringUtils.length(username) > 1) {
            int length = username.length();
            String st = "";
            for (int i = 1; i < length; i++) {
                st += '*';
            }
            return username.substring(0, 1) + st;
        }
        return username;
    }

    public static String encryptIdCard(String IdCard) {
        // Only 18 characters qualify: the first three, four stars and the last three, so the
        // result has 10 characters.
        if (StringUtils.length(IdCard) == 18) {
            return IdCard.substring(0, 3)
                    + "****"
                    + IdCard.substring(IdCard.length() - 3, IdCard.length());
        }
        return null;
    }

    public static String encryptCerNo(String cerNo) {
        // Example: AB12345 becomes AB****45; four characters or fewer give null.
        if (StringUtils.length(cerNo) > 4) {
            return cerNo.substring(0, 2)
                    + "****"
                    + cerNo.substring(cerNo.length() - 2, cerNo.length());
        }
        return null;
    }
}
