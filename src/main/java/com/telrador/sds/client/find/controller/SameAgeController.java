/*
 * Loads albums for the same-age group into a SameAgeSubView, one page per request. getAgeAlbumList
 * posts the caller's CBasePageParam with the sub view's fragment and an AgeListener that remembers
 * whether this request should clear the list first. The listener appends or replaces albums and
 * keeps further loading enabled until the list reaches the reply's total count. On empty or failed
 * replies it shows a toast image only when no albums are shown, and most of these images call the
 * sub view's getAgeAlbumList with true when clicked.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CAgeGroupResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.subview.SameAgeSubView;
import com.telrador.sds.client.manager.SDS_GET_AGE_GROUP_LISTEN;

/**
 * @ClassName: SameAgeController
 * @Description 同龄人控制器
 */
public class SameAgeController {

    private SameAgeSubView ageSubView;

    public SameAgeController(SameAgeSubView ageSubView) {

        this.ageSubView = ageSubView;

    }

    /**
     * @Title: getAgeAlbumList
     * @Description: 同龄人专辑列表申请接口
     */
    public void getAgeAlbumList(CBasePageParam cBasePageParam, boolean clearData) {

        // Pass clearData true for a first load or a refresh and false for the next page. The flag
        // travels with the listener, so each reply is handled by the rule of the request that
        // caused it.
        ActionController.postDate(ageSubView.getKidsFragment(), SDS_GET_AGE_GROUP_LISTEN.class,
                                  cBasePageParam, new AgeListener(ageSubView.getKidsFragment(), clearData));

    }

    /**
     * @ClassName: AgeListener
     * @Description 同龄人专辑列表返回数据监听
     */
    private class AgeListener extends BaseResultListener {

        private KidsFragment kidsFragment;
        /**
         * Fixed for each request and read only in onSuccess.
         */
        private boolean clearData;

        public AgeListener(KidsFragment baseFragment, boolean clearData) {

            super(baseFragment);
            kidsFragment = baseFragment;
            this.clearData = clearData;
        }

        @Override
        public void onStart() {

            kidsFragment.showProgressDialog(true);
            super.onStart();
        }

        @Override
        public void onSuccess(Object result) {

            ageSubView.stopLoad();
            CAgeGroupResult ageGroupResult = (CAgeGroupResult)result;
            if (ageGroupResult.getAlbumList() != null && ageGroupResult.getAlbumList().size() > 0) {

                // The old list is dropped only once a non-empty reply has arrived, so an empty
                // refresh keeps what was shown.
                if (clearData) {
                    ageSubView.getAlbumList().clear();
                }
                ageSubView.getAlbumList().addAll(ageGroupResult.getAlbumList());
                ageSubView.showView();
                ageSubView.cancelToastImage();
                // Example: with a total count of 30, 20 loaded keeps loading enabled and 30 loaded
                // disables it. A total of 0 or less disables it after any non-empty reply.
                if (ageSubView.getAlbumList().size() >= ageGroupResult.getTotalCount()) {
                    ageSubView.setLoadEnable(false);
                } else {
                    ageSubView.setLoadEnable(true);
                }
            } else {
                if (ageSubView.getAlbumList().size() == 0) {
                    ageSubView.showToastImage(2, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            ageSubView.getAgeAlbumList(true);

                        }
                    });
                }
            }
            super.onSuccess(result);
        }

        @Override
        public void onFailure(String result) {

            ageSubView.stopLoad();
            // Errors over albums that are already shown change nothing but the loading state.
            if (ageSubView.getAlbumList().size() == 0) {
                ageSubView.showToastImage(3, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ageSubView.getAgeAlbumList(true);

                    }
                });
            }
            super.onFailure(result);
        }

        @Override
        public void onNetError() {

            ageSubView.stopLoad();
            if (ageSubView.getAlbumList().size() == 0) {
                ageSubView.showToastImage(1, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ageSubView.getAgeAlbumList(true);
                    }
                });
            }
            super.onNetError();
        }

        @Override
        public void onUserInvalid() {

            ageSubView.stopLoad();
            super.onUserInvalid();
        }

        @Override
        public void onConnectionError() {

            ageSubView.stopLoad();
            if (ageSubView.getAlbumList().size() == 0) {
                // No click handler is given, so this placeholder has no retry.
                ageSubView.showToastImage(-1, null);
            }

            super.onConnectionError();
        }
    }

}
