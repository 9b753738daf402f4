/*
 * Shows status-bar notifications for downloads through a lazily created singleton that keeps the
 * NotificationManager and Context in static fields. getInstance must run once before the static
 * methods, which read those fields and would otherwise find a null manager. Both notifications
 * post under the same id, so a completion notice replaces the running-downloads notice.
 */
package com.telrador.sds.client.download.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.vo.DownNotificationVO;

/**
 * 下载通知
 */
public class DownNotification
{

    /**实例*/
    private static DownNotification instance;

    /**notification*/
    private static NotificationManager manager;

    /**上下文*/
    private static Context mContext;

    /**notification*/
    private Notification notification;

    /**
     * The first caller's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static DownNotification getInstance(Context mContext)
    {
        if (instance == null)
        {
            instance = new DownNotification(mContext);
        }
        return instance;
    }

    private DownNotification(Context mContext)
    {
        DownNotification.mContext=mContext;
        manager = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /**
     * 显示开始下载的通知栏
     */
    public static void startDownNotification(int count)
    {

        Notification startNotification = new Notification(R.drawable.icon_logo_75,
                "有"+count+"项任务正在下载", System.currentTimeMillis());
        startNotification.defaults = Notification.DEFAULT_LIGHTS;
        // FLAG_NO_CLEAR keeps this notice from being cleared by the user; tapping it opens
        // MainActivity.
        startNotification.flags |= Notification.FLAG_NO_CLEAR;
        startNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        Intent intent = new Intent(mContext, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        startNotification.setLatestEventInfo(mContext, "有"+count+"项任务正在下载", "点击查看",
                pendingIntent);
        manager.notify(201401, startNotification);
    }

    public void completeDownNotification(int count)
    {
    }

    /**
     * 显示节目下载完成的通知栏
     * 点击时发送广播
     */
    public static void completeNotification(DownNotificationVO notificationVO) {
        // A null VO posts nothing.
        if(notificationVO!=null){
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("DownNotificationVO", notificationVO);
            bundle.putInt("type",999);
            intent.putExtras(bundle);
            intent.setAction("com.baidu.android.pushservice.action.telrador.sds.notification.CLICK");
            // Tapping sends a broadcast carrying the VO and type 999 instead of opening an
            // activity; FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with
            // request code 0.
            PendingIntent pendingIntent=PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
            Notification startNotification = new Notification(R.drawable.icon_logo_75,
                    "下载提醒", System.currentTimeMillis());
            startNotification.setLatestEventInfo(mContext, notificationVO.getProgramName(),"完成下载，点击查看", pendingIntent);
            startNotification.defaults = Notification.DEFAULT_LIGHTS;
            // Plain assignment replaces all flags, so unlike the start notice this one can be
            // cleared and cancels itself when tapped.
            startNotification.flags = Notification.FLAG_AUTO_CANCEL;
            startNotification.contentIntent = pendingIntent;
            manager.notify(201401, startNotification);
        }
    }



}
