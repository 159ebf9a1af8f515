/*
 * Covers Excel export and import. It checks list export with merged parent cells over several
 * sheets, and EasyExcel drop-down lists with long values stored as text. It also checks
 * annotation-driven import of xlsx files fetched over HTTP, followed by row validation. Workbooks
 * are built in memory or written to temporary directories. A local JDK HttpServer on a loopback
 * port serves the files for import and records the Cookie header it receives.
 */
package cn.belrilia.common.excel;

import cn.belrilia.common.annotation.excel.ColMetaData;
import cn.belrilia.common.annotation.excel.ExcelErrorInfoVo;
import cn.belrilia.common.annotation.excel.ExcelFormatterValid;
import cn.belrilia.common.annotation.excel.ExcelValid;
import cn.belrilia.common.annotation.excel.ImportCol;
import cn.belrilia.common.annotation.excel.SheetInfoVo;
import cn.belrilia.common.framework.easyExcel.EasyExcelDropDownBox;
import cn.belrilia.common.framework.easyExcel.EasyExcelNumberConvert;
import cn.belrilia.common.framework.excel.ExportListExcel;
import cn.belrilia.common.framework.excel.ExportListVO;
import cn.belrilia.common.util.easyExcel.ExcelUtils;
import cn.belrilia.common.util.excel.ExcelImportUtilsV308;
import cn.belrilia.common.util.excel.ExcelRowContent;
import cn.belrilia.common.util.excel.ExcelValidUtils;
import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.annotation.ExcelProperty;
import com.sun.net.httpserver.HttpServer;
import lombok.Data;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.servlet.http.Cookie;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ExcelJobsTest {

    /**
     * Parent row type, whose fields are read through the p_-prefixed headers.
     */
    @Data
    public static class Dept {
        private String name;
        private Long staff;
    }

    /**
     * Child row type, whose fields are read through the c_-prefixed headers.
     */
    @Data
    public static class Member {
        private String name;
        private Integer age;
    }

    /**
     * Builds one export row: a Dept parent and one Member per name, each aged 30. Passing no names
     * gives an empty child list.
     */
    private static ExportListVO vo(String dept, long staff, String... members) {
        Dept parent = new Dept();
        parent.setName(dept);
        parent.setStaff(staff);
        ExportListVO vo = new ExportListVO();
        vo.setParent(parent);
        vo.setChilds(java.util.Arrays.stream(members).map(n -> {
            Member m = new Member();
            m.setName(n);
            m.setAge(30);
            return m;
        }).collect(Collectors.toList()));
        return vo;
    }

    @Test
    void listExportMergesParentCellsAndStartsEachSheetAtRowOne(@TempDir File dir) throws Exception {
        // Each spec is title|field. "bad" has no separator and is expected to produce no column,
        // so the header row has four cells.
        ExportListExcel excel = new ExportListExcel(new String[]{"部门|p_name", "人数|p_staff", "姓名|c_name", "年龄|c_age", "bad"});
        // Columns 0 and 1 (department and staff) are merged across each parent's child rows.
        excel.addMergeCol(0);
        excel.addMergeCol(1);
        // Each addRows writes to the most recently created sheet, starting below that sheet's
        // header row.
        excel.createSheet("一");
        excel.addRows(List.of(vo("质控科", 12, "张三", "李四"), vo("办公室", 3, "王五")));
        excel.createSheet("二");
        excel.addRows(List.of(vo("后勤", 5)));
        excel.createSheet("三");
        excel.addRows(List.of(vo("1001", 2, "赵六", "钱七"), vo("007", 1, "孙八")));
        File file = new File(dir, "list.xls");
        excel.exportExcel(file);

        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file))) {
            HSSFSheet first = wb.getSheet("一");
            assertEquals("部门", first.getRow(0).getCell(0).getStringCellValue());
            assertEquals(4, first.getRow(0).getPhysicalNumberOfCells());
            // Sheet one holds the header in row 0, then 质控科 with 张三 in row 1 and 李四 in row 2, then
            // 办公室 with 王五 in row 3.
            assertEquals("李四", first.getRow(2).getCell(2).getStringCellValue());
            // Parent values are written on every child row, not just the first, so row 2 still
            // holds 12 under the merge.
            assertEquals(12.0, first.getRow(2).getCell(1).getNumericCellValue());
            assertEquals("办公室", first.getRow(3).getCell(0).getStringCellValue());
            CellRangeAddress merged = first.getMergedRegion(0);
            assertEquals("A2:A3", merged.formatAsString());
            assertEquals("B2:B3", first.getMergedRegion(1).formatAsString());
            // 办公室 has a single child, so it adds no merged region, which leaves two in total.
            assertEquals(2, first.getNumMergedRegions());
            assertEquals("质控科", first.getRow(1).getCell(0).getStringCellValue());

            HSSFSheet second = wb.getSheet("二");
            // A parent with no children still gets one row with empty child cells. A last row
            // number of 1 means the header plus that row.
            assertEquals("后勤", second.getRow(1).getCell(0).getStringCellValue());
            assertEquals("", second.getRow(1).getCell(2).getStringCellValue());
            assertEquals(1, second.getLastRowNum());

            HSSFSheet third = wb.getSheet("三");
            // Row numbering restarts on each sheet, so the third sheet's first group merges A2:A3
            // just like the first sheet.
            assertEquals("A2:A3", third.getMergedRegion(0).formatAsString());
            // Numeric-looking text such as 1001 becomes a numeric cell, while 007 stays text and
            // keeps its leading zeros.
            assertEquals(1001.0, third.getRow(1).getCell(0).getNumericCellValue());
            assertEquals("007", third.getRow(3).getCell(0).getStringCellValue());
        }
    }

    @Test
    void listExportMergesThousandsOfGroups() {
        ExportListExcel excel = new ExportListExcel(new String[]{"部门|p_name", "姓名|c_name"});
        excel.addMergeCol(0);
        excel.createSheet("多");
        List<ExportListVO> list = new ArrayList<>();
        // 4100 groups with two children each must each get one merged region, which checks that
        // none are dropped at this size.
        for (int i = 0; i < 4100; i++) {
            list.add(vo("科室" + i, 1, "甲", "乙"));
        }
        excel.addRows(list);
        assertEquals(4100, excel.getSheet().getNumMergedRegions());
    }

    @Data
    public static class Staff {
        /**
         * The Long id goes through EasyExcelNumberConvert so it is stored as text.
         */
        @ExcelProperty("编号")
        private Long id;
        @ExcelProperty("性别")
        private String sex;
    }

    @Test
    void easyExcelDropDownsAndLongsAsText(@TempDir File dir) throws Exception {
        Staff staff = new Staff();
        staff.setId(1234567890123456789L);
        staff.setSex("男");
        File file = new File(dir, "staff.xlsx");
        // With arguments 1 and a choice list for column 1, the expected drop-down covers B2:B65536
        // with 男 and 女.
        EasyExcel.write(file, Staff.class)
                .registerConverter(new EasyExcelNumberConvert())
                .registerWriteHandler(new EasyExcelDropDownBox(1, Map.of(1, new String[]{"男", "女"})))
                .sheet("员工").doWrite(List.of(staff));

        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(file))) {
            XSSFSheet sheet = wb.getSheetAt(0);
            // A 19-digit long exceeds the 15 significant digits a spreadsheet number keeps, so it
            // must be a string cell to keep its exact value.
            assertEquals(CellType.STRING, sheet.getRow(1).getCell(0).getCellType());
            assertEquals("1234567890123456789", sheet.getRow(1).getCell(0).getStringCellValue());
            DataValidation validation = sheet.getDataValidations().get(0);
            assertArrayEquals(new String[]{"男", "女"}, validation.getValidationConstraint().getExplicitListValues());
            assertEquals("B2:B65536", validation.getRegions().getCellRangeAddress(0).formatAsString());
        }
        // Reading back with the same converter must restore the exact long.
        List<Staff> read = EasyExcel.read(file).head(Staff.class).registerConverter(new EasyExcelNumberConvert()).sheet().doReadSync();
        assertEquals(1234567890123456789L, read.get(0).getId());

        // Column names are letters for 1-based indexes: 1 gives A, 26 gives Z, and 28 (26 + 2)
        // gives AB.
        assertEquals("A", ExcelUtils.getExcelColName(1));
        assertEquals("Z", ExcelUtils.getExcelColName(26));
        assertEquals("AB", ExcelUtils.getExcelColName(28));
    }

    /**
     * Import target whose fields bind to column indexes of sheet 人员. name is required, and phone
     * is both required and must match the mobile-number regex; dept has no check.
     */
    @Data
    public static class PersonRow {
        @ImportCol(colMetaData = @ColMetaData(sheetName = "人员", colName = "部门", colIndex = 0))
        private String dept;
        @ExcelValid(simple = true)
        @ImportCol(colMetaData = @ColMetaData(sheetName = "人员", colName = "姓名", colIndex = 1))
        private String name;
        @ExcelValid(simple = true)
        @ExcelFormatterValid(regexExp = "1[3-9]\\d{9}", errMsg = "手机号格式不正确")
        @ImportCol(colMetaData = @ColMetaData(sheetName = "人员", colName = "手机", colIndex = 2))
        private String phone;
    }

    /**
     * Builds a single-sheet description with the sheet name, column count and start row number
     * that the importer reads.
     */
    private static List<SheetInfoVo> sheetInfo(String sheetName, int colCount, int startRowNum) {
        SheetInfoVo info = new SheetInfoVo();
        info.setSheetName(sheetName);
        info.setColCount(colCount);
        info.setStartRowNum(startRowNum);
        return List.of(info);
    }

    /**
     * Declares sheet 人员 with 3 columns and data starting at row number 3, just after the title and
     * header rows.
     */
    public static class PersonImport extends ExcelImportUtilsV308<PersonRow> {
        @Override
        protected List<SheetInfoVo> getSHeetInfoVos() {
            return sheetInfo("人员", 3, 3);
        }
    }

    /**
     * Builds a title row, a header row, three data rows and an all-blank row, plus a second sheet
     * 其他 with one value in its third row.
     */
    private static byte[] personWorkbook() throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sheet = wb.createSheet("人员");
            String[][] rows = {{"人员名单"}, {"部门", "姓名", "手机"},
                    {"质控科", "张三", "13800138000"}, {"", "李四", "12345"}, {"办公室", "", "13900139000"}, {"", "", ""}};
            for (int i = 0; i < rows.length; i++) {
                XSSFRow row = sheet.createRow(i);
                for (int j = 0; j < rows[i].length; j++) {
                    row.createCell(j).setCellValue(rows[i][j]);
                }
            }
            // Merges A3:A4, so 李四's empty department cell is read as 质控科 on import.
            sheet.addMergedRegion(new CellRangeAddress(2, 3, 0, 0));
            wb.createSheet("其他").createRow(2).createCell(0).setCellValue("x");
            wb.write(out);
            return out.toByteArray();
        }
    }

    /**
     * Serves the given bytes at /files/person.xlsx on an ephemeral loopback port and stores each
     * request's Cookie header into the reference.
     */
    private static HttpServer serve(byte[] xlsx, AtomicReference<String> cookie) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/person.xlsx", exchange -> {
            cookie.set(exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.sendResponseHeaders(200, xlsx.length);
            exchange.getResponseBody().write(xlsx);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    void importsXlsxFromUrlThenReportsInvalidRows() throws Exception {
        HttpServer server = serve(personWorkbook(), new AtomicReference<>());
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/person.xlsx";
            Map<String, List<ExcelRowContent<PersonRow>>> content = new PersonImport().getContentHasExcelInfo(url);
            List<ExcelRowContent<PersonRow>> rows = content.get("人员");
            // Three rows are imported because the all-blank last row is dropped.
            assertEquals(3, rows.size());
            // A sheet not described by getSHeetInfoVos yields an empty list, not null.
            assertEquals(List.of(), content.get("其他"));
            // Row numbers are 1-based, so the first data row, at index 2, reports 3.
            assertEquals(3L, rows.get(0).getRowNum());
            assertEquals("张三", rows.get(0).getT().getName());
            // 李四's department comes from the merged cell above.
            assertEquals("质控科", rows.get(1).getT().getDept());
            assertEquals("李四", rows.get(1).getT().getName());
            assertEquals("", rows.get(2).getT().getName());

            // Errors come in row order. Row 4 fails the phone regex with 12345 and row 5 lacks the
            // required name, while row 3 passes both.
            List<ExcelErrorInfoVo> errors = ExcelValidUtils.getValidMessages(rows, "人员");
            assertEquals(2, errors.size());
            ExcelErrorInfoVo badPhone = errors.get(0);
            assertEquals(4L, badPhone.getRowNo());
            assertEquals("手机", badPhone.getColName());
            assertEquals("手机号格式不正确", badPhone.getErrMsg());
            ExcelErrorInfoVo noName = errors.get(1);
            assertEquals(5L, noName.getRowNo());
            assertEquals("姓名", noName.getColName());
            assertEquals("为必填", noName.getErrMsg());
            assertEquals("人员", noName.getSheetName());
        } finally {
            server.stop(0);
        }
        // An empty row list gives a single error saying the sheet is empty.
        assertEquals("excel工作表为空", ExcelValidUtils.getValidMessages(List.of(), "人员").get(0).getErrMsg());
        // A non-HTTP URL gives a null stream rather than an exception.
        assertNull(ExcelImportUtilsV308.getOssInputStream("ftp://127.0.0.1/x.xlsx"));
    }

    @Data
    public static class IdRow {
        @ImportCol(colMetaData = @ColMetaData(sheetName = "编号", colName = "姓名", colIndex = 0))
        private String name;
        @ImportCol(colMetaData = @ColMetaData(sheetName = "编号", colName = "编号", colIndex = 1))
        private Long id;
    }

    /**
     * Declares sheet 编号 with 2 columns and data starting at row 2, just below the header.
     */
    public static class IdImport extends ExcelImportUtilsV308<IdRow> {
        @Override
        protected List<SheetInfoVo> getSHeetInfoVos() {
            return sheetInfo("编号", 2, 2);
        }
    }

    @Test
    void importReadsPastBlankRowsAndBlankIdsWithTheUsersSession() throws Exception {
        byte[] xlsx;
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sheet = wb.createSheet("编号");
            sheet.createRow(0).createCell(0).setCellValue("姓名");
            // Row index 1 has an empty id string, index 2 is never created, and index 3 holds id
            // "7" as text.
            sheet.createRow(1).createCell(0).setCellValue("新人");
            sheet.getRow(1).createCell(1).setCellValue("");
            sheet.createRow(3).createCell(0).setCellValue("老人");
            sheet.getRow(3).createCell(1).setCellValue("7");
            wb.write(out);
            xlsx = out.toByteArray();
        }
        AtomicReference<String> cookie = new AtomicReference<>();
        HttpServer server = serve(xlsx, cookie);
        // Binds a request carrying a belrilia.hid cookie to the thread; the fetch below must
        // forward it, and also send its value as JSESSIONID.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setCookies(new Cookie("belrilia.hid", "abc"));
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            Map<String, List<ExcelRowContent<IdRow>>> content = new IdImport().getContentHasExcelInfo(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/files/person.xlsx");
            List<ExcelRowContent<IdRow>> rows = content.get("编号");
            assertEquals("belrilia.hid=abc;JSESSIONID=abc;", cookie.get());
            // The absent row does not stop reading, so rows 1 and 3 both come back.
            assertEquals(2, rows.size());
            // An empty id cell maps to null, while the text "7" converts to the Long 7.
            assertNull(rows.get(0).getT().getId());
            assertEquals("老人", rows.get(1).getT().getName());
            assertEquals(7L, rows.get(1).getT().getId());
        } finally {
            // Clearing the thread's request attributes keeps this request from leaking into later
            // tests on the same thread.
            RequestContextHolder.resetRequestAttributes();
            server.stop(0);
        }
    }
}
