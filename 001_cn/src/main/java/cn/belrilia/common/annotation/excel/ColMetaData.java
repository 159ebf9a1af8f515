package cn.belrilia.common.annotation.excel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导入校验解析注解-列元数据
 *      用来描述excel中的一列
 *
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface ColMetaData {
    /**
     * 获取excel列对应Sheet名称
     */
    String sheetName();

    /**
     * 获取excel列的名称
     */
    String colName();

    /**
     * 获取excel列的索引
     */
    int colIndex();
}
