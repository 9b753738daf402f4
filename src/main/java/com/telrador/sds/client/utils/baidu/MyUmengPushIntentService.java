/*
 * Turns incoming push messages into status-bar notifications that the user can tap. onMessage
 * parses the message body into a UMessage and records a click for it. It then reads the "type"
 * integer from the "custom_content" object inside the message's custom JSON and hands off to one
 * of seven parse methods. Each parse method pulls the title and description, packs type-specific
 * extras into an Intent with a shared click action, wraps it as a broadcast PendingIntent and
 * passes it to showNotification. showNotification fetches the NotificationManager once into a
 * field and posts the notification under a fixed id chosen by type.
 */
package com.telrador.sds.client.utils.baidu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.telrador.sds.client.R;
import com.telrador.sds.client.utils.UtilJsonParse;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUmengPushIntentService extends UmengBaseIntentService  {
	
	private static final String TAG = MyUmengPushIntentService.class.getName();
	
	//通知
	public Notification notification = null;
	
	//通知管理器
	private NotificationManager manager;

	@Override
	protected void onMessage(Context context, Intent intent) {
		 super.onMessage(context, intent);
		 try {
			 String message = intent.getStringExtra("body");
			 // Throws when the body extra is absent or is not JSON text, and the outer catch then
			 // ends the call, so no notification is posted; the click is tracked only after this
			 // parse succeeds.
			 UMessage msg = new UMessage(new JSONObject(message));
			 String customStr = msg.custom;
			 //统计友盟消息点击
			 UTrack.getInstance(context).trackMsgClick(msg);
			 Log.d(TAG  , "message="   + message );
			 Log.d(TAG  , "custom="   + msg.custom );
			 // An empty or missing custom field means the message is only tracked and logged, and
			 // no notification appears.
			 if (!TextUtils.isEmpty(customStr)) {
				 try {
					 JSONObject messageJson = new JSONObject(customStr);
					 // getJSONObject throws when custom_content is absent, and the inner catch
					 // swallows that, so such a message is dropped with only a stderr line.
					 JSONObject extra = messageJson.getJSONObject("custom_content");
					 int type = UtilJsonParse.getInt(extra, "type");
					 // The same type number is later reused as the PendingIntent request code and
					 // to pick the notification id; values outside 1 to 7 are ignored.
					 switch (type) {
					 case 1:
						 parseBaiduBook(context, type, messageJson, msg);
						 break;
					 case 2:
						 parseBaiduLink(context, type, messageJson, msg);
						 break;
					 case 3:
						 parseBaiduMessage(context, type, messageJson, msg);
						 break;
					 case 4:
						 parseBaiduTask(context, type, messageJson, msg);
						 break;
					 case 5:
						 parseCollection(context, type, messageJson, msg);
						 break;
					 case 6:
						 parseCP(context, type, messageJson, msg);
						 break;
					 case 7:
						 parseSpecial(context, type, messageJson, msg);
						 break;

					 default:
						 break;
					 }

				 } catch (Exception e) {
					 System.err.println(e.toString());
				 }
			 }
		 } catch (Exception e) {
			 Log.e(TAG, e.getMessage());
		 }
	}
	@Override
	protected void onRegistered(Context context, String registrationId) {
		super.onRegistered(context, registrationId);
		
	}
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		super.onUnregistered(context, registrationId);
	}
	
	/**
	 * Appends a time-stamped line to the shared PushUtils.logStringCache and adds a newline
	 * separator only when the cache already holds text. For example, an empty cache and content
	 * "x" logged at 14:05:09 gives "14-05-09: x".
	 */
	private void updateContent(Context context, String content) {  
		Log.d(TAG, "updateContent");  
		// Concatenating with "" turns a null cache into the text "null", which is not empty, so a
		// newline is added after it.
		String logText = "" + PushUtils.logStringCache;  
		if (!logText.equals("")) {  
			logText += "\n";  
		}  
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");  
		logText += sDateFormat.format(new Date()) + ": ";  
		logText += content;  
		PushUtils.logStringCache = logText;  
		Intent intent = new Intent();  
	}
	
	/**
	 * 百度书籍推送类型的推送
	 * @param context
	 * @param type
	 * @param jsonObject
	 */
	private void parseBaiduBook(Context context, int type, JSONObject jsonObject, UMessage msg){
		try {
			String title = UtilJsonParse.getString(jsonObject, "title");
			String message = UtilJsonParse.getString(jsonObject, "description");
			// Type 1 takes album_id from custom_content and sends it as the "bid" string, which
			// the receiver later parses into an int.
			JSONObject typeObject = jsonObject.getJSONObject("custom_content");
			/**获取intent对象**/
			Intent intent = new Intent();  
			if (null != msg) {
				// The raw message JSON travels with every click intent under EXTRA_KEY_MSG; msg is
				// always non-null when the call comes from onMessage.
				intent.putExtra("EXTRA_KEY_MSG", msg.getRaw().toString());
			}
			
			//可以绑定数据，根据不同的值，进行不同的跳转
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			//播放百度推送书籍
			bundle.putInt("text", 123);
			bundle.putString("bid", UtilJsonParse.getString(typeObject,"album_id"));
			
			//传递Bundle数据
			intent.putExtras(bundle);
			
			// This action string routes the tap to the click receiver. All seven handlers share it
			// and differ only in their extras.
			intent.setAction("com.baidu.android.pushservice.action.telrador.sds.notification.CLICK");
			// The request code equals type, so each type keeps its own PendingIntent. With
			// FLAG_UPDATE_CURRENT, a second push of the same type overwrites the extras of the
			// first, which matches showNotification replacing the earlier notification of that
			// type.
			PendingIntent pendingintent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			//显示通知
			showNotification(context, type, pendingintent, title, message);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 百度连接推送类型的推送
	 * @param context
	 * @param type
	 * @param jsonObject
	 */
	private void parseBaiduLink(Context context, int type, JSONObject jsonObject, UMessage msg) {
		try {
			String title = UtilJsonParse.getString(jsonObject, "title");
			String message = UtilJsonParse.getString(jsonObject, "description");
			JSONObject typeObject = jsonObject.getJSONObject("custom_content");
			System.out.println(typeObject.toString());
			/**获取intent对象**/
			Intent intent = new Intent();  
			if (null != msg) {
				intent.putExtra("EXTRA_KEY_MSG", msg.getRaw().toString());
			}
			
			//可以绑定数据，根据不同的值，进行不同的跳转
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			// Type 2 forwards custom_content's "link" as "url", and the receiver opens it with
			// ACTION_VIEW.
			bundle.putString("url", UtilJsonParse.getString(typeObject, "link"));
			
			//传递Bundle数据
			intent.putExtras(bundle);
			
			intent.setAction("com.baidu.android.pushservice.action.telrador.sds.notification.CLICK");
			PendingIntent pendingintent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			//显示通知
			showNotification(context, type, pendingintent, title, message);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 百度消息推送类型的推送
	 * @param context
	 * @param type
	 * @param jsonObject
	 */
	private void parseBaiduMessage(Context context, int type, JSONObject jsonObject, UMessage msg) {
		try {
			String title = UtilJsonParse.getString(jsonObject, "title");
			String message = UtilJsonParse.getString(jsonObject, "description");
			
			/**获取intent对象**/
			Intent intent = new Intent();  
			if (null != msg) {
				intent.putExtra("EXTRA_KEY_MSG", msg.getRaw().toString());
			}
			
			//可以绑定数据，根据不同的值，进行不同的跳转
			Bundle bundle = new Bundle();
			// Types 3, 4 and 5 send only type and the raw message, so the receiver acts on type
			// alone.
			bundle.putInt("type", type);
			
			//传递Bundle数据
			intent.putExtras(bundle);
			
			intent.setAction("com.baidu.android.pushservice.action.telrador.sds.notification.CLICK");
			PendingIntent pendingintent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			//显示通知
			showNotification(context, type, pendingintent, title, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 百度任务推送类型的推送
	 * @param context
	 * @param type
	 * @param jsonObject
	 */
	private void parseBaiduTask(Context context, int type, JSONObject jsonObject, UMessage msg) {
		try {
			String title = UtilJsonParse.getString(jsonObject, "title");
			String message = UtilJsonParse.getString(jsonObject, "description");
			
			/**获取intent对象**/
			Intent intent = new Intent();
			if (null != msg) {
				intent.putExtra("EXTRA_KEY_MSG", msg.getRaw().toString());
			}
			
			//可以绑定数据，根据不同的值，进行不同的跳转
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			
			//传递Bundle数据
			intent.putExtras(bundle);
			
			intent.setAction("com.baidu.android.pushservice.action.telrador.sds.notification.CLICK");
			PendingIntent pendingintent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			//显示通知
			showNotification(context, type, pendingintent, title, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 收藏类型的推送
	 * @param context
	 * @param type
	 * @param messageJson
	 */
	private void parseCollection(Context context, int type, JSONObject messageJson, UMessage msg){
		try {
			String title = UtilJsonParse.getString(messageJson, "title");
			String message = UtilJsonParse.getString(messageJson, "description");
			
			/**获取intent对象**/
			Intent intent = new Intent();  
			if (null != msg) {
				intent.putExtra("EXTRA_KEY_MSG", msg.getRaw().toString());
			}
			
			//可以绑定数据，根据不同的值，进行不同的跳转
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			
			//传递Bundle数据
			intent.putExtras(bundle);
			
			intent.setAction("com.baidu.android.pushservice.action.telrador.sds.notification.CLICK");
			PendingIntent pendingintent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			//显示通知
			showNotification(context, type, pendingintent, title, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * cp推送类型的推送
	 * @param context
	 * @param type
	 * @param messageJson
	 */
	private void parseCP(Context context, int type, JSONObject messageJson, UMessage msg) {
		
		try {
			String title = UtilJsonParse.getString(messageJson, "title");
			// cp_id is read before description; when custom_content is missing this line throws,
			// and the notification is skipped.
			int cp_id = UtilJsonParse.getInt(messageJson.getJSONObject("custom_content"), "cp_id");
			String message = UtilJsonParse.getString(messageJson, "description");
			
			/**获取intent对象**/
			Intent intent = new Intent();
			if (null != msg) {
				intent.putExtra("EXTRA_KEY_MSG", msg.getRaw().toString());
			}
			
			//可以绑定数据，根据不同的值，进行不同的跳转
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putInt("cp_id", cp_id);
			// On the receiving side, the title doubles as the CP's nick name.
			bundle.putString("title", title);
			
			//传递Bundle数据
			intent.putExtras(bundle);
			
			intent.setAction("com.baidu.android.pushservice.action.telrador.sds.notification.CLICK");
			PendingIntent pendingintent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			//显示通知
			showNotification(context, type, pendingintent, title, message);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 百度专辑类型推送
	 * @param context
	 * @param type
	 * @param messageJson
	 */
	private void parseSpecial(Context context, int type, JSONObject messageJson, UMessage msg){
		try {
			String title = UtilJsonParse.getString(messageJson, "title");
			// When custom_content is missing, this line throws before any intent is built, so
			// nothing is shown.
			JSONObject content = messageJson.getJSONObject("custom_content");
			String message = UtilJsonParse.getString(messageJson, "description");
			
			/**获取intent对象**/
			Intent intent = new Intent();
			if (null != msg) {
				intent.putExtra("EXTRA_KEY_MSG", msg.getRaw().toString());
			}
			
			//可以绑定数据，根据不同的值，进行不同的跳转
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			// In the receiver, special_id and title become the special's id and name.
			bundle.putInt("special_id", UtilJsonParse.getInt(content, "special_id"));
			bundle.putString("title", title);
			
			//传递Bundle数据
			intent.putExtras(bundle);
			
			intent.setAction("com.baidu.android.pushservice.action.telrador.sds.notification.CLICK");
			PendingIntent pendingintent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			//显示通知
			showNotification(context, type, pendingintent, title, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 显示通知
	 * @param context
	 * @param intent
	 */
	private void showNotification(Context context, int type, PendingIntent intent, String title, String message){
		// manager is cached in a field after the first call and reused for later messages handled
		// by the same service instance.
		if(manager == null){
			manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		}
		//自定义通知布局
		RemoteViews smallRemoteViews = new RemoteViews(context.getPackageName(),R.layout.notification_baidupush);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		// The title, the current time and the message are written into the three text views of the
		// custom layout.
		smallRemoteViews.setTextViewText(R.id.notification_baidupush_title, title);
		smallRemoteViews.setTextViewText(R.id.notification_baidupush_time, str);
		smallRemoteViews.setTextViewText(R.id.notification_baidupush_message, message);
		

		Notification notification = new Notification( R.drawable.icon_logo_75, title, System.currentTimeMillis());
		notification.setLatestEventInfo(context, title, message, intent);
		// 使用默认提示音
		notification.defaults = Notification.DEFAULT_SOUND;
		// 点击自动清除
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = intent;
		
		// Each type posts under its own fixed id and cancels that id first, so at most one
		// notification per type is visible and a newer push of a type replaces the older one.
		// Unknown types post nothing.
		switch (type) {
		case 1:
			manager.cancel(97651);
			manager.notify(97651, notification);
			break;
		case 2:
			manager.cancel(97652);
			manager.notify(97652, notification);
			break;
		case 3:
			manager.cancel(97653);
			manager.notify(97653, notification);
			break;
		// Type 4 also sends the BAIDUPUSHDOWN broadcast as soon as the notification is posted, not
		// only when it is tapped.
		case 4:
			manager.cancel(97654);
			manager.notify(97654, notification);
			//发送广播
			context.sendBroadcast(new Intent("BAIDUPUSHDOWN"));
			break;
		case 5:
			manager.cancel(97655);
			manager.notify(97655, notification);
			break;
		case 6:
			manager.cancel(97656);
			manager.notify(97656, notification);
			break;
		case 7:
			manager.cancel(97657);
			manager.notify(97657, notification);
			break;

		default:
			break;
		}
		
	}

}
