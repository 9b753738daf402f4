/*
 * Runs a request for a fragment and turns its outcome into result-listener callbacks.
 * executePrivate stores the fragment, param and listener in fields and then calls onExecute, from
 * which the helpers below are used. The helpers report each outcome by posting a numeric code to
 * baseHandler, which calls the listener on the handler's thread. getResultWeb resolves the action
 * to a URL through a static map shared by every manager, fetches the user id first when none is
 * known, posts param and parses the reply. A success status posts nothing, so success reaches the
 * listener only through sendDataSuccess.
 */
package com.telrador.sds.client.base.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.init.CApiAddressResult;
import com.telrador.kids.base.vo.client.init.CApiAddressVO;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.base.KidsApplication;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.base.listener.IResultListener;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.utils.UtilFileManage;
import com.telrador.sds.client.utils.UtilGsonTransform;
import com.telrador.sds.client.utils.UtilHttp;
import com.telrador.sds.client.utils.UtilSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseManager extends BaseAbstractManager {
	/**
	 * Created with no Looper, so it binds to the looper of the thread that constructs the manager
	 * and delivers callbacks there. Codes: 100 is success with a Serializable under "data", 200 is
	 * failure with a String, 300 is user invalid, 400 and 700 are connection errors, and 600 is
	 * ignored. Code 404 and any unknown code fall to the default Handler method, which does
	 * nothing.
	 */
	private Handler baseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops the callback once the fragment is null or marked shouldClear, so a late reply
			// does not reach the listener.
			if (baseFragment == null || baseFragment.shouldClear)
				return;

			Bundle b = msg.getData();
			switch (msg.what) {
			case 100:
				resultListener.onSuccess(b.getSerializable("data"));
				break;
			case 200:
				resultListener.onFailure(b.getString("data"));
				break;
			case 300:
				resultListener.onUserInvalid();
				break;
			case 400:
				resultListener.onConnectionError();
				break;
			case 700:
				resultListener.onConnectionError();
				break;
			case 600:
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	public IResultListener resultListener;
	private CBaseResult failureSent;
	public CBaseParam param;
	public KidsFragment baseFragment ;
	
	@Override
	public void executePrivate(KidsFragment baseFragment,
			CBaseParam param, IResultListener resultListener) {
		// Any exception from the subclass's onExecute is reported to the listener as a failure.
		try {
			this.resultListener = resultListener;
			this.baseFragment = baseFragment;
			if (this.resultListener == null) {
				// A null listener is replaced by a BaseResultListener bound to the fragment, so
				// the handler can call resultListener without null checks.
				this.resultListener = new BaseResultListener(baseFragment);
			}
			this.param = param;
			// The fields must be set before this call, because the helpers read param and the
			// handler reads resultListener.
			this.onExecute();

		} catch (Exception e) {
			Message msg = baseHandler.obtainMessage(200);
			msg.getData().putString("data", e.getMessage());
			baseHandler.sendMessage(msg);
		}
	}

	public SQLiteDatabase getDBWriter(){
		return DBConnectManager.getDBWriter();
	}
	public SQLiteDatabase getDBReader(){
		return DBConnectManager.getDBReader();
	}
	/**
	 * 获取本地保存数据
	 * 
	 * @return 统一返回Result数据
	 */
	protected <T extends CBaseResult> T getResultLocal(String action, Class<T> cla) {
		if (param == null) {
			return null;
		}
		CBaseResult result = null;
		// Each user has a folder: AppData.filePath followed by the user id, with the action as the
		// file name. For example, user 42 and action X read file X in folder filePath + "42".
		String json = UtilFileManage.readSDData(AppData.filePath + param.getBaseInfo().getUser_id(), action);
		try {
			result = (CBaseResult) UtilGsonTransform.fromJson(json, cla);
		} catch (Exception e) {
			// On a parse failure the handler ignores code 600 and the method returns null.
			baseHandler.sendEmptyMessage(600);
		}
		return (T) result;
	}

	/**
	 * 设置SD卡本地数据
	 * 
	 * @param action
	 *            ,按 action+UserID 文件夹形式保存
	 * 
	 * @param json
	 */
	public void setResultLocal(String action, String json) {

		// A null json is skipped; param must already be set, since its user id picks the folder.
		if (json != null) {

			UtilFileManage.writeSDData(AppData.filePath + param.getBaseInfo().getUser_id(), action, json);
		}
	}

	/**
	 * 获取远程服务器数据
	 * 
	 * @return 统一返回Result数据
	 */
	public <T extends CBaseResult> T getResultWeb(String action, Class<T> cla) {
		CBaseResult result = getResultWebPrviate(action, cla);
		// Never returns null. A missing result becomes a new instance of cla marked sys_error with
		// systemTime 0, or a bare CBaseResult if cla cannot be instantiated.
		if (result == null) {
			try {
				result = (CBaseResult) cla.newInstance();
			} catch (InstantiationException e) {
				result = new CBaseResult();
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				result = new CBaseResult();
				e.printStackTrace();
			}
			result.setStatusCode("sys_error");
			result.setSystemTime(0);
		}
		return (T) result;
	}

	/**
	 * 获取远程服务器数据
	 * 
	 * @return 统一返回Result数据
	 */
	private CBaseResult getResultWebPrviate(String action, Class cla) {
		if (param == null) {
			return null;
		}
		CBaseResult result = null;
		String url = getUrl(action);
		if (url == null) {
			// The handler has no case for 404, so an unknown action produces no callback. The
			// caller only sees the sys_error result that getResultWeb builds.
			this.baseHandler.sendEmptyMessage(404);
			return result;
		} else {
			// 添加用户信息 // 如果是第一次运行无id调用获取
			if (param.getBaseInfo().getUser_id() == 0 || StaticConstant.getUserInfoResult() == null) {

				// May set param's user id, so the request posted below carries it.
				getUserInfo();
			}
		}
		String json;
		// Starts as a canned not_connection reply. It is kept when isConnection is false, so an
		// offline call goes through the same parsing and ends in code 700.
		json = "{\"statusCode\":\"not_connection\",\"statusCodeInfo\":\"\u6ca1\u6709\u5f00\u542f\u7f51\u7edc\u8fde\u63a5\",\"systemTime\":0}";
		if (this.isConnection()) {
			json = UtilHttp.postData(url, param);

		}

		try {
			// A null or very short reply, under 10 characters (for example an empty body), is
			// replaced by a canned sys_error reply, which then posts code 200.
			if (json==null||json.length() < 10) {
				json = "{\"statusCode\":\"sys_error\",\"statusCodeInfo\":\"\u7cfb\u7edf\u9519\u8bef\",\"systemTime\":0}";

			}
			result = (CBaseResult) UtilGsonTransform.fromJson(json, cla);

		} catch (Exception e) {
			// On a parse failure result stays null and the handler ignores code 600, so no
			// callback fires.
			baseHandler.sendEmptyMessage(600);
			
		}
		if (result != null) {
			// Every parsed reply updates the stored last time, including the 0 carried by the
			// canned replies.
			StaticConstant.setLATELY_UP_TIME(result.getSystemTime());
			// Each non-success status maps to exactly one handler code.
			if ("sys_error".equals(result.getStatusCode())) {
				Message msg = new Message();
				msg.what = 200;
				Bundle b = new Bundle();
				b.putSerializable("data", result.getStatusCodeInfo());
				msg.setData(b);
				baseHandler.sendMessage(msg);
			} else if ("userInvalid".equals(result
					.getStatusCode())) {
				baseHandler.sendEmptyMessage(300);

			} else if ("net_error".equals(result.getStatusCode())) {
				baseHandler.sendEmptyMessage(400);
				// LATELY_UP_TIME was already set above, so this reset only changes what the caller
				// receives.
				result.setStatusCode("net_error");
				result.setSystemTime(0);
			} else if("failure".equals(result.getStatusCode())){
				// Passing through sendDataFailure means the same result object is reported once,
				// even if the subclass passes it there again.
				sendDataFailure(result);
			} else if("not_connection".equals(result.getStatusCode())){
				
				baseHandler.sendEmptyMessage(700);
				
			}
			else if (!result.getStatusCode().equals("success")) {
				Message msg = new Message();
				msg.what = 200;
				Bundle b = new Bundle();
				b.putSerializable("data", result.getStatusCodeInfo());
				msg.setData(b);
				baseHandler.sendMessage(msg);
			}
		}
		return result;
	}

	/**
	 * 处理成功数据，回调给result监听
	 */
	public void sendDataSuccess(CBaseResult result) {
		Message msg = new Message();
		msg.what = 100;
		Bundle b = new Bundle();
		// The result travels as a Serializable in the bundle and reaches onSuccess on the
		// handler's thread.
		b.putSerializable("data", result);
		msg.setData(b);
		baseHandler.sendMessage(msg);
	}
	public void sendDataFailure(CBaseResult result) {
		// getResultWeb already reports a failure result; a manager that reports it again is not heard twice.
		if (result == failureSent) {
			return;
		}
		// Only the last reported result is remembered, and the check is by reference, so an equal
		// but distinct result is still sent.
		failureSent = result;
		Message msg = new Message();
		msg.what = 200;
		Bundle b = new Bundle();
		b.putString("data", result.getStatusCodeInfo());
		msg.setData(b);
		baseHandler.sendMessage(msg);
	}
	/**
	 * 发送网络中断消息
	 * @param action
	 * @param param
	 */
	public void sendNetError(String action,CBaseParam param) {
		Message msg = new Message();
		msg.what = 400;
		Bundle b = new Bundle();
		// For code 400 the handler only calls onConnectionError; the action and param in this
		// bundle are not passed on.
		b.putString("action", action);
		b.putSerializable("param", param);
		msg.setData(b);
		baseHandler.sendMessage(msg);
	}

	/**
	 * 处理网络错误连接，回调给result监听
	 */
	public void sendConnectionError(CBaseResult result) {
		// Posts code 700, which reaches onConnectionError the same way as code 400.
		this.baseHandler.sendEmptyMessage(700);
	}

	/**
	 * 获取URL
	 * @param action
	 * @return
	 */
	private String getUrl(String action) {
		// The flag is set before fetching, so the map is built once per process, even when it
		// comes from the fallbacks, until URL_HASGET is cleared or UrlMap becomes null.
		if (StaticConstant.UrlMap == null || !AppData.URL_HASGET) {
			AppData.URL_HASGET = true;
			CBaseParam param1 = new CBaseParam();
			// Only the base info is sent; param must be non-null here.
			param1.setBaseInfo(param.getBaseInfo());// 添加基本参数

			String json = null;
			if (isConnection()) {
				json = UtilHttp.postData(AppData.URL_MAP_WEB, param1);

			}
			CApiAddressResult urlResult = null;
			try {
				urlResult = (CApiAddressResult) UtilGsonTransform.fromJson(
						json, CApiAddressResult.class);
				// Fallback order: the network reply, then the copy saved in filePath under
				// getApiAddress, then the built-in AppData.URL_MAP_DEF. A success from the network
				// is saved as that copy.
				if (urlResult == null
						|| !"success".equals(urlResult
								.getStatusCode())) {
					json = UtilFileManage.readSDData(AppData.filePath,
							"getApiAddress");
					urlResult = (CApiAddressResult) UtilGsonTransform.fromJson(
							json, CApiAddressResult.class);
					if (urlResult == null
							|| !"success".equals(urlResult
									.getStatusCode())) {
						json = AppData.URL_MAP_DEF;
						urlResult = (CApiAddressResult) UtilGsonTransform
								.fromJson(json, CApiAddressResult.class);
					}
				} else {

					UtilFileManage.writeSDData(AppData.filePath,
							"getApiAddress", json);
				}
			} catch (Exception e) {
				// Any exception, such as a parse or cast error, goes straight to the built-in map.
				json = AppData.URL_MAP_DEF;
				urlResult = (CApiAddressResult) UtilGsonTransform.fromJson(
						json, CApiAddressResult.class);
			}

			Map<String, String> urlMap = new HashMap<String, String>();

			for (CApiAddressVO vo : urlResult.getApiAddressList()) {
				// Titles become keys; a repeated title keeps the last path.
				urlMap.put(vo.getTitle(), vo.getPath());
			}

			StaticConstant.UrlMap = urlMap;
		}
		// Returns null for an action with no entry, which getResultWebPrviate turns into code 404.
		return StaticConstant.UrlMap.get(action);
	}

	/**
	 * 获取userId 同时 存入StaticConstant 和精简配置文件
	 * @return
	 */
	public CUserInfoResult getUserInfo() {
		String json = null;
		String action = "SDS_AUTO_REGISTER";
		String actionName = "LocalUserInfo";
		if (isConnection()) {
			// Goes through getUrl, so this call can also trigger loading the URL map.
			json = UtilHttp.postData(getUrl(action), param);
		}
		CUserInfoResult result = null;
		try {
			result = (CUserInfoResult) UtilGsonTransform.fromJson(json,
					CUserInfoResult.class);
		} catch (Exception e) {
		}
		if (result != null
				&& "success".equals(result.getStatusCode())
				&& result.getUserInfo() != null) {
			// A success updates the new id in three places: the UserId preference, the static user
			// info and param.
			UtilSharedPreferences.getInstance(baseFragment.mContext)
					.setInt("UserId", result.getUserInfo().getUser_id());
			StaticConstant.setUserInfoResult(result);
			param.getBaseInfo().setUser_id(result.getUserInfo().getUser_id());
			// Saves under the user folder of the id just set above.
			setResultLocal(actionName, json);
		}

		// Without a usable reply, the saved copy is read from the folder of the id currently in
		// param. With id 0 that folder is filePath followed by 0.
		if (result == null || result.getUserInfo() == null) {
			result = (CUserInfoResult) getResultLocal(actionName,
					CUserInfoResult.class);

			if (result != null) {
				UtilSharedPreferences.getInstance(baseFragment.mContext)
						.setInt("UserId", result.getUserInfo().getUser_id());
				StaticConstant.setUserInfoResult(result);

				param.getBaseInfo().setUser_id(result.getUserInfo().getUser_id());
			}

		}
		return result;
	}

	/**
	 * @return 判断是否网络连接
	 */
	private boolean isConnection() {

		try {
			ConnectivityManager con = (ConnectivityManager) KidsApplication
					.getInstance().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = con.getActiveNetworkInfo();

			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// If looking up the service throws, the network is assumed up, so the request is still
			// attempted.
			return true;
		}
	}
}
