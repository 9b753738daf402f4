/*
 * Opens the app's SQLite database, building its tables through TableFactory when the database is
 * first created and dropping and rebuilding them on a version change.
 */
package com.telrador.sds.client.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class name DBHelper <br/>
 * 数据库帮助类 描述： 创建下载和统计表 <br/>
 * Package com.telrador.sds.client.base.db <br/>
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "sds_kids.db";
	public static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TableFactory.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade rebuilds the tables instead of migrating them, so raising DATABASE_VERSION
		// discards the rows held in these tables.
		TableFactory.dropTables(db);
		TableFactory.createTables(db);
	}

}
