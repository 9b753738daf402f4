package com.telrador.sds.client.base.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Class name BaseDao <br/>
 * 获取数据库操作类 描述： 封装了获取数据库读写对象以及关闭方法 <br/>
 * Package com.telrador.sds.client.base.db <br/>
 */
public class BaseDao {
    /**
     * Thin wrappers around the shared static connections in DBConnectManager.
     */
    public SQLiteDatabase getDBWriter() {
        return DBConnectManager.getDBWriter();
    }
    /**
     * 指定线程的读取权限
     *
     * @return SQLiteDatabase实例
     */
    public SQLiteDatabase getDBReader() {
        return DBConnectManager.getDBReader();
    }

    /**
     * 指定线程的关闭权限
     *
     */
    public void closeDB() {
        // Only the calling thread is unregistered; the databases close once no registered thread
        // is left.
        DBConnectManager.closeDB();

    }

}
