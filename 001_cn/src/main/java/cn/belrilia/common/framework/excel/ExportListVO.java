package cn.belrilia.common.framework.excel;

import java.util.List;

import lombok.Data;

/**
 * 导出行：父对象及其子对象，字段以 p_ 与 c_ 前缀取值
 */
@Data
public class ExportListVO {

    private Object parent;

    private List childs;
}
