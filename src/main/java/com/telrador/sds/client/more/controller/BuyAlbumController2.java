/*
 * Buys an album without ActionController. A background thread checks connectivity, posts the
 * parameter over HTTP and parses the reply into a CBaseResult, while a Handler carries UI work
 * back as numbered messages. The handler owns the progress dialog: it creates the dialog on first
 * use and dismisses it for messages 1, 600 and 700.
 */
package com.telrador.sds.client.more.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.telrador.kids.base.vo.client.album.CBuyAlbumParam;
import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsApplication;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.utils.UtilGsonTransform;
import com.telrador.sds.client.utils.UtilHttp;
import com.telrador.sds.client.view.LoaddingDialog;
import com.telrador.sds.client.view.MyToast;
import com.telrador.sds.client.view.PayToastDialog2;

/**
 * 
 * 类名称：BuyAlbumController2
 * 类描述：精品专辑详情订阅按钮时赋值给content
 */
public class BuyAlbumController2 {
	
	private Context mContext;
	private PayToastDialog2 payToastDialog;
	private CBaseResult baseResult;
	public LoaddingDialog mProgressDialog;
	
	/**
	 * 构造方法
	 */
	public BuyAlbumController2(Context context, PayToastDialog2 payToastDialog) {
		this.mContext = context;
		this.payToastDialog = payToastDialog;
	}
	
	/**
	 * This Handler is created with no Looper argument, so it is bound to the thread that
	 * constructs the controller. Messages sent from the worker thread run there, which is where
	 * the dialog and toasts are touched.
	 */
	private Handler baseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//开始启动界面
			case -1:
				// The dialog is built once and reused by later purchases from the same controller.
				if (mProgressDialog == null) {
					mProgressDialog = new LoaddingDialog(mContext,
							R.style.loadProgressDialog);
				}
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				MyToast myToast = new MyToast(mContext);
				myToast.setText("没有开启网络连接");
				myToast.show();
				break;
			case 1:
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
					//显示数据界面
					payToastDialog.onSuccess();
					
				break;

			case 600:
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				// 系统错误
				MyToast dataToast = new MyToast(mContext);
				dataToast.setText("系统错误");
				dataToast.show();

				break;
			case 700:
				if (mProgressDialog != null)
					mProgressDialog.dismiss();

				// 网络错误
				MyToast connectionToast = new MyToast(mContext);
				connectionToast.setText("没有开启网络连接");
				connectionToast.show();

				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	
	/**
	 * 启动一个线程，判断网络状态及返回服务器数据
	 * 
	 * @param param
	 */
	public void sendByDate(final CBuyAlbumParam param) {
		new Thread() {
			@Override
			public void run() {
				// Message -1 is queued before any network work, so the dialog appears first.
				baseHandler.sendEmptyMessage(-1);

				String json;
				if (isConnection()) {
					json = UtilHttp.postData(StaticConstant.UrlMap.get("SDS_BUY_ALBUM"), param);
				} else {
					// When offline, a fixed JSON with status not_connection is parsed in place of
					// a server reply, after message 700 has been queued.
					baseHandler.sendEmptyMessage(700);
					// 网络问题，给定一个标记值
					json = "{\"statusCode\":\"not_connection\",\"statusCodeInfo\":\"没有开启网络连接\",\"systemTime\":0}";
				}
				try {

					// A null reply, or one shorter than 10 characters (for example an empty body
					// of length 0), is replaced by a sys_error JSON before parsing.
					if (json == null || json.length() < 10) {
						json = "{\"statusCode\":\"sys_error\",\"statusCodeInfo\":\"系统错误\",\"systemTime\":0}";
					}
					baseResult = UtilGsonTransform.fromJson(json,
							CBaseResult.class);

				} catch (Exception e) {
					// Only a parse exception sends message 600; a sys_error JSON that parses
					// cleanly sends no further message.
					baseHandler.sendEmptyMessage(600);
				}
				super.run();
			}
		}.start();
	}

	/**
	 * 网络连接判断
	 * 
	 * @return
	 */
	private boolean isConnection() {
		// Returns true when an active network is available. An Exception during the lookup also
		// yields true, so the post is attempted. Any other Throwable yields the current value,
		// which is false.
		boolean netSataus = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) KidsApplication
					.getInstance().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				netSataus = true;
			}
		} catch (Exception e) {
			return true;

		} catch (Throwable e) {
			return netSataus;
		}
		return netSataus;
	}
	
}
