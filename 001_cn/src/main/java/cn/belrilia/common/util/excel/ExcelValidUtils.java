/*
 * Checks imported rows against field annotations and collects one error entry per failing field
 * per row. getValidMessages walks each row's object and picks fields with @ExcelValid whose
 * @ImportCol lists the given sheet. It reads each through its getter and reports an empty value or
 * one failing the @ExcelFormatterValid pattern. getAllFieldColNameMap supplies the column name
 * placed in each report.
 */
package cn.belrilia.common.util.excel;

import cn.belrilia.common.annotation.excel.ColMetaData;
import cn.belrilia.common.annotation.excel.ExcelErrorInfoVo;
import cn.belrilia.common.annotation.excel.ExcelFormatterValid;
import cn.belrilia.common.annotation.excel.ExcelValid;
import cn.belrilia.common.annotation.excel.ImportCol;
import cn.belrilia.common.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * excel校验工具类 @ExcelValid_ExcelContent
 */
public class ExcelValidUtils<T> {


  /**
   * 获取带 @ImportCol 注解的字段对应的列名，按工作表名称分组
   * @param t
   * @return
   */
  private static <T> Map<String,Map<Field,String>> getAllFieldColNameMap(T t) {
    // Only fields declared directly on the object's class are considered, not inherited ones.
    Field[] fields = t.getClass().getDeclaredFields();
    List<Field> finalList = Arrays.stream(fields).filter(s ->{
      ImportCol importCol = s.getAnnotation(ImportCol.class);
	  return importCol != null ;
    } ).collect(Collectors.toList());

    Map<String,Map<Field,String>> map = new HashMap<>();
    for (Field field : finalList) {
      ImportCol importCol = field.getAnnotation(ImportCol.class);
      ColMetaData[] colMetaDatas = importCol.colMetaData();
      if (colMetaDatas == null || colMetaDatas.length == 0 ){
        continue;
      }

      // When a field lists the same sheet more than once, the later entry's column name replaces
      // the earlier one.
      for (ColMetaData colMetaData : colMetaDatas) {
        if ( map.get(colMetaData.sheetName()) == null){
          map.put(colMetaData.sheetName(),new HashMap<>());
        }
        map.get(colMetaData.sheetName()).put(field, colMetaData.colName());
      }
    }
    return map;

  }


	/**
	 * 
	 * @Description <p>校验并返回校验信息</p>
	 * @param <T>
	 * @param list 导入的数据集合
	 * @param sheetName 需要校验的工作簿名称
	 * @return List<ExcelErrorInfoVo> 结果
	 * @throws Exception 错误
	 */
	public static <T> List<ExcelErrorInfoVo> getValidMessages(List<ExcelRowContent<T>> list,String sheetName) throws Exception {
		List<ExcelErrorInfoVo> results = new ArrayList<ExcelErrorInfoVo>();
		// A null or empty list yields one entry at row 0 saying the sheet is empty, rather than an
		// empty result.
		if(list== null || list.size() == 0){
			ExcelErrorInfoVo   vo = new ExcelErrorInfoVo();
            vo.setRowNo(0l);
            vo.setSheetName(sheetName);
            vo.setErrMsg("excel工作表为空");
			results.add(vo);
			return results;
		}
		T t = null;
		Field[] fields = null;
		Map<Field,String> fieldColNameMap = null;
		for (ExcelRowContent<T> rowContent : list) {
			t = rowContent.getT();
			// The field list and column names are taken once, from the first row, and reused for
			// all rows, so every row is treated as the same class and sheet.
			if(fields == null ){
				fields = t.getClass().getDeclaredFields();
                fieldColNameMap = getAllFieldColNameMap(t).get(rowContent.getSheetName());
			}

			for (Field field : fields) {
				ExcelValid valid = field.getAnnotation(ExcelValid.class);
                ImportCol importCol = field.getAnnotation(ImportCol.class);
                ColMetaData[] colMetaDatas = null;
                if (importCol !=null){
                    colMetaDatas = importCol.colMetaData();
                }

                // A field is checked only when it has @ExcelValid and one of its @ImportCol
                // entries names the sheetName argument; a field with only @ExcelFormatterValid is
                // never checked.
                if(valid != null && colMetaDatas != null && colMetaDatas.length > 0 && Arrays.stream(colMetaDatas).filter(s -> s.sheetName().equals(sheetName)).findAny().orElse(null) != null) {
					String getMethodName = "get"+field.getName().substring(0, 1).toUpperCase()+field.getName().substring(1);
					Method getMethod = t.getClass().getMethod(getMethodName);
					Object value = getMethod.invoke(t);
					ExcelErrorInfoVo  vo = new ExcelErrorInfoVo();

					// Null, or a value whose toString is empty, fails with the first ExcelValid
					// message. The format check runs only on non-empty values, so a field reports
					// at most one error per row.
					if(value== null || StringUtils.isEmpty(value.toString()) ){
                        vo.setColName(fieldColNameMap.get(field));
						vo.setRowNo(rowContent.getRowNum());
                        vo.setSheetName(rowContent.getSheetName());
						vo.setErrMsg(valid.errMsg()[0]);
						results.add(vo);
					}else {
						ExcelFormatterValid formatterValid = field.getAnnotation(ExcelFormatterValid.class);
						if(formatterValid!= null) {
							// matches requires the whole value to fit; pattern \d+ rejects 12a
							// even though it contains digits. The pattern is compiled again for
							// each row.
							Pattern pattern =  Pattern.compile(formatterValid.regexExp());
							Matcher matcher = pattern.matcher(value.toString());
							if(!matcher.matches()) {
                                vo.setColName(fieldColNameMap.get(field));
								vo.setRowNo(rowContent.getRowNum());
                                vo.setSheetName(rowContent.getSheetName());
								vo.setErrMsg(formatterValid.errMsg()[0]);
								results.add(vo);
							}
						
						}
					}
				}
			}
			
		}
		return results;
	}

}
