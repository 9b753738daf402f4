/*
 * Loads a ranking's album list page by page into a RankListSubView. getRankList posts the caller's
 * CRankListParam for RankListFragment and binds a RankListListener that carries the clearData flag
 * and the target sub view. On success the listener replaces or appends albums, then turns further
 * loading on or off by comparing the loaded count with the reply's total. On errors it shows a
 * toast image only while the list is still empty, and clicks call the sub view's getRankList with
 * true.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.rank.CRankListParam;
import com.telrador.kids.base.vo.client.rank.CRankListResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.RankListFragment;
import com.telrador.sds.client.find.fragment.subview.RankListSubView;
import com.telrador.sds.client.manager.SDS_GET_RANK_LIST;

/**
 * @ClassName: RankListController
 * @Description 排行榜专辑列表控制器
 */
public class RankListController {

    private RankListFragment rankListFragment;

    public RankListController(RankListFragment rankListFragment) {

        this.rankListFragment = rankListFragment;
    }

    /**
     * Pass clearData true to start a fresh list and false to append the next page. The sub view is
     * passed with each call rather than stored, so each reply updates the sub view its request was
     * made for.
     */
    public void getRankList(CRankListParam cRankListParam, boolean clearData, RankListSubView subView) {

        ActionController.postDate(rankListFragment, SDS_GET_RANK_LIST.class, cRankListParam,
                                  new RankListListener(rankListFragment, clearData, subView));

    }

    /**
     * @ClassName: RankListListener
     * @Description 排行榜专辑列表返回数据监听
     */
    private class RankListListener extends BaseResultListener {

        private RankListFragment listFragment;
        private boolean clearData;
        private RankListSubView subView;

        public RankListListener(KidsFragment baseFragment, boolean clearData, RankListSubView subView) {

            super(baseFragment);
            // The cast relies on getRankList, the only caller shown, which always passes the
            // RankListFragment held by the controller.
            listFragment = (RankListFragment)baseFragment;
            this.clearData = clearData;
            this.subView = subView;
        }

        @Override
        public void onStart() {

            listFragment.showProgressDialog(true);
            super.onStart();
        }

        @Override
        public void onSuccess(Object result) {

            subView.stopLoad();
            CRankListResult rankListResult = (CRankListResult)result;
            if (rankListResult.getAlbumList() != null && rankListResult.getAlbumList().size() > 0) {
                // The old list is cleared only after a non-empty reply arrives, so a refresh that
                // returns nothing keeps the current albums on screen.
                if (clearData) {
                    subView.getAlbumList().clear();
                }
                subView.getAlbumList().addAll(rankListResult.getAlbumList());
                subView.cancelToastImage();
                subView.showView(clearData);
                // Loading more stays enabled until the list reaches the server total. For example,
                // 20 loaded of 45 keeps it on, and 45 of 45 turns it off.
                if (subView.getAlbumList().size() >= rankListResult.getTotalCount()) {
                    subView.setLoadEnable(false);
                } else {
                    subView.setLoadEnable(true);
                }
            } else {
                // The empty-list check keeps a trailing empty page from covering albums that are
                // already shown.
                if (subView.getAlbumList().size() == 0) {
                    subView.showToastImage(2, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            subView.getRankList(true);

                        }
                    });
                }

            }

            super.onSuccess(result);
        }

        @Override
        public void onFailure(String result) {

            subView.stopLoad();
            if (subView.getAlbumList().size() == 0) {
                subView.showToastImage(3, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        subView.getRankList(true);

                    }
                });
            }
            super.onFailure(result);
        }

        @Override
        public void onNetError() {

            subView.stopLoad();
            if (subView.getAlbumList().size() == 0) {
                subView.showToastImage(1, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        subView.getRankList(true);

                    }
                });
            }
            super.onNetError();
        }

        @Override
        public void onUserInvalid() {

            subView.stopLoad();
            super.onUserInvalid();
        }

        @Override
        public void onConnectionError() {

            subView.stopLoad();
            if (subView.getAlbumList().size() == 0) {
                // Passes no click handler, so this placeholder gives no retry, unlike the other
                // error paths.
                subView.showToastImage(-1, null);
            }

            super.onConnectionError();
        }
    }
}
