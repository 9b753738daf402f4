/*
 * Keeps one playback notification under id 120, with play/pause, next and close buttons, plus
 * previous in the expanded layout. The constructor picks the expanded layout on API 16 and later,
 * builds the RemoteViews and broadcast PendingIntents once, then posts and cancels at once.
 * notifyStart fills album and program text from StaticConstant.getPlayingVO, loads the cover
 * asynchronously and posts. notifyPause and notifyResume swap the play button image, and
 * notifyCancel removes the notification. Every method edits the same Notification and reposts it
 * under id 120, so the constructor must have run first.
 */
package com.telrador.sds.client.play;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.StaticConstant;

/**
 * 播放通知栏
 */
public class MusicNotification {

    private Context context;
    private Notification notification;
    private NotificationManager manager;
    private PendingIntent pendingIntent;//打开MainActivity
    private RemoteViews smallRemoteViews;//小布局
    private RemoteViews bigRemoteViews;//大布局
    private int totalTime;//节目播放总时长
    /**
     * Action strings of the broadcasts sent by the buttons; a receiver must register these exact
     * strings to react.
     */
    public static final String PLAY_MSG = "cn.com.kuting.notification.play";
    public static final String PREVIOUS_MSG = "cn.com.kuting.notification.previous";
    public static final String NEXT_MSG = "cn.com.kuting.notification.next";
    public static final String CLOSE_MSG = "cn.com.kuting.notification.close";
    /**
     * Used as an extra value on the MainActivity intent, not as a broadcast action.
     */
    public static final String SHOW_PLAY_MSG = "cn.com.kuting.notification.showPlayerView";//显示播放器界面
    private Intent playIntent,previousIntent,nextIntent,closeIntent;//广播事件
    private PendingIntent playPendingIntent,previousPendingIntent,nextPendingIntent,closePendingIntent;//广播事件
    /**
     * Decides whether bigContentView exists and must be updated alongside contentView.
     */
    private boolean isNew = false;//是大布局还是小布局.isNew true是大布局
    /**
     * Reset to false when a new cover load begins; set to true once the loaded bitmap has been
     * applied.
     */
    private boolean hasSetImage = false;//是否设置好图片
    /**
     * Last cover URL requested. It starts empty and is compared in notifyStart so the same cover
     * is not loaded twice.
     */
    private String imageUrl = "";//当前通知栏封面地址
    /**
     * 通知栏构造函数
     * @param context 主页
     */
    public MusicNotification(Context context){
        this.context = context;
        manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        // checkVersion must run before initNotification, which branches on isNew.
        checkVersion();
        initNotification();
    }

    /**
     * 描述：检测android版本
     */
    private void checkVersion(){
        // API 16 is the level where Notification.bigContentView became available.
        if(Build.VERSION.SDK_INT >= 16){
            isNew = true;
        }else {
            isNew = false;
        }
    }
    /**
     * 通知栏初始化
     */
    @SuppressLint("NewApi")
	private void initNotification(){
        try {
            smallRemoteViews = new RemoteViews(context.getPackageName(), R.layout.play_music_notification_small);
            bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.play_music_notification_big);
            //播放键
            playIntent = new Intent(PLAY_MSG);
            // All four broadcasts use request code 0 but have different actions, so they remain
            // distinct PendingIntents rather than replacing one another.
            playPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, playIntent, 0);
            //绑定事件
            smallRemoteViews.setOnClickPendingIntent(R.id.play_notification_play, playPendingIntent);
                    bigRemoteViews.setOnClickPendingIntent(R.id.play_notification_play, playPendingIntent);
            //上一首
            previousIntent = new Intent(PREVIOUS_MSG);
            previousPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, previousIntent, 0);
            //绑定事件
            bigRemoteViews.setOnClickPendingIntent(R.id.play_notification_previous, previousPendingIntent);

            //下一首
            nextIntent = new Intent(NEXT_MSG);
            nextPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, nextIntent, 0);
            //绑定事件
            smallRemoteViews.setOnClickPendingIntent(R.id.play_notification_next, nextPendingIntent);
                    bigRemoteViews.setOnClickPendingIntent(R.id.play_notification_next, nextPendingIntent);
            //关闭
            closeIntent = new Intent(CLOSE_MSG);
            closePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, closeIntent, 0);
            //绑定事件
            smallRemoteViews.setOnClickPendingIntent(R.id.play_notification_close, closePendingIntent);
                    bigRemoteViews.setOnClickPendingIntent(R.id.play_notification_close, closePendingIntent);
            if(isNew){
                // The builder's title and text are placeholders; setContent makes the collapsed
                // view the small layout.
                notification = new Notification.Builder(context.getApplicationContext())
                .setContentTitle("some string")
                .setContentText("Slide down on note to expand")
                .setSmallIcon(R.drawable.icon_logo_256)
                .setContent(smallRemoteViews).build();
                // The big layout is assigned directly, because the expanded view is set through
                // this field.
                notification.bigContentView = bigRemoteViews;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;//将通知设置为进行中,点击不消失
                notification.flags |= Notification.FLAG_NO_CLEAR;//表明在点击了通知栏中的"清除通知"后，此通知不清除。经常与FLAG_ONGOING_EVENT一起使用。
                //跳转播放界面
                Intent notificationIntent = new Intent(context, MainActivity.class);
                // SINGLE_TOP reuses MainActivity when it is already on top, delivering the intent
                // to it instead of starting another instance.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationIntent.putExtra("NOTIFICATION_MSG",com.telrador.sds.client.play.MusicNotification.SHOW_PLAY_MSG);
                pendingIntent = PendingIntent.getActivity(context, 120, notificationIntent, 0);
                notification.icon = R.drawable.icon_logo_256;
                notification.contentIntent = pendingIntent;
                // Posting and cancelling at once leaves nothing on screen; the notification first
                // stays visible when notifyStart posts it.
                manager.notify(120, notification);
                manager.cancel(120);
            }else {
                // Below API 16 the legacy constructor is used, and only the small layout is
                // attached.
                notification = new Notification(R.drawable.icon_logo_256, "奶爸故事", System.currentTimeMillis());
                Intent notificationIntent = new Intent(context, MainActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationIntent.putExtra("NOTIFICATION_MSG",com.telrador.sds.client.play.MusicNotification.SHOW_PLAY_MSG);
                pendingIntent = PendingIntent.getActivity(context, 120, notificationIntent, 0);
                notification.contentIntent = pendingIntent;
                notification.contentView = smallRemoteViews;
                manager.notify(120, notification);
                manager.cancel(120);
            }
        }catch (Exception e){}
        
    }
    
    /**
     *  当播放第一次开始播放时，通知栏的控制。
     *
     * 
     *  @param totalTime 播放节目的总时长
     */
    @SuppressLint("NewApi")
	public void notifyStart(int totalTime){
        // These locals shadow the fields; the field holding the last cover is reached as
        // this.imageUrl.
        String albumName = null;
        String propramName = null;
        String imageUrl = null;
        if(StaticConstant.getPlayingVO()!=null){
            albumName = StaticConstant.getPlayingVO().getAlbumInfo().getAlbum_name();
            propramName = StaticConstant.getPlayingVO().getProgram().getPrograms_name();
            imageUrl = StaticConstant.getPlayingVO().getAlbumInfo().getBig_cover();
        }
         // In both branches contentView is the small layout, so these calls update the collapsed
         // view.
         notification.contentView.setTextViewText(R.id.play_notification_album_name, albumName);
         notification.contentView.setTextViewText(R.id.play_notification_program_name, propramName);
         notification.contentView.setImageViewResource(R.id.play_notification_play, R.drawable.button_notice_pause);
         long startTime = System.currentTimeMillis();
         //封面地址变化时才重新载入封面
         if(StaticConstant.getPlayingVO()!=null&&!imageUrl.equals(this.imageUrl)){
             notification.contentView.setImageViewResource(R.id.play_notification_cover_image, R.drawable.icon_logo_256);
             hasSetImage = false;
             this.imageUrl = imageUrl;
             // The load is asynchronous, so its callback can arrive after another program has
             // started.
             ImageLoader.getInstance().loadImage(StaticConstant.getPlayingVO().getAlbumInfo().getBig_cover(), new ImageLoadingListener() {
                 @Override
                 public void onLoadingStarted(String imageUri, View view) {
                 }
                 @Override
                 public void onLoadingFailed(String imageUri, View view,
                         FailReason failReason) {
                 }
                 @Override
                 public void onLoadingComplete(String imageUri, View view,
                         Bitmap loadedImage) {
                     // Stale results are dropped: the bitmap is applied only if the current cover
                     // URL still equals the loaded one. Example: if track A's cover finishes after
                     // track B began, A's image is ignored.
                     if(StaticConstant.getPlayingVO()!=null&&StaticConstant.getPlayingVO().getAlbumInfo().getBig_cover().equals(imageUri)){
                         notification.contentView.setImageViewBitmap(R.id.play_notification_cover_image, loadedImage);
                         if(isNew){
                             notification.bigContentView.setImageViewBitmap(R.id.play_notification_cover_image, loadedImage);
                         }
                         // Edits to RemoteViews only reach the screen when the notification is
                         // posted again.
                         manager.notify(120, notification);
                         hasSetImage = true;
                     }
                 }
                 @Override
                 public void onLoadingCancelled(String imageUri, View view) {
                     
                 }
             });
         }
         // The elapsed time covers only the synchronous part; the image load itself finishes
         // later.
         long endTime = System.currentTimeMillis();
         System.err.println("消耗："+(endTime-startTime));
         if(isNew){
             notification.bigContentView.setTextViewText(R.id.play_notification_album_name, albumName);
             notification.bigContentView.setTextViewText(R.id.play_notification_program_name, propramName);
             notification.bigContentView.setImageViewResource(R.id.play_notification_play, R.drawable.button_notice_pause);
         }
        this.totalTime = totalTime;
        // The notification is posted, then removed again if the album or program name is null or
        // empty, so nothing lingers without a title.
        manager.notify(120, notification);
        if(albumName==null||propramName==null||albumName.length()<1||propramName.length()<1){
            manager.cancel(120);
        }
    }
    
    /**
     * 
     *  当播放进度变化时，通知栏的更新
     *
     * 
     *  @param currentTime 当前播放时长
     */
    @SuppressLint("NewApi")
	public void notifyProgress(int currentTime){
    }
    
    /**
     * 
     *  暂停时
     *
     * 
     */
    @SuppressLint("NewApi")
	public void notifyPause(){
        // While paused, the button shows the play icon; notifyResume switches it back to pause.
        notification.contentView.setImageViewResource(R.id.play_notification_play, R.drawable.button_notice_play);
        if(isNew){
            notification.bigContentView.setImageViewResource(R.id.play_notification_play, R.drawable.button_notice_play);
        }
        // Reposting under the same id updates the existing notification in place.
        manager.notify(120, notification);
        
    }
    
    /**
     * 
     *  恢复播放时
     *
     * 
     */
    @SuppressLint("NewApi")
	public void notifyResume(){
        notification.contentView.setImageViewResource(R.id.play_notification_play, R.drawable.button_notice_pause);
        if(isNew){
            notification.bigContentView.setImageViewResource(R.id.play_notification_play, R.drawable.button_notice_pause);
        }
        manager.notify(120, notification);
    }

    /**
     * 
     *  取消通知
     *
     * 
     */
    public void notifyCancel(){
        // The null check guards the call; cancelling an id that is not showing has no effect.
        if(manager!=null){            
            manager.cancel(120);
        }
    }
    
}
