/*
 * Static wrapper over one shared LiteOrm cascade database; init must run before update, save or
 * query, which all use that instance.
 */
package com.calnovia.ehome.database;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.List;

/**
 * 创建不分区库
 */
public class LiteOrmHelper {

    /**
     * 数据库实例
     */
    public static LiteOrm liteOrm;

    /**
     * 开启数据库
     */
    public static void init(Context context, String dbName){
        String database = dbName + ".db";
        // Only the first call opens a database; later calls, even with another name, keep the
        // first one.
        if (liteOrm == null) {
            liteOrm = LiteOrm.newCascadeInstance(context, database);
            liteOrm.setDebugged(false);
        }
    }

    /**
     * 更新表
     */
    public static <T> void update(T clazz){
        liteOrm.update(clazz,ConflictAlgorithm.Replace);
    }

    /**
     * 保存表
     */
    public static <T> void save(T clazz){
        liteOrm.save(clazz);
    }

    /**
     * 按字段值查询一张表的数据
     */
    public static <T> List<T> query(Class<T> clazz, String key, String[] value){
        // The key goes into the where text and the values are bound, so key "id" with {"5"}
        // selects rows where id = 5.
        QueryBuilder<T> qb = new QueryBuilder<T>(clazz).where(key+"=?",value);
        return liteOrm.query(qb);
    }
}
