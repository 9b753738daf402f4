/*
 * Runs as a started Android service that turns intents into download commands, and turns download
 * events back into broadcasts and database writes. Each start intent carries an action code under
 * "MSG" and a CDownLoadParam under "Param". A down request passes network checks before going to
 * the shared HttpDownloader, and a stop request pauses the listed programs. Worker threads report
 * through DownLoadListener, which posts a Message to handler so broadcasts are sent from the main
 * thread, and which stores sizes through saveDownload.
 */
package com.telrador.sds.client.download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.telrador.kids.base.vo.client.other.CPlayAndDownStatisticsParam;
import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.constant.SettingInfo;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.download.controller.DownNotification;
import com.telrador.sds.client.download.dao.DownLoadDao;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.DownloadProgramVO;
import com.telrador.sds.client.utils.UtilNetStatus;
import com.telrador.sds.client.vo.DownNotificationVO;

import java.util.List;

/**
 * 异步下载服务
 */
public class DownLoadService extends Service {

	private HttpDownloader downloader;

	private DownNotification downNotification;

	/**
	 * Broadcast action for status updates. Each broadcast carries an int "Type" equal to one of
	 * the Handler constants, and a "Data" bundle that holds the DownloadProgramVO under the key
	 * "DownloadProgramVO".
	 */
	public static final String DownLoadServiceStatus = "com.telrador.download.DownLoadServiceStatus";

	/**
	 * These values serve as Message.what and also as the broadcast "Type"; handler maps each one
	 * to the same number.
	 */
	public static final int HandlerStart = 1;
	public static final int HandlerProgress = 2;
	public static final int HandlerComplete = 3;
	public static final int HandlerError = 4;

	/**
	 * Values expected in the "MSG" int extra of a start intent. Any other value is ignored,
	 * including the default 0 when the extra is absent.
	 */
	public static final int ACTION_DOWN = 1;
	public static final int ACTION_STOP = 2;
	public static final int ACTION_REMOVE = 3;

	/**
	 * Returning null means the service cannot be bound, so it is driven only through startService
	 * intents.
	 */
	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// getInstance keeps the first listener it was given. If the downloader already exists from
		// an earlier service instance, the listener created here is not used.
		this.downloader = HttpDownloader.getInstance(new DownLoadListener());
		this.downNotification = DownNotification.getInstance(this);
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		// A null intent is skipped entirely, including the call to super.
		if (intent != null) {
			int msg = intent.getIntExtra("MSG", 0);
			CDownLoadParam param = (CDownLoadParam) intent
					.getSerializableExtra("Param");
			if (msg == ACTION_DOWN) {
				downAction(param);
			} else if (msg == ACTION_STOP) {
				stopAction(param);

			} else if (msg == ACTION_REMOVE) {
				removeAction(param);
			}
			super.onStart(intent, startId);
		}
	}

	/**
	 * The default implementation forwards each start to onStart, which is where the intent is
	 * read.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public boolean isRun = false;

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Starts a download only when there is a connection, and only on wifi when the wifi-only
	 * setting is on. Otherwise it shows a long toast and drops the request without queueing it. A
	 * null param is ignored.
	 */
	private void downAction(final CDownLoadParam param) {
		if (param != null) {

			if (!UtilNetStatus.isHasConnection()) {
				Toast.makeText(this, "没有网络无法下载！", Toast.LENGTH_LONG).show();
			} else {
				if (SettingInfo.getInstance(this).isWifiRemind()) {
					if (!UtilNetStatus.isWifiConnection()) {
						Toast.makeText(this, "您已经设置了仅wifi环境下，播放下载！",
								Toast.LENGTH_LONG).show();
					} else {
						downloader.download(param);
					}
				} else {
					downloader.download(param);
				}
			}
		}
	}

	/**
	 * Pauses every program in the param's book list. pauseDownload also drops each program from
	 * the downloader's queues, so it stays stopped until a new down request arrives.
	 */
	private void stopAction(final CDownLoadParam param) {
		if (param != null) {
			List<DownloadProgramVO> list = param.getDownloadBookVO()
					.getProgramList();
			downloader.pauseDownload(list);
		}
	}

	private void removeAction(CDownLoadParam param) {

	}

	private void downLoading() {

	}

	/**
	 * 异步下载的类重写接口方法
	 */
	public class DownLoadListener implements IDownLoadListener {

		@Override
		public void onStart(DownloadProgramVO vo) {
			// Called on a DownloadThread worker. The Message hands the VO to handler so that the
			// broadcast is sent from the handler's thread.
			Message message = new Message();
			message.what = DownLoadService.HandlerStart;
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadProgramVO", vo);
			message.setData(bundle);
			handler.sendMessage(message);
			// Writes both the file size and the completed size, so the stored total is known
			// before any progress arrives.
			saveDownload(vo, true);
		}

		@Override
		public void onProgress(DownloadProgramVO vo) {

			// Progress is only broadcast. The database keeps the sizes from the last start,
			// complete or error call.
			Message message = new Message();
			message.what = DownLoadService.HandlerProgress;
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadProgramVO", vo);
			message.setData(bundle);
			handler.sendMessage(message);
		}

		@Override
		public void onComplete(DownloadProgramVO vo) {
			Message message = new Message();
			message.what = DownLoadService.HandlerComplete;
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadProgramVO", vo);
			message.setData(bundle);
			handler.sendMessage(message);
			// 判断此次任务是否已下载完成
			if (vo.getCompleteSize() >= vo.getFileSize()) {
				// onComplete also arrives when a worker stops early after a pause. Only a complete
				// size at least equal to the file size frees the task's slot and marks status 4.
				// For example, 10000 of 10000 bytes passes, while 6000 of 10000 leaves the status
				// the worker set.
				downloader.completeDownload(vo);
				vo.setStatus(4);
			}
			// The file size is written only for a finished task; otherwise only the completed size
			// is stored.
			saveDownload(vo, vo.getStatus() == 4);

			// This statistics record is built on each onComplete call, whether or not the size
			// check passed. Sex and age are filled in only when user info is loaded.
			CPlayAndDownStatisticsParam tocount = new CPlayAndDownStatisticsParam();
			if (StaticConstant.getUserInfoResult() != null
					&& StaticConstant.getUserInfoResult().getUserInfo() != null) {
				tocount.setUser_sex(StaticConstant.getUserInfoResult()
						.getUserInfo().getSex());
				tocount.setUser_age(StaticConstant.getUserInfoResult()
						.getUserInfo().getAge());
			}
			tocount.setType(1);
			tocount.setDown_status(1);
			tocount.setAlbum_id(vo.getAlbum_id());
			tocount.setPrograms_id(vo.getProgram_id());
			// The record goes out as a broadcast under "data", so the receiver for this action
			// does the counting.
			Intent downcontIntent = new Intent(
					"TOCOUNTDOWNACTION");
			Bundle budown = new Bundle();
			budown.putSerializable("data",
					tocount);
			downcontIntent.putExtras(budown);
			sendBroadcast(downcontIntent);

			// Shows the completion notification with the album id, program id and program name.
			DownNotificationVO nvo = new DownNotificationVO();
			nvo.setAlbumID(vo.getAlbum_id());
			nvo.setProgramID(vo.getProgram_id());
			nvo.setProgramName(vo.getProgram_name());

			DownNotification.completeNotification(nvo);
		}

		@Override
		public void onError(DownloadProgramVO vo) {
			Message message = new Message();
			message.what = DownLoadService.HandlerError;
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadProgramVO", vo);
			message.setData(bundle);
			handler.sendMessage(message);
			// An error frees the task's slot so the scheduler can start the next waiting entry.
			// Then status 3 and both sizes are saved.
			downloader.completeDownload(vo);
			vo.setStatus(3);
			saveDownload(vo, true);
		}
	}

	/**
	 * 下载状态和大小写入数据库，没有打开下载相关页面时也要保存
	 */
	private void saveDownload(DownloadProgramVO vo, boolean status) {
		// Opens the shared database connection on each call and closes it in finally. Any failure
		// is only printed, so the caller never learns that a write was lost.
		try {
			DBConnectManager.initDBConnector(getApplicationContext());
			DownLoadDao downLoadDao = new DownLoadDao();
			if (status) {
				downLoadDao.updateDownFileSize(vo);
			}
			downLoadDao.updateDownCompleteSize(vo);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBConnectManager.closeDB();
		}
	}

	private void addTongji(String albumid, String programid) {

	}

	/**
	 * Created with the no-argument constructor during service construction on the main thread, so
	 * it runs on the main looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			int flag = msg.what;
			Intent intent = new Intent();
			intent.setAction(DownLoadServiceStatus);
			switch (flag) {

			case HandlerStart:
				intent.putExtra("Type", 1);
				intent.putExtra("Data", data);
				sendBroadcast(intent);
				break;
			case HandlerProgress:
				intent.putExtra("Type", 2);
				intent.putExtra("Data", data);
				sendBroadcast(intent);
				break;
			case HandlerComplete:
				intent.putExtra("Type", 3);
				intent.putExtra("Data", data);
				sendBroadcast(intent);
				break;
			case HandlerError:
				intent.putExtra("Type", 4);
				intent.putExtra("Data", data);
				sendBroadcast(intent);
				break;
			// Any other what value sends no broadcast.
			default:
				super.handleMessage(msg);
			}
		}
	};

}
