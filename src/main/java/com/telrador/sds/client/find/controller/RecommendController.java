/*
 * Fetches the recommendation index, which is an album list plus focus pictures, and puts it into
 * the RecommendSubView. getRecommendList posts an empty base parameter with the sub view's
 * fragment and a RecommendListener. When the reply holds albums, the listener replaces both lists
 * and shows the view. When albums are missing, it shows a toast image with a retry, but only if no
 * albums are shown yet. When albums are already shown, failures and connection errors show a short
 * text toast instead and keep the current content.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.recommend.CRecommendIndexResult_1_0_0;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.subview.RecommendSubView;
import com.telrador.sds.client.manager.SDS_GET_RECOMMMEND_INDEX_1_0_0;

/**
 * @ClassName: RecommendController
 * @Description 最新推荐控制器
 */
public class RecommendController {

    private RecommendSubView recommendSubView;

    public RecommendController(RecommendSubView recommendSubView) {

        this.recommendSubView = recommendSubView;
    }

    /**
     *
     * @Title: getRecommendList
     * @Description: 推荐列表申请
     */
    public void getRecommendList() {

        ActionController.postDate(recommendSubView.getKidsFragment(), SDS_GET_RECOMMMEND_INDEX_1_0_0.class,
                                  new CBaseParam(), new RecommendListener(recommendSubView.getKidsFragment()));

    }

    /**
     * @ClassName: RecommendListener
     * @Description 推荐列表返回数据监听
     */
    private class RecommendListener extends BaseResultListener {

        /**
         * The same fragment that is passed to the base listener, kept here for the progress dialog
         * and text toast calls.
         */
        private KidsFragment baseFragment;

        public RecommendListener(KidsFragment baseFragment) {

            super(baseFragment);
            this.baseFragment = baseFragment;
        }

        @Override
        public void onStart() {

            baseFragment.showProgressDialog(true);
            super.onStart();
        }

        @Override
        public void onSuccess(Object result) {

            recommendSubView.stopLoad();
            // Success also removes the progress dialog and hides the toast image view at once,
            // before the reply is checked.
            baseFragment.removeProgressDialog();
            recommendSubView.getToastImageView().setVisibility(View.GONE);
            CRecommendIndexResult_1_0_0 indexResult_1_0_0 = (CRecommendIndexResult_1_0_0)result;
            // Only the album list decides whether the reply is used; a null focus picture list
            // leaves the focus pictures empty.
            if (indexResult_1_0_0.getAlbumList() != null && indexResult_1_0_0.getAlbumList().size() > 0) {
                recommendSubView.getAlbumList().clear();
                // Both lists are cleared together, so focus pictures from an older reply never sit
                // beside new albums.
                recommendSubView.getFocusPictureList().clear();
                recommendSubView.getAlbumList().addAll(indexResult_1_0_0.getAlbumList());
                if (indexResult_1_0_0.getFocusPictureList() != null) {
                    recommendSubView.getFocusPictureList().addAll(indexResult_1_0_0.getFocusPictureList());
                }
                recommendSubView.showView();
                recommendSubView.cancelToastImage();
            } else {
                // The null check lets this branch run safely before the sub view has created its
                // album list.
                if (recommendSubView.getAlbumList() == null || recommendSubView.getAlbumList().size() == 0) {
                    recommendSubView.showToastImage(2, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            getRecommendList();
                        }
                    });
                }
            }
            super.onSuccess(result);
        }

        @Override
        public void onFailure(String result) {

            recommendSubView.stopLoad();
            if (recommendSubView.getAlbumList() == null || recommendSubView.getAlbumList().size() == 0) {
                recommendSubView.showToastImage(2, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getRecommendList();
                    }
                });
            } else {
                // With albums already on screen, the failure string is shown as a text toast and
                // the list is kept.
                baseFragment.showToast(result);
            }
            super.onFailure(result);
        }

        @Override
        public void onNetError() {

            recommendSubView.stopLoad();
            if (recommendSubView.getAlbumList() == null || recommendSubView.getAlbumList().size() == 0) {
                // The placeholder offers a retry that calls getRecommendList, which builds a fresh
                // listener.
                recommendSubView.showToastImage(3, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getRecommendList();
                    }
                });
            }
            super.onNetError();
        }

        @Override
        public void onUserInvalid() {

            recommendSubView.stopLoad();
            super.onUserInvalid();
        }

        @Override
        public void onConnectionError() {

            recommendSubView.stopLoad();
            // Same rule as the other errors: a placeholder without retry when nothing is shown,
            // otherwise a fixed text toast over the content that is kept.
            if (recommendSubView.getAlbumList() == null || recommendSubView.getAlbumList().size() <= 0) {
                recommendSubView.showToastImage(-1, null);
            } else {
                recommendSubView.getKidsFragment().showToast("无法连接到网络");
            }
            super.onConnectionError();
        }
    }
}
