/*
 * Marks a String field that SensitiveUtil.encryptJavaBean masks at runtime, with the rule to
 * apply.
 */
package cn.belrilia.common.util.sensitive;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SensitiveInfo {
    SensitiveType type();
}
