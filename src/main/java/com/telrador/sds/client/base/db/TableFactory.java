/*
 * Creates the app's three tables for downloaded books, downloaded sections and statistics URLs. It
 * can also drop every user table and start deleting the app's data directory in the background.
 * createTables can run repeatedly, because each statement uses if not exists.
 */
package com.telrador.sds.client.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.utils.UtilFileManage;

import java.io.File;

/**
 * Class name TableFactory <br/>
 * 创建数据库表 描述： <br/>
 * Package com.telrador.sds.client.base.db <br/>
 */
public class TableFactory {

	public final static void createTables(SQLiteDatabase db) {
		db.execSQL("create table if not exists download_info_book(_id integer PRIMARY KEY AUTOINCREMENT, bookName string,bookId Integer,bookImageUrl string,status Integer,r_rank integer,completenum integer,uncompletenum integer,performer string,ctime long)");
		db.execSQL("create table if not exists download_info_sections(_id integer PRIMARY KEY AUTOINCREMENT, fileSize integer, downloadUrl string, completeSize integer,bookId Integer,sectionId integer,sectionName string,sectionIndex string,status Integer,playLength string, mp3name string,performer string,ctime string,image string,gallery Integer,document Integer)");
		db.execSQL("create table if not exists statistics_info(_id integer PRIMARY KEY AUTOINCREMENT,url string)");
		

	}

	public final static void dropTables(SQLiteDatabase db) {
		Cursor c = null;
		try {
			db.beginTransaction();
			// Lists every table, including internal ones such as sqlite_sequence that
			// AUTOINCREMENT creates. Those internal tables are skipped below.
			c = db.rawQuery("select name from sqlite_master "
					+ "where type='table' order by name", null);
			while (c.moveToNext()) {
				String tableName = c.getString(0);
				// don't drop the system table
				if (tableName.startsWith("sqlite_")) {
					continue;
				}
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
			}
			// Reached only if every drop succeeded. Otherwise endTransaction rolls back all the
			// drops.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.endTransaction();
		}
		// The deletion runs on its own thread, so dropTables returns before the directory at
		// AppData.path is removed.
		new Thread(){
			public void run() {
				UtilFileManage.delete(new File(AppData.path));
				super.run();
			}
		}.start();
	}
}
