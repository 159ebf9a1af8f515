package cn.belrilia.common.framework.service;

import java.util.List;
import java.util.function.BiFunction;

import tk.mybatis.mapper.entity.Example;

/**
 * Generic service contract for entity type T, queried through tk.mybatis Example criteria.
 * Overloads with createUserId, orgId or loginUserId pass the acting user along, and the plain
 * overloads omit it. The batchUpdateOrInsert methods declare their own type parameter T, which
 * hides the interface's T, so their entities need not be the service's entity type.
 */
public interface IBaseService<T> {

    /**
     * 根据id获取实体
     * @param id 主键
     */
    T getById(Long id);

    /**
     * 根据Example获取列表
     * @param example Example查询条件
     */
    List<T> getListByExample(Example example);

    /**
     * 添加方法
     * @param t 待保存的实体
     */
    T add(T t);

    /**
     * 添加方法
     * @param t 待保存的实体
     * @param createUserId 创建者id
     * @param orgId 组织id
     */
    T add(T t,Long createUserId,Long orgId);

    /**
     * 修改实体
     * @param t 待修改的实体
     */
    void update(T t);

    /**
     * 修改实体
     * @param t 待修改的实体
     * @param loginUserId 当前操作人
     */
    void update(T t, Long loginUserId);

    /**
     * 修改实体
     * @param t 实体
     * @param loginUserId 修改者
     */
    void updateByPrimaryKey(T t, Long loginUserId);

    /**
     * 删除实体
     * @param entity 待删除实体
     * @param loginUserId 操作者
     */
    void delete(T entity, Long loginUserId);

    /**
     * 删除实体
     * @param entity 待删除实体
     */
    void delete(T entity);

    /**
     * 根据聚合键获取列表
     * @param smartJoins 聚合键,多个用逗号间隔
     */
    List<T> getListByIds(String smartJoins) ;

    /**
     * 批量更新插入(新增,删除)
     * 回调方法matchFun,第一个参数为新增或者删除的记录,第二个泛型参数为后台数据库记录
     * 当新增时,matchFun方法返回为false
     * 当删除时,matchFun方法返回为true
     * @param entities 待修改(新增,删除)的实体
     * @param targetClass 目标类
     * @param matchFun 用于匹配识别新增,删除的回调方法
     * @param <T> 泛型
     * @param <U> 相同泛型
     * @param <R> 泛型类型 Boolean
     */
    <T, U, R> int batchUpdateOrInsert(List<T> entities, Class<U> targetClass, BiFunction<T, U, R> matchFun);

    /**
     * 批量更新插入(新增,删除)
     * 回调方法matchFun,第一个参数为新增或者删除的记录,第二个泛型参数为后台数据库记录
     * 当新增时,matchFun方法返回为false
     * 当删除时,matchFun方法返回为true
     * @param entities 待修改(新增,删除)的实体
     * @param targetClass 目标类
     * @param matchFun 用于匹配识别新增,删除的回调方法
     * @param flag 唯一标示键
     * @param <T> 泛型
     * @param <U> 相同泛型
     * @param <R> 泛型类型 Boolean
     */
    <T, U, R> int batchUpdateOrInsert(List<T> entities, Class<U> targetClass, BiFunction<T, U, R> matchFun, int flag);
}
