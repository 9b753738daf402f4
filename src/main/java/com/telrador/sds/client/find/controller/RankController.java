/*
 * Fetches the ranking categories and fills the sub view with them. getRankIndex posts a request
 * with an empty base parameter through ActionController, uses the sub view's fragment as host, and
 * gives an inner RankIndexListener the callbacks. Every outcome except onStart stops the sub
 * view's loading state. The listener replaces the shared rank list only when the reply holds
 * entries. While that list is still empty, most failures show a toast image whose click calls
 * getRankIndex again.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.rank.CRankIndexResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.subview.RankSubView;
import com.telrador.sds.client.manager.SDS_GET_RANKINDEX;

/**
 * @ClassName: RankController
 * @Description 排行榜分类控制器
 */
public class RankController {

    /**
     * Supplies the hosting fragment for each request and holds the rank list that the listener
     * fills.
     */
    private RankSubView rankSubView;

    public RankController(RankSubView rankSubView) {

        this.rankSubView = rankSubView;
    }

    /**
     * @Title: getRankIndex
     * @Description: 排行榜分类申请
     */
    public void getRankIndex() {

        // Each call builds a new listener, so a retry from a toast image click starts a separate
        // request.
        ActionController.postDate(rankSubView.getKidsFragment(), SDS_GET_RANKINDEX.class,
                                  new CBaseParam(), new RankIndexListener(rankSubView.getKidsFragment()));

    }
    /**
     * @ClassName: RankIndexListener
     * @Description 排行榜分类返回数据监听
     */
    public class RankIndexListener extends BaseResultListener {

        private KidsFragment kidsFragment;

        public RankIndexListener(KidsFragment baseFragment) {

            super(baseFragment);
            kidsFragment = baseFragment;
        }

        @Override
        public void onStart() {

            kidsFragment.showProgressDialog(true);
            super.onStart();
        }

        @Override
        public void onSuccess(Object result) {

            rankSubView.stopLoad();
            CRankIndexResult cRankIndexResult = (CRankIndexResult)result;
            // A null or empty reply leaves the list already shown untouched; the content is
            // replaced only when new entries arrive.
            if (cRankIndexResult.getRankList() != null && cRankIndexResult.getRankList().size() > 0) {
                rankSubView.getRankList().clear();
                rankSubView.getRankList().addAll(cRankIndexResult.getRankList());
                rankSubView.showView();
                rankSubView.cancelToastImage();
            } else {
                // The placeholder image appears only when nothing was shown before, so an empty
                // refresh over existing data stays silent.
                if (rankSubView.getRankList().size() == 0) {
                    rankSubView.showToastImage(2, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            getRankIndex();
                        }
                    });

                }

            }
            super.onSuccess(result);
        }

        @Override
        public void onFailure(String result) {

            rankSubView.stopLoad();
            if (rankSubView.getRankList().size() == 0) {
                rankSubView.showToastImage(2, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getRankIndex();
                    }
                });
            }
            super.onFailure(result);
        }

        @Override
        public void onNetError() {

            rankSubView.stopLoad();
            if (rankSubView.getRankList().size() == 0) {
                rankSubView.showToastImage(1, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getRankIndex();
                    }
                });
            }
            super.onNetError();
        }

        @Override
        public void onUserInvalid() {

            rankSubView.stopLoad();
            super.onUserInvalid();
        }

        @Override
        public void onConnectionError() {

            rankSubView.stopLoad();
            if (rankSubView.getRankList().size() == 0) {
                // No click handler is passed here, unlike the other error paths, so this image
                // offers no retry.
                rankSubView.showToastImage(-1, null);
            }
            super.onConnectionError();
        }

    }
}
