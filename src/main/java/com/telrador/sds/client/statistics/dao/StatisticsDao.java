/*
 * Stores pending statistics records in the statistics_info table: one method inserts a url, one
 * reads a single row, and one deletes a row by its _id. Each body runs under a lock on
 * BaseDao.class, so these calls exclude each other and any other code locking that class.
 */
package com.telrador.sds.client.statistics.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrador.sds.client.base.db.BaseDao;
import com.telrador.sds.client.vo.StatisticsInfoVo;

public class StatisticsDao extends BaseDao {
	// 保存播放统计Statistics信息
	public void saveStatisticsInfo(StatisticsInfoVo statisticsInfoVo) {
		synchronized (BaseDao.class) {
			Cursor cursor = null;
			SQLiteDatabase db = getDBWriter();
			try {
				db.execSQL("insert into statistics_info(url) values (?)", new Object[] { statisticsInfoVo.getUrl() });
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	// 获取数据库下一条
	public StatisticsInfoVo getNextStatisticsInfo() {
		synchronized (BaseDao.class) {
			// When the table is empty or the query fails, the caller gets this fresh object with
			// nothing set by this method, so callers check its url.
			StatisticsInfoVo tempInfo = new StatisticsInfoVo();
			SQLiteDatabase dbReader = getDBReader();
			Cursor cursor = null;
			try {
				cursor = dbReader.rawQuery("select * from statistics_info limit 1", null);
				while (cursor.moveToNext()) {
					tempInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					tempInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return tempInfo;
		}
	}

	// 根据ID删除指定记录
	public boolean removeStatisticsInfoById(StatisticsInfoVo statisticsInfoVo) {
		if (statisticsInfoVo == null || statisticsInfoVo.getId() < -1) {
			return false;
		}
		synchronized (BaseDao.class) {
			Cursor cursor = null;
			int affectLines = 0;
			SQLiteDatabase db = getDBReader();
			try {
				affectLines = db.delete("statistics_info", "_id=?",
						new String[] { statisticsInfoVo.getId() + "" });
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// True only when at least one row with that _id was deleted; a failed delete leaves
			// affectLines at 0.
			if (affectLines > 0) {
				return true;
			} else {
				return false;
			}
		}
	}


}
