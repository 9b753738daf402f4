/*
 * Runs the welcome screen: a background thread starts cache cleanup, waits three seconds and
 * advances the fragment, while a splash request is posted alongside it. The showSplash flag,
 * cleared once the wait ends, decides whether a splash reply is shown on the fragment or only
 * preloaded into the image loader.
 */
package com.telrador.sds.client.welcome.controller;

import com.rensabex.mediaplayer.download.DownloadTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.init.CSplashResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_INIT_GET_SPLASH;
import com.telrador.sds.client.utils.UtilFileManage;
import com.telrador.sds.client.welcome.WelcomeFragmet;

import java.io.File;

public class WelcomeController {

    private WelcomeFragmet welcomeFragmet;


    public WelcomeController(WelcomeFragmet welcomeFragmet) {
        this.welcomeFragmet = welcomeFragmet;
    }

    /**
     * Shared by the timer thread and the result listener; while true, a splash reply is displayed.
     */
    private boolean showSplash = true;


    /**
     * 获取欢迎界面图片
     */
    public void getWelcomeImage() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Starts its own thread and returns at once, so cleanup never delays the
                    // three-second wait.
                    clearCacheFile();
                    sleep(3000L);
                    welcomeFragmet.goNext();
                    // Cleared only after goNext, so a reply arriving during the wait is still
                    // shown.
                    showSplash = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();

        // Posted right after the timer thread starts, so the request and the wait run
        // concurrently.
        ActionController.postDate(welcomeFragmet, SDS_INIT_GET_SPLASH.class, new CBaseParam(), new WelcomeListener(welcomeFragmet));
    }

    /**
     * 清除缓存文件
     */
    private void clearCacheFile(){

        new Thread(){
            @Override
            public void run() {
                try {
                    double size = UtilFileManage.getFolderSize(new File(DownloadTask.downloadPath));

                    // For example, 262144000 divided by 1048576 gives 250, above 200, so the whole
                    // folder is deleted; any failure is printed and ignored.
                    if (((1.0 * size) / 1048576) > 200.0) {
                        UtilFileManage.delete(new File(DownloadTask.downloadPath));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.run();
            }
        }.start();

    }


    private class WelcomeListener extends BaseResultListener {

        private WelcomeFragmet fragmet;

        public WelcomeListener(KidsFragment baseFragment) {
            super(baseFragment);
            fragmet = (WelcomeFragmet) baseFragment;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(Object b) {

            CSplashResult result = (CSplashResult) b;

            if (showSplash && result.getSplash() != null && result.getSplash().getPic_path() != null && null != fragmet) {
                fragmet.showIamge(result.getSplash().getPic_path());
            } else if (result.getSplash() != null && result.getSplash().getPic_path() != null) {
                ImageLoader.getInstance().loadImage(result.getSplash().getPic_path(), null);
            }
            super.onSuccess(b);
        }

    }

}
