/*
 * Singleton access to the downloads table, used by DownloadTask to check, insert, read, update and
 * delete the progress row for a URL. Every method except getInstance and closeDB runs under one
 * static lock, so statements from the download thread and other threads don't interleave. Rows are
 * matched by URL alone, and reads use the first matching row. The insert, update and delete
 * methods close the database when done, and the next call reopens it through the helper.
 */
package com.rensabex.mediaplayer.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DownloadDBManager {

	private DBHelper dbHelper;
	
	private static DownloadDBManager mInstance;
	/**
	 * Shared by singleton creation and by every database method.
	 */
	private static Object mLock = new Object();
	private static final String TAG = "DBManager";
	private DownloadDBManager(Context context) {
		dbHelper = new DBHelper(context);
	}
	
	/**
	 * The Context from the first call builds the helper; later calls ignore their argument.
	 */
	public static DownloadDBManager getInstance(Context context){
		if(mInstance==null){
			synchronized (mLock) {
				mInstance=new DownloadDBManager(context);
			}
		}
		return mInstance;
	}

	
	/**
	 * Returns true when at least one row has the URL, and then also logs that row's stored fields
	 * by column index.
	 */
	public boolean isExistDownloadInfo(DownloadInfo downloadInfo){
		synchronized (mLock) {
			boolean isExist=false;
			SQLiteDatabase db = dbHelper.getReadableDatabase(); 
			String where = DBHelper.DATABESE_TABLE_KEY_URL+"=?";
			String url=downloadInfo.getUrl();
			Cursor cursor = db.rawQuery("select * from " + DBHelper.DATABASE_TABLE + " where "+where, new String[] {url}); 
			cursor.moveToFirst();
			int cnt = cursor.getCount();
			if( cnt <= 0){
				Log.w(TAG, "Download Task not exist in table");
				isExist=false;
				cursor.close();
			}else{
				Log.d(TAG, "found Task In DB "+cnt);
				StringBuilder tmp = new StringBuilder(); 
				tmp.append("URL:"+cursor.getString(1));
				tmp.append("\n\ufffd\u013c\ufffd\ufffd\ufffd\u0421\ufffd\ufffd"+cursor.getInt(2));
				tmp.append("\n\ufffd\ufffd\u027d\ufffd\u0223\ufffd"+cursor.getInt(3));
				tmp.append("\n\ufffd\u6d22\u03bb\ufffd\u00e3\ufffd"+cursor.getString(4));
				Log.d(TAG, tmp.toString());
				cursor.close();
				isExist=true;
			}
			
			return isExist;
		}
	}
	
	/**
	 * Inserts without looking for an existing row. A failed insert is only logged, and the
	 * transaction is still marked successful.
	 */
	public void addDownloadInfo(DownloadInfo downloadInfo){
		synchronized (mLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(db!=null){
				db.beginTransaction();
				try{
					ContentValues contentValues = new ContentValues();
					contentValues.put(DBHelper.DATABESE_TABLE_KEY_URL, downloadInfo.getUrl());
					contentValues.put(DBHelper.DATABESE_TABLE_KEY_FILESIZE, downloadInfo.getFileSize());
					contentValues.put(DBHelper.DATABESE_TABLE_KEY_COMPLETESIZE, downloadInfo.getCompleteSize());
					contentValues.put(DBHelper.DATABESE_TABLE_KEY_FILEPATH, downloadInfo.getFilePath());
					if(db.insert(DBHelper.DATABASE_TABLE, null, contentValues) <= 0){
						Log.w(TAG, "Insert Download table failed!");
					}else{
						Log.d(TAG, "successd insert Task in DB");
					}
					db.setTransactionSuccessful();
				}catch(Exception e){
					Log.e(TAG, "Exception in Insert Task in DB!");
				}finally{
					// endTransaction commits only if setTransactionSuccessful ran; an exception
					// before it rolls the insert back.
					if(db != null && db.inTransaction()){
						try{
							db.endTransaction();
							db.close();
						}catch(Exception e){
							
						}
					}
				}
			
			}
		}
	}
	
	/**
	 * When no row matches or the query throws, returns the object from the no-argument
	 * constructor, so the result is never null.
	 */
	public DownloadInfo getDownloadInfo(String url){
		synchronized (mLock) {
			DownloadInfo downloadInfo = new DownloadInfo();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(db!=null){
				try{
					Cursor cursor = db.query(DBHelper.DATABASE_TABLE, 
							new String[] {
									DBHelper.DATABESE_TABLE_KEY_URL,
									DBHelper.DATABESE_TABLE_KEY_FILESIZE,
									DBHelper.DATABESE_TABLE_KEY_COMPLETESIZE,
									DBHelper.DATABESE_TABLE_KEY_FILEPATH,
							}, DBHelper.DATABESE_TABLE_KEY_URL+" = ?", new String[] { url }, null, null, null);
					cursor.moveToFirst();
					if(cursor.getCount() > 0){
						// The projection order is url, filesize, completesize, filepath, so index
						// 3 is the path and 1 and 2 are the sizes, in the constructor's argument
						// order.
						downloadInfo = new DownloadInfo(cursor.getString(0), cursor.getString(3), cursor.getInt(1), cursor.getInt(2));
					}
					cursor.close();
				}catch(Exception e){
					Log.e(TAG, "Get Download Info Exception!"+e.getMessage());
				}
			}
			return downloadInfo;
		}
	}
	
	/**
	 * Overwrites the sizes and path of every row with this URL; an unknown URL changes nothing.
	 */
	public void updateDownloadInfo(DownloadInfo downloadInfo){
		synchronized (mLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(db!=null){
				db.beginTransaction();
				try{
					ContentValues contentValues = new ContentValues();
					contentValues.put(DBHelper.DATABESE_TABLE_KEY_FILESIZE, downloadInfo.getFileSize());
					contentValues.put(DBHelper.DATABESE_TABLE_KEY_COMPLETESIZE, downloadInfo.getCompleteSize());
					contentValues.put(DBHelper.DATABESE_TABLE_KEY_FILEPATH, downloadInfo.getFilePath());
					db.update(DBHelper.DATABASE_TABLE, contentValues, DBHelper.DATABESE_TABLE_KEY_URL+" = ?", new String[] { downloadInfo.getUrl() });
					db.setTransactionSuccessful();
				}catch(Exception e){
					
				}finally{
					if(db != null && db.inTransaction()){
						try{
							db.endTransaction();
							db.close();
						}catch(Exception e){
							
						}
					}
				}
			
			}
		}
	}
	
	public void closeDB(){
		dbHelper.close();
	}
	
	/**
	 * Removes all rows for the URL without a transaction, then closes the database.
	 */
	public void delDownloadInfo(DownloadInfo info){
		synchronized (mLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(DBHelper.DATABASE_TABLE, DBHelper.DATABESE_TABLE_KEY_URL+" = ? ", new String[]{ info.getUrl() });
			db.close();
		}
	}

}
