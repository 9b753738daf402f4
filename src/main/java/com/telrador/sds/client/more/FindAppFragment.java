/*
 * Shows a list of recommended apps that the user can pull down to refresh. After the activity is
 * created it makes a FindAppController bound to this fragment, sets the title, sets up the list
 * and requests data. Each pull-down requests the data again through the same controller. Results
 * arrive through showView, which sets an adapter built from the app list. stopLoad ends both the
 * list's loading and refreshing states.
 */
package com.telrador.sds.client.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.other.CRecommendAppResult;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.more.adapter.RecomendAppAdapter;
import com.telrador.sds.client.more.controller.FindAppController;
import com.telrador.sds.client.view.BaseListView;

/*******
 * 精品推荐界面
 * 
 * 
 */
public class FindAppFragment extends KidsFragment {
    private BaseListView other_recomment_list;
    private RecomendAppAdapter recomendAppAdapter;
    private CRecommendAppResult result;
    private FindAppController findAppController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setFragmentView(R.layout.recomend_app_fragment);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findAppController = new FindAppController(this);
        getTitleBar().setTitleBarText("精品推荐");
        intview();
        findAppController.getDate();
    }

    private void intview() {

        other_recomment_list = (BaseListView) contentLayout
                .findViewById(R.id.blv_baselistview);
        // The toast image is looked up through mContext, while the list comes from contentLayout.
        setToastImage((ImageView) mContext.findViewById(R.id.iv_findApp));
        other_recomment_list.setPullLoadEnable(false);
        // Only refresh is enabled; load-more stays off, so onLoadMore below never needs to do
        // anything.
        other_recomment_list.setPullRefreshEnable(true);
        other_recomment_list
                .setXListViewListener(new BaseListView.IXListViewListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh sends the same request as the first load and replaces the list
                        // through showView.
                        findAppController.getDate();
                    }

                    @Override
                    public void onLoadMore() {

                    }
                });
    }

    public void showView(CRecommendAppResult result) {
        this.result = result;
        // The adapter is rebuilt from each non-null result so the list shows the latest data.
        if (this.result != null) {
            recomendAppAdapter = new RecomendAppAdapter(
                    this.result.getRecommendAppList(), this);
        }
        // On a null result the previous adapter is set again; before any data has arrived, that
        // adapter is null.
        other_recomment_list.setAdapter(recomendAppAdapter);
        other_recomment_list.setPullLoadEnable(false);

    }

    /**
     * Both states are stopped, so the caller need not track whether a refresh or a load-more was
     * running.
     */
    public void stopLoad() {
        other_recomment_list.stopLoadMore();
        other_recomment_list.stopRefresh();

    }
}
