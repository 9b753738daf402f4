/*
 * Shares one writable and one readable SQLite connection across threads, and closes them only when
 * no recorded thread remains. Each getter records the calling thread's ID. closeDB removes that
 * ID, and once the list is empty it closes and nulls the writer, reader and helper, so the next
 * getter reopens them. initDBConnector must run before the first getter so that the helper is
 * built with a context.
 */
package com.telrador.sds.client.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Vector;

/**
 * 
 * Class name DBConnectManager <br/>
 * 数据访问管理类 描述： <br/>
 * Package com.telrador.sds.client.base.db <br/>
 */
public class DBConnectManager {
	private static Context mContext = null;
	private static DBHelper mDBHelper = null;
	private static SQLiteDatabase mDBWriter = null;
	private static SQLiteDatabase mDBReader = null;
	private static int writeCounter = 0;
	public static List<Long> mThreadIDList = new Vector<Long>();

	/**
	 * 初始化DBConnector
	 * 
	 * @param context
	 *            Context实例
	 */
	public static void initDBConnector(Context context) {
		mContext = context;
	}

	/**
	 * 指定线程的写入权限
	 * 
	 * @return SQLiteDatabase 实例
	 */
	public synchronized static SQLiteDatabase getDBWriter() {
		addThreadID();
		if (mDBWriter == null) {
			mDBWriter = getDBHelper().getWritableDatabase();
			writeCounter++;
		}
		return mDBWriter;
	}

	/**
	 * 指定线程的读取权限
	 * 
	 * @return SQLiteDatabase实例
	 */
	public synchronized static SQLiteDatabase getDBReader() {
		addThreadID();
		if (mDBReader == null) {
			mDBReader = getDBHelper().getReadableDatabase();
		}
		return mDBReader;
	}

	/**
	 * 数据库帮助类实例
	 * 
	 * @return DBHelper实例
	 */
	public static DBHelper getDBHelper() {
		if (mDBHelper == null) {
			mDBHelper = new DBHelper(mContext);
		}
		return mDBHelper;
	}

	private static void addThreadID() {
		Long threadID = Thread.currentThread().getId();
		if (!mThreadIDList.contains(threadID)) {
			mThreadIDList.add(Thread.currentThread().getId());
		}
	}

	private static void removeThreadID() {
		Long threadID = Thread.currentThread().getId();
		if (mThreadIDList.contains(threadID)) {
			// threadID is a boxed Long, so remove(Object) drops the matching ID rather than
			// removing by index.
			mThreadIDList.remove(threadID);
		}
	}

	/**
	 * 指定线程的关闭权限
	 */
	public synchronized static void closeDB() {
		removeThreadID();
		// Example: threads A and B both take the writer. A's close leaves [B] and nothing is
		// closed. B's close empties the list and releases all three objects.
		if (mThreadIDList.size() == 0) {
			if (mDBWriter != null) {
				mDBWriter.close();
			}
			mDBWriter = null;
			if (mDBReader != null) {
				mDBReader.close();
			}
			mDBReader = null;
			if (mDBHelper != null) {
				mDBHelper.close();
			}
			mDBHelper = null;
		}
	}
}
