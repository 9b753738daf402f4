/*
 * Runs one background thread that drains a local statistics queue, posting each queued play or
 * download record to the server. Each pass waits while there is no network (60 s) or while
 * StaticConstant.UrlMap is still null (30 s). It then opens the database, reads one row through
 * StatisticsDao, turns its stored text into a request parameter and posts it to the
 * SDS_PLAY_AND_DOWN_STATISTICS address. Depending on the reply, the row is deleted, or deleted and
 * inserted again for a later attempt, and the thread pauses before the next pass.
 */
package com.telrador.sds.client.statistics.controller;

import android.content.Context;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.other.CPlayAndDownStatisticsParam;
import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.statistics.dao.StatisticsDao;
import com.telrador.sds.client.utils.UtilGsonTransform;
import com.telrador.sds.client.utils.UtilHttp;
import com.telrador.sds.client.utils.UtilNetStatus;
import com.telrador.sds.client.vo.StatisticsInfoVo;

/**
 * 启动统计进程Controller
 * 
 */
public class StartStatisticsTaskController {
	private Context mContext;
	/**
	 * Static, so the thread is shared by every controller instance; a later startStatisticsTask
	 * call finds it set and starts nothing.
	 */
	private static MystatisticsThread mystatisticsThread;
	private StatisticsDao statisticsDao;
	
	public StartStatisticsTaskController(Context cmContext){
		mContext = cmContext;
	}
	
	//开启统计进程
	public void startStatisticsTask(){
		if(mystatisticsThread==null){
			mystatisticsThread = new MystatisticsThread();
			mystatisticsThread.start();
		}
	}

	class MystatisticsThread extends Thread {
		public void run() {
			while(true){
				if (!UtilNetStatus.isHasConnection()) {
					try {
						sleep(60000);
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				if(StaticConstant.UrlMap == null){
					try {
						sleep(30000);
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// The connection is opened at the top of each pass and closed again in each branch
				// below before the loop repeats.
				DBConnectManager.initDBConnector(mContext);
				StatisticsDao dao = new StatisticsDao();
				StatisticsInfoVo tongjiInfo = dao.getNextStatisticsInfo();
				String url = tongjiInfo.getUrl();
				// An empty queue yields a record with no url, so this falls to the last branch,
				// which closes the database and waits 10 s.
				if (url != null && url.length() > 0) {
					CPlayAndDownStatisticsParam tempParam = (CPlayAndDownStatisticsParam) UtilGsonTransform.getParam(url, CPlayAndDownStatisticsParam.class);
					tempParam.setBaseInfo(StaticConstant.getBaseInfo(mContext));
					String jsonData = UtilHttp.postData(StaticConstant.UrlMap.get("SDS_PLAY_AND_DOWN_STATISTICS"), tempParam);
					if (jsonData == null || jsonData.length() <= 0) {
						dao.removeStatisticsInfoById(tongjiInfo);
						dao.saveStatisticsInfo(tongjiInfo); // 网络数据异常时，重新保存到数据库中，待下次重试
						
						try {
							sleep(30000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						DBConnectManager.closeDB();
					} else {
						CBaseResult tempResult = UtilGsonTransform.getEntity(jsonData, CBaseResult.class);
						try {
							// A null status code throws here and lands in the catch below, which
							// re-queues the row; any status other than success drops the row and
							// waits 60 s.
							if (tempResult != null && tempResult.getStatusCode().equals("success")){
								dao.removeStatisticsInfoById(tongjiInfo);
							} else {
								dao.removeStatisticsInfoById(tongjiInfo);
								try {
									sleep(60000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}													
						} catch (Exception e) {
							dao.removeStatisticsInfoById(tongjiInfo);
							dao.saveStatisticsInfo(tongjiInfo); // 网络数据异常时，重新保存到数据库中，待下次重试
							try {
								sleep(30000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}						
							e.printStackTrace();
						} finally {							
							DBConnectManager.closeDB();
						}
					}
				} else {
					DBConnectManager.closeDB();
					try {
						sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}					
				}					
			}
		}
	}
}
