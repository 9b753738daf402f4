/*
 * Handles the click broadcasts whose extras MyUmengPushIntentService builds, and reads the "type"
 * extra to decide where to go. The static appIsOpen flag chooses between two paths. One is a cold
 * start through WelcomeActivity, with the target passed as extras. The other jumps into
 * MainActivity with FLAG_ACTIVITY_SINGLE_TOP and a NOTIFICATION_MSG string that names the screen
 * to show.
 */
package com.telrador.sds.client.utils.baidu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.kids.base.vo.client.special.CSpecialListVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.welcome.WelcomeActivity;

public class SDSNotificationReceiver extends BroadcastReceiver {

	/**
	 * Never written in this class, so the rest of the app must keep it current; while it stays
	 * false, every tap takes the cold-start path.
	 */
	public static boolean appIsOpen = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// getInt returns 0 when type is missing, which falls through to default and does
			// nothing; a null bundle also does nothing.
			int type = bundle.getInt("type");
			switch (type) {
			case 1:
				String bidString = bundle.getString("bid");
				if (!appIsOpen) {
					Log.d("TAG", "用户点击打开了通知打开应用");
					Intent i = new Intent(context, WelcomeActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
					// receiver context rather than from an activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					//追加处理，自动播放
					Bundle playBundle = new Bundle();
					// Integer.valueOf throws NumberFormatException when bid is missing or not a
					// number, and the exception propagates out of onReceive.
					playBundle.putInt("bookID", Integer.valueOf(bidString));
					playBundle.putInt("seekPropress", 0);
					playBundle.putInt("type", type);
					playBundle.putBoolean("isBaiDuPush", true);
					i.putExtras(playBundle);
					context.startActivity(i);
				} else {
					//自动播放推送的专辑
					Bundle playBundle = new Bundle();
					playBundle.putInt("bookID", Integer.valueOf(bidString));
					playBundle.putInt("seekPropress", 0);
					playBundle.putInt("type", type);
					Intent playIntent = new Intent(context, MainActivity.class);
					// SINGLE_TOP lets a MainActivity already on top receive this intent instead of
					// a new copy being created; only this path omits isBaiDuPush.
					playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					playIntent.putExtras(playBundle);
					playIntent.putExtra("NOTIFICATION_MSG", "TOPLAYFRAGMENT");
					context.startActivity(playIntent);
				}
				break;
			case 2:
				Intent intent_content = new Intent();
				intent_content.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_content.setAction(Intent.ACTION_VIEW);    
				// Uri.parse throws NullPointerException when the url extra is absent.
				Uri content_url = Uri.parse(bundle.getString("url"));
				intent_content.setData(content_url);    
				context.startActivity(intent_content);
				break;
			case 3:
				// When the app is already open, a type-3 tap does nothing beyond the auto-cancel
				// of the notification.
				if (!appIsOpen) {
					Log.d("TAG", "用户点击打开了通知打开应用");
					Intent i = new Intent(context, WelcomeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
				break;
			case 4:
				if (!appIsOpen) {
					Log.d("TAG", "用户点击打开了通知打开应用");
					Intent i = new Intent(context, WelcomeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else {
					//程序已经启动，发送一个广播
					Intent i = new Intent("BAIDUPUSHDOWN");
					context.sendBroadcast(i);
				}
				break;
			case 5:
				if (!appIsOpen) {
					Log.d("TAG", "用户点击打开了通知打开应用");
					Intent i = new Intent(context, WelcomeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					//追加处理，主界面选中我的收藏标签
					Bundle collectBundle = new Bundle();
					collectBundle.putInt("type", type);
					collectBundle.putBoolean("isBaiDuPush", true);
					i.putExtras(collectBundle);
					context.startActivity(i);
				} else {
					//添加处理，自动跳转到收藏界面
					Bundle collectBundle = new Bundle();
					collectBundle.putInt("type", type);
					collectBundle.putBoolean("isBaiDuPush", true);
					Intent playIntent = new Intent(context, MainActivity.class);
					playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					playIntent.putExtras(collectBundle);
					playIntent.putExtra("NOTIFICATION_MSG", "TOCOLLECTIONFRAMENT");
					context.startActivity(playIntent);
				}
				break;
			case 6:
				if (!appIsOpen) {
					Log.d("TAG", "用户点击打开了通知打开应用");
					Intent i = new Intent(context, WelcomeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					//添加处理，跳转到主界面的CP界面
					Bundle cpBundle = new Bundle();
					cpBundle.putInt("type", type);
					cpBundle.putBoolean("isBaiDuPush", true);
					// The CP is rebuilt from the cp_id and title extras and passed serialized
					// under the key CCPUserBaseVO. A missing cp_id becomes 0. Both paths build it
					// the same way.
					CCPUserBaseVO userBaseVO = new CCPUserBaseVO();
					userBaseVO.setCp_id(bundle.getInt("cp_id"));
					userBaseVO.setNick_name(bundle.getString("title"));
					cpBundle.putSerializable("CCPUserBaseVO", userBaseVO);
					i.putExtras(cpBundle);
					context.startActivity(i);
				} else {
					//发送消息，让主界面处理
					Bundle cpBundle = new Bundle();
					cpBundle.putInt("type", type);
					cpBundle.putBoolean("isBaiDuPush", true);
					CCPUserBaseVO userBaseVO = new CCPUserBaseVO();
					userBaseVO.setCp_id(bundle.getInt("cp_id"));
					userBaseVO.setNick_name(bundle.getString("title"));
					cpBundle.putSerializable("CCPUserBaseVO", userBaseVO);
					Intent cpIntent = new Intent(context, MainActivity.class);
					cpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					cpIntent.putExtras(cpBundle);
					cpIntent.putExtra("NOTIFICATION_MSG", "TOCPFRAGMENT");
					context.startActivity(cpIntent);
				}
				break;
			case 7:
				if (!appIsOpen) {
					Log.d("TAG", "用户点击打开了通知打开应用");
					Intent i = new Intent(context, WelcomeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle specialBundle = new Bundle();
					specialBundle.putInt("type", type);
					specialBundle.putBoolean("isBaiDuPush", true);
					CSpecialListVO specialInfoVO = new CSpecialListVO();
					// The special is rebuilt from special_id and title and stored under the key
					// CSpecialInfoVO, even though its type is CSpecialListVO. A missing id reads
					// as 0.
					specialInfoVO.setSpecial_id(bundle.getInt("special_id"));
					specialInfoVO.setSpecial_name(bundle.getString("title"));
					specialBundle.putSerializable("CSpecialInfoVO", specialInfoVO);
					i.putExtras(specialBundle);
					context.startActivity(i);
				} else {
					//主页面处理这条信息
					Bundle specialBundle = new Bundle();
					specialBundle.putInt("type", type);
					specialBundle.putBoolean("isBaiDuPush", true);
					CSpecialListVO specialInfoVO = new CSpecialListVO();
					specialInfoVO.setSpecial_id(bundle.getInt("special_id"));
					specialInfoVO.setSpecial_name(bundle.getString("title"));
					specialBundle.putSerializable("CSpecialInfoVO", specialInfoVO);
					Intent specialIntent = new Intent(context, MainActivity.class);
					specialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					specialIntent.putExtras(specialBundle);
					specialIntent.putExtra("NOTIFICATION_MSG", "TOSPECIALPFRAGMENT");
					context.startActivity(specialIntent);
				}
				break;
			case 999:
				if (!appIsOpen) {
					Intent i = new Intent(context, WelcomeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Type 999 reuses the incoming bundle itself, so every click extra is
					// forwarded; isBaiDuPush is added only on this cold-start path.
					bundle.putBoolean("isBaiDuPush", true);
					i.putExtras(bundle);
					context.startActivity(i);
				} else {
					Intent downIntent = new Intent(context, MainActivity.class);
					downIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					downIntent.putExtras(bundle);
					downIntent.putExtra("NOTIFICATION_MSG", "TODOWNPAGE");
					context.startActivity(downIntent);
				}
				break;

			default:
				break;
			}
		}

	}

}
