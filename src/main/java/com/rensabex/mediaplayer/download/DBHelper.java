/*
 * Creates the SQLite database that stores download progress: one table with a URL, total size,
 * bytes written and local file path per row. DownloadDBManager opens the database only through
 * this helper.
 */
package com.rensabex.mediaplayer.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper{

	public static final String DATABASE_NAME = "vitng_download.db";
	public static final String DATABASE_TABLE = "downloads";
	
	public static final String DATABESE_TABLE_KEY_ID = "_id";
	public static final String DATABESE_TABLE_KEY_URL = "url";
	public static final String DATABESE_TABLE_KEY_FILESIZE = "filesize";
	public static final String DATABESE_TABLE_KEY_COMPLETESIZE = "completesize";
	public static final String DATABESE_TABLE_KEY_FILEPATH = "filepath";
	
	
	public DBHelper(Context context) {
		// Schema version 1; the framework runs onCreate the first time the database file is
		// opened.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("dbhelper", "Create table Downloads");
		// Column order _id, url, filesize, completesize, filepath matters: isExistDownloadInfo
		// reads select * results by indices 1 to 4.
		StringBuilder sb = new StringBuilder();
		sb.append("create table "+DATABASE_TABLE+" (");
		sb.append(DATABESE_TABLE_KEY_ID+" integer PRIMARY KEY AUTOINCREMENT, ");
		sb.append(DATABESE_TABLE_KEY_URL+" char, ");
		sb.append(DATABESE_TABLE_KEY_FILESIZE+" interger, ");
		sb.append(DATABESE_TABLE_KEY_COMPLETESIZE+" interger, ");
		sb.append(DATABESE_TABLE_KEY_FILEPATH+" char )");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
