/*
 * Prepares process-wide services when the app starts: speech recognition, a crash handler, a
 * static reference to the application, and the shared Universal Image Loader with memory and disk
 * caches. onCreate runs these in order, and the reference is stored before initImageLoader reads
 * the application context from it. Other code reaches the running application through getInstance
 * and the crash handler through getCrashHandler.
 */
package com.telrador.sds.client.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.exception.CrashHandler;
import com.telrador.sds.client.constant.AppData;

import java.io.File;

public class KidsApplication extends Application {
    /**
     * Set once in onCreate, so getInstance returns null until then.
     */
    private static KidsApplication instance;
    private CrashHandler crashHandler;

    @Override
    public void onCreate() {
        Log.w("KidsApplication", "onCreate");
        //语音识别初始化
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        super.onCreate();
        // 得到一个CrashHandler实例
        crashHandler = CrashHandler.getInstance();
        // 初始化
        crashHandler.init(this);
        // Must come before the next line, which reads the context through this static field.
        KidsApplication.instance = this;
        initImageLoader(KidsApplication.instance.getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static KidsApplication getInstance() {
        return instance;
    }

    public void initImageLoader(Context context) {
        // The album icon is shown while loading, for an empty URI and on failure. Images stay
        // unscaled and are decoded as RGB_565, which uses two bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_album) // resource or drawable
                .showImageForEmptyUri(R.drawable.icon_album) // resource or drawable
                .showImageOnFail(R.drawable.icon_album) // resource or drawable
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The disk cache directory is created, along with any missing parents, if it does not
        // exist.
        File cacheDir = new File(AppData.imagecachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Uses three threads at two below normal priority. LIFO serves the most recently queued
        // request first, and cache files are named by an MD5 hash of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LruMemoryCache(3 * 1024 * 1024)) // 设置图片缓存的大小为3M
                .memoryCacheSize(3 * 1024 * 1024)
                .memoryCacheSizePercentage(9)
                .diskCacheSize(30 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                .build();
        // The loader is a singleton, so this must run before any screen displays an image.
        ImageLoader.getInstance().init(config);
    }

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

}
