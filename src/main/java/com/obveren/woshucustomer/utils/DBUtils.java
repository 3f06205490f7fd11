/*
 * Static pass-throughs to LitePal's DataSupport for saving, updating, deleting and reading model
 * rows, so callers use one class for all table access. Each method forwards its arguments
 * unchanged and returns what DataSupport returns, so every model passed in must extend
 * DataSupport.
 */
package com.obveren.woshucustomer.utils;

import java.util.Collection;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 数据库操作工具类。依赖于第三方开源框架：litepal， 数据库操作必须基于DataSupport类，特此说明
 */
public class DBUtils {
    /** 参考litepal的封装方法，将常用的sql操作方法进行实现 */
    public static void save(DataSupport model) {
        model.save();
    }

    public static <T extends DataSupport> void saveAll(Collection<T> models) {
        DataSupport.saveAll(models);
    }

    public static void update(DataSupport model, long id) {
        model.update(id);
    }

    /**
     * Conditions follow LitePal's form: the first string is the where clause with ? placeholders
     * and the rest fill them, e.g. ("id > ?", "5").
     */
    public static void updateAll(DataSupport model, String... conditions) {
        model.updateAll(conditions);
    }

    public static void delete(Class<?> clazz, long id) {
        DataSupport.delete(clazz, id);
    }

    public static void deleteAll(Class<?> clazz, String... conditions) {
        DataSupport.deleteAll(clazz, conditions);
    }

    public static Object find(Class<?> clazz, long id) {
        return DataSupport.find(clazz, id);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> List<T> findAll(Class clazz) {
        return DataSupport.findAll(clazz);
    }

    public static <T> T findFirst(Class<T> clazz) {
        return DataSupport.findFirst(clazz);
    }

}
