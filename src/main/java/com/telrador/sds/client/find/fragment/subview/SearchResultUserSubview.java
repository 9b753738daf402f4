/*
 * Shows brand user search results in a pull-to-refresh list, fetched through
 * SearchResultController in pages of 20 using the keyword of the fragment's current search entry.
 * getUserList works out which page to request and hands this view to the controller; showUserView,
 * stopLoadUser and setUserLoadEnable are the public hooks that redraw the list, end the loading
 * indicators and toggle loading more. userList is exposed to the parent container, which clears it
 * so the next onViewShow fetches again.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.kids.base.vo.client.search.CSearchUserParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.adapter.BrandAdapter;
import com.telrador.sds.client.find.controller.SearchResultController;
import com.telrador.sds.client.find.fragment.SearchResultfragment;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultUserSubview extends BaseSubView {
    private BaseListView brandListView;
    private SearchResultfragment resultfragment;
    private LayoutInflater inflater;
    private Context mContext;
    private String sort;
    private View brandView;
    private BrandAdapter brandAdapter;
    private List<CCPUserBaseVO> userList;
    private SearchResultController searchResultController;
    private ImageView brandImageView;
    private View brandListViewHeader;
    private int countOfUser = 0;

    public SearchResultUserSubview(Context context, KidsFragment fragment, String sort) {
        super(context, fragment);
        this.mContext = context;
        // The fragment passed in must be a SearchResultfragment, or this cast throws
        // ClassCastException.
        this.resultfragment = (SearchResultfragment) fragment;
        this.sort = sort;
        inflater = LayoutInflater.from(mContext);
        brandView = inflater.inflate(R.layout.base_xlistview, this);
        userList = new ArrayList<>();
        searchResultController = new SearchResultController(resultfragment);
        initLayout();
        initListener();
    }

    private void initLayout() {
        brandView = inflater.inflate(R.layout.base_xlistview, this);
        brandListView = (BaseListView) brandView.findViewById(R.id.blv_baselistview);
        brandImageView = (ImageView) brandView.findViewById(R.id.iv_toastimage);
        brandListViewHeader = inflater.inflate(R.layout.find_searchresult_listview_header, null);
        setToastImageView(brandImageView);
    }

    private void initListener() {
        // Pull-down refresh requests page 1; pull-up load more requests the page after the rows
        // already held.
        brandListView.setXListViewListener(new BaseListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                getUserList(true);

            }

            @Override
            public void onLoadMore() {

                getUserList(false);
            }
        });

    }

    /**
     * Fetches only when the list is empty, so showing this tab again after swiping back keeps its
     * loaded users.
     */
    @Override
    public void onViewShow() {
        if (userList.size() == 0) {
            getUserList(true);
        }
        super.onViewShow();
    }

    @Override
    public void onDestroyView() {

        searchResultController = null;
        super.onDestroyView();
    }


    public void showUserView(int count) {
        // The header is added once, on the first call, before the adapter is set; later calls
        // rebind the list and refresh the rows.
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter(resultfragment);
            brandAdapter.setUserList(userList);
            brandListView.addHeaderView(brandListViewHeader);
            brandListView.setAdapter(brandAdapter);
        } else {
            brandAdapter.setUserList(userList);
            brandAdapter.notifyDataSetChanged();
        }
        TextView mlisttextView = (TextView) brandListViewHeader.findViewById(R.id.tv_find_searchresult_listview_header);
        // The header shows the count passed in, in bold red, rendered from HTML by Html.fromHtml.
        String actionText = "共找到 <b><font color=\"#ff0000\">" + count + "</font></b> 个品牌";
        mlisttextView.setText(Html.fromHtml(actionText));
    }

    public void getUserList(boolean isRefresh) {
        // Without a search entry there is no keyword, so a toast is shown and no request is sent.
        if (resultfragment.searchEntryVo == null) {
            resultfragment.showToast("无效数据");
            return;
        }
        // Next page from the rows already held at 20 per page: 0 rows gives ceil(0)+1 = 1, 40 rows
        // gives 2+1 = 3, 45 rows gives ceil(2.25)+1 = 4.
        int page = (int) (Math.ceil(userList.size() * 1.0 / 20.0) + 1.0);
        if (isRefresh) {
            page = 1;
        }
        // A request for page 1, such as a load-more on an empty list, is always sent as a refresh.
        isRefresh = (page == 1) ? true : isRefresh;
        CSearchUserParam param = new CSearchUserParam();
        param.setKeyword(resultfragment.searchEntryVo.getName());
        param.setPage(page);
        // The page size must stay 20 to match the divisor used to compute the page above.
        param.setPage_size(20);
        searchResultController.getUserList(param, isRefresh, SearchResultUserSubview.this);

    }

    public void stopLoadUser() {
        brandListView.stopLoadMore();
        brandListView.stopRefresh();
    }

    public void setUserLoadEnable(boolean enable) {
        brandListView.setPullLoadEnable(enable);
    }

    public List<CCPUserBaseVO> getUserList() {
        return userList;
    }

    /**
     * Replaces the held reference; showUserView hands whichever list is current to the adapter.
     */
    public void setUserList(List<CCPUserBaseVO> userList) {
        this.userList = userList;
    }

}
