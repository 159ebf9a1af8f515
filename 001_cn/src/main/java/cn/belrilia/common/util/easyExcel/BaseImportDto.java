/*
 * Lombok-generated accessors give every import row a shared shape: a row index, an error flag that
 * defaults to false with an empty reason, an id and a login user id.
 */
package cn.belrilia.common.util.easyExcel;

import com.alibaba.excel.annotation.ExcelIgnoreUnannotated;
import lombok.Data;

import java.io.Serializable;

/**
 * Excel导入实体类基类
 * <p>
 * 说明: 通用导入对象字段
 *
 * @Data 自动生成的getter setter equals|hashCode toString
 */
@Data
@ExcelIgnoreUnannotated
public class BaseImportDto implements Serializable {
  private static final long serialVersionUID = -37010382421598925L;

  private Integer rowIndex;

  private Boolean haveError = Boolean.FALSE;

  private String errorReason = "";

  private Long id;

  private Long loginUserId;
}
