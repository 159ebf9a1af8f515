/*
 * Runtime-retained annotation for fields, carrying one required string that reflective code can
 * read.
 */
package cn.belrilia.common.util.compare;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD) // 可以作用在字段上
@Retention(RetentionPolicy.RUNTIME) // 在运行时保留
public @interface Compare {
    String value();
}
