/*
 * Downloads an .xlsx workbook over HTTP and turns each configured sheet into a list of typed row
 * objects. A subclass supplies the sheet settings (start row, column count) through
 * getSHeetInfoVos and fixes T by extending this class with a concrete type. getContentHasExcelInfo
 * reads that type argument, maps columns to fields through getAllField, fetches the bytes with
 * getOssInputStream and fills each field by calling its setter. An empty cell covered by a merged
 * region takes the region's top-left value from getMergedRegionValue. No state is kept between
 * calls.
 */
package cn.belrilia.common.util.excel;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.belrilia.common.annotation.excel.ColMetaData;
import cn.belrilia.common.annotation.excel.ImportCol;
import cn.belrilia.common.annotation.excel.SheetInfoVo;
import cn.belrilia.common.framework.beans.OssClientBean;
import cn.belrilia.common.util.ServletsUtil;
import cn.belrilia.common.util.SpringContextHolder;
import cn.belrilia.common.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public abstract class ExcelImportUtilsV308<T> {



    /**
     * 获取默认的sheet工作表及检查信息
     * @return
     */
    protected abstract List<SheetInfoVo> getSHeetInfoVos();

    /**
     * 获取带 @ImportCol 注解的字段，按工作表名称和列号分组
     * @param clazz
     * @return
     */
    public static Map<String,Map<Integer, Field>> getAllField(Class clazz){
        // Only fields declared on clazz itself are scanned; fields inherited from a superclass are
        // not.
        Field[] fields = clazz.getDeclaredFields();
        List<Field> finalList = Arrays.stream(fields).filter(s -> {
            ImportCol importCol = s.getAnnotation(ImportCol.class);
            return importCol != null;
        }).collect(Collectors.toList());

        Map<String, Map<Integer,Field>> map = new HashMap<>();
        for (Field field : finalList) {
            ImportCol importCol = field.getAnnotation(ImportCol.class);
            ColMetaData[] colMetaDatas = importCol.colMetaData();
            if(colMetaDatas == null || colMetaDatas.length == 0){
                continue;
            }
            // One field may carry several ColMetaData entries, which binds it to columns on
            // different sheets; a later entry with the same sheet and column index replaces the
            // field already stored there.
            for (ColMetaData colMetaData : colMetaDatas) {
                if ( map.get(colMetaData.sheetName()) == null){
                    map.put(colMetaData.sheetName(),new HashMap<>());
                }
                map.get(colMetaData.sheetName()).put(colMetaData.colIndex(),field);
            }
        }
        return map;
    }


    /**
     *  读取Excel各工作表内容，按工作表名称返回每行解析出的对象
     * @param filePath Oss文件地址
     * @throws Exception
     */
    public <T> Map<String, List<ExcelRowContent<T>>> getContentHasExcelInfo(String filePath) throws Exception {
        //循环表格key-sheets名称 value- list下每行每列内容

        Map<String, List<ExcelRowContent<T>>> contentMap = new HashMap<>();


        // With no sheet settings nothing is downloaded and an empty map is returned.
        List<SheetInfoVo> sheetInfoVos = getSHeetInfoVos();
        if (sheetInfoVos ==null || sheetInfoVos.size() == 0){
            return contentMap;
        }
        Map<String,SheetInfoVo> sheetInfoVoMap = new HashMap<>();
        sheetInfoVos.forEach(s -> sheetInfoVoMap.put(s.getSheetName(),s));

        // The row type comes from the subclass's generic superclass, so the subclass must extend
        // ExcelImportUtilsV308 directly with a concrete type argument; otherwise this cast fails.
        ParameterizedType pt = (ParameterizedType) this.getClass().getGenericSuperclass();
        Class<T> clazz = (Class) pt.getActualTypeArguments()[0];

        //按工作表名称和列号获取带 @ImportCol 注解的字段
        Map<String, Map<Integer, Field>> sheetNameFieldMap =  getAllField(clazz);
        //读取Excel数据
        InputStream fis = getOssInputStream(filePath);
        XSSFWorkbook hwb = new XSSFWorkbook(fis);
        // 解析出错时同样关闭工作簿
        try {
		XSSFSheet sheet = hwb.getSheetAt(0);
		XSSFRow row = null;
		// Every sheet in the file gets an entry, an empty list when it has no settings, no mapped
		// fields or no start row, so callers can look up any sheet name present in the workbook.
		for(int i=0;i<hwb.getNumberOfSheets();i++) {
            sheet = hwb.getSheetAt(i);
            contentMap.put(sheet.getSheetName(),new ArrayList<>());
            SheetInfoVo sheetInfoVo = sheetInfoVoMap.get(sheet.getSheetName());
            Map<Integer, Field> fieldMap = sheetNameFieldMap.get(sheet.getSheetName());
            if (sheetInfoVo ==null || fieldMap ==null){
                continue;
            }
            Integer startRow = sheetInfoVo.getStartRowNum();
            // The start row is one-based; null or zero means the sheet is not read at all.
            if (startRow == null || startRow == 0){
                continue;
            }
			// Example: startRow 3 begins at zero-based index 2 and stores rowNum j+1 = 3, the
			// number Excel shows; rows that do not exist in the sheet are skipped.
			for (int j = startRow-1;j<=sheet.getLastRowNum();j++){
				row= sheet.getRow(j);
                if(row == null){
                    continue;
                }
                ExcelRowContent<T> rowContent = new ExcelRowContent<>();
                // newInstance needs an accessible no-argument constructor on T.
                rowContent.setT(clazz.newInstance());
                boolean isAllEmpty = true;
                Integer cellNum = sheetInfoVo.getColCount();
                // Only columns 0 to colCount-1 are read; colCount 4 covers A to D and ignores
                // every later column.
                for (int k = 0;k<cellNum;k++){
                    XSSFCell cell = row.getCell(k);
                    if (cell!=null){
                        // Forcing the string type lets getStringCellValue read numeric cells,
                        // which it would otherwise reject.
                        cell.setCellType(CellType.STRING);
                    }
                    String c =  cell ==null ? "" :row.getCell(k).getStringCellValue();
                    // An empty cell inside a merged region takes the region's top-left text, so
                    // every row under a vertically merged cell receives the same value.
                    if(StringUtils.isEmpty(c) &&  StringUtils.isNotEmpty(getMergedRegionValue(sheet,j,k))){
                        c = getMergedRegionValue(sheet,j,k);
                    }
                    if (StringUtils.isEmpty(c)){
                        c = "";
                    }
                    // Leading empty cells are skipped until the first non-empty one; after that
                    // every mapped column is set, empty ones as an empty string. A row whose first
                    // three columns are blank leaves those fields at their defaults.
                    if (!isAllEmpty || !StringUtils.isEmpty(c)) {
                        isAllEmpty = false;

                        Field field = fieldMap.get(k);
                        if (field == null){
                            continue;
                        }
                        String fieldName = field.getName();
                        // The setter name is built from the field name, e.g. field code gives
                        // setCode; it must be public and take String, or Long for a field named
                        // id.
                        String setMethodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                        Method setMethod = rowContent.getT().getClass().getMethod(setMethodName, fieldName.equals("id")?new Class[]{Long.class}:new Class[]{String.class});
                        // For id, an empty cell gives null and 42 gives 42L; non-numeric text
                        // makes Long.valueOf throw, which ends the whole import.
                        setMethod.invoke(rowContent.getT(),fieldName.equals("id")? new Object[]{StringUtils.isEmpty(c) ? null : Long.valueOf(c)} :new Object[]{c});
                    }
                    rowContent.setSheetName(sheet.getSheetName());
                    rowContent.setRowNum((long)(j+1));
                }
                // Rows with no text in any read column are dropped.
                if (!isAllEmpty){
                    contentMap.get(sheet.getSheetName()).add(rowContent);
                }

            }
		}
        } finally {
		hwb.close();
        }
        return contentMap;
    }

    /**
     * 通过http地址获取Oss文件输入流，地址为空或非http地址时返回null，下载失败时抛出IllegalStateException
     * @param urlPath
     * @return
     */
    public static InputStream getOssInputStream(String urlPath){
        // Null or empty paths and paths not starting with http return null instead of throwing.
        if (StringUtils.isEmpty(urlPath)){
            return null;
        }
        if(!urlPath.startsWith("http")  &&  !urlPath.startsWith("https") ){
            return null;
        }
        try {
            HttpRequest get = HttpUtil.createGet(urlPath);
            // The cookie forwarding below runs only when the bean lookup yields null or the bean
            // reports isAsynch false; with no current request or no cookies the request goes out
            // without a Cookie header.
            OssClientBean ossclient = SpringContextHolder.getBean(OssClientBean.class);
            if(ossclient ==null || !ossclient.isAsynch() ){
                HttpServletRequest request = ServletsUtil.getRequest();
                if (request !=null){
                    Cookie[] cookies = request.getCookies();
                    if (cookies != null && cookies.length > 0) {
                        StringBuffer sb = new StringBuffer();
                        for (Cookie cookie : cookies) {
                            String cname = cookie.getName();
                            String cvalue = cookie.getValue();
                            sb.append( cname + "=" + cvalue + ";" );
                            // The value of the cookie with this name is sent a second time under
                            // the name JSESSIONID.
                            if ("belrilia.hid".equals(cname)) {
                                sb.append( "JSESSIONID=" + cvalue + ";" );
                            }
                        }
                        // 同步下载时带上当前用户的会话
                        get.cookie(sb.toString());
                    }
                }

            }
            // Any non-2xx status, connection error or failed bean lookup ends up rethrown as
            // IllegalStateException carrying the URL.
            HttpResponse response = get.execute();
            if (!response.isOk()) {
                throw new IOException("HTTP " + response.getStatus());
            }
            // The body stream is handed back open for the caller to read.
            return response.bodyStream();
        } catch (Exception e) {
            throw new IllegalStateException("文件下载失败：" + urlPath, e);
        }
    }

    /**
     * 获取合并单元格的值
     * @param sheet
     * @param row
     * @param column
     * @return
     */
    public static String getMergedRegionValue(Sheet sheet ,int row , int column){
        int sheetMergeCount = sheet.getNumMergedRegions();

        // Regions are scanned in order and the first one containing the cell wins; e.g. for region
        // A1:B3, row 2 column 1 reads cell A1. Null means the cell lies in no merged region.
        for(int i = 0 ; i < sheetMergeCount ; i++){
            CellRangeAddress ca = sheet.getMergedRegion(i);
            int firstColumn = ca.getFirstColumn();
            int lastColumn = ca.getLastColumn();
            int firstRow = ca.getFirstRow();
            int lastRow = ca.getLastRow();

            if(row >= firstRow && row <= lastRow){

                if(column >= firstColumn && column <= lastColumn){
                    Row fRow = sheet.getRow(firstRow);
                    Cell fCell = fRow.getCell(firstColumn);
                    return  fCell.getStringCellValue() ;
                }
            }
        }

        return null ;
    }

}
