/*
 * Pages a list already loaded in memory: filterPage copies the slice for a 1-based page number,
 * and getPageInfo wraps that slice in a PageHelper PageInfo whose totals and navigation fields
 * come from the full list size.
 */
package cn.belrilia.common.util;

import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.List;

// 自定义分页工具
public class PageUtil {

    /* listAll - 目标集合,查询出来的原始集合
     * pageNum - 查询第几页
     * pageSize - 每页多少条
     *
     * 返回值为分页之后的新的list集合
     * */
    public static <T> List<T> filterPage(List<T> listAll, int pageNum, int pageSize) {
        List list = new ArrayList();
        // 1.验证查询页码
        if (pageNum <= 0 || pageSize <= 0) {
            return list;
        }
        // 2.计算偏移量
        int startNum = (pageNum - 1) * pageSize; // 偏移量 --> 开始查询条数的索引
        // For example, pageNum 2 with pageSize 10 takes indices 10 to 19, and a page past the end
        // yields an empty list.
        int endNum = pageNum * pageSize; // 每页最大索引(左闭右开)
        // 3.筛选数据
        for (int x = startNum; x < endNum && x < listAll.size(); x++) {
            list.add(listAll.get(x));
        }
        return list;
    }

    /* listAll - 目标集合,查询出来的原始集合
     * pageNum - 查询第几页
     * pageSize - 每页多少条
     *
     * 返回值为包含分页数据及分页信息的PageInfo
     * */
    public static <T> PageInfo<T> getPageInfo(List<T> listAll, int pageNum, int pageSize) {
        int total=listAll.size();
        // Ceiling of total divided by pageSize, so 25 rows at 10 per page gives 3 pages; a
        // pageSize of zero throws ArithmeticException here before filterPage could reject it.
        int lastPage=total/pageSize;
        if(total%pageSize!=0){
            lastPage+=1;
        }
        List<T> pageList = PageUtil.filterPage(listAll,pageNum,pageSize);
        PageInfo pageInfo=new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        pageInfo.setSize(pageList.size());
        // For page 3 of 25 rows at size 10, startRow is 21 and endRow is 25.
        pageInfo.setStartRow((long)(pageNum-1)*pageSize+1);
        pageInfo.setEndRow((long)(pageNum-1)*pageSize+pageList.size());
        pageInfo.setPages(lastPage);
        pageInfo.setPrePage(pageNum-1);
        pageInfo.setNextPage(pageNum+1);
        pageInfo.setIsFirstPage(pageNum==1);
        pageInfo.setIsLastPage(pageNum==lastPage);
        pageInfo.setHasPreviousPage(pageNum>1);
        pageInfo.setHasNextPage(pageNum*pageSize<total);
        pageInfo.setNavigateFirstPage(1);
        pageInfo.setNavigateLastPage(lastPage);

        pageInfo.setTotal(total);
        pageInfo.setList(pageList);
        return pageInfo;
    }

}
