/*
 * Drives two searches for the SearchSubView: hot keywords and autocomplete suggestions.
 * getHotKeyword asks for a page of 12 keywords. The first request uses page -1, and later requests
 * use a random page based on the total from the last reply. HotKeyWordListenr stores that state,
 * replaces the keyword list and handles errors with toast images. getAutoComplete posts the typed
 * text, and AutoCompleteListener rebuilds the search list from album and user matches, then asks
 * the view to update its suggestions. The two flows share only the sub view.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.search.CAutoCompleteAlbumVO;
import com.telrador.kids.base.vo.client.search.CAutoCompleteParam;
import com.telrador.kids.base.vo.client.search.CAutoCompleteResult;
import com.telrador.kids.base.vo.client.search.CAutoCompleteUserVO;
import com.telrador.kids.base.vo.client.search.CHotKeywordResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.subview.SearchSubView;
import com.telrador.sds.client.manager.SDS_AUTO_COMPLETE;
import com.telrador.sds.client.manager.SDS_GET_HOT_KEYWORD;
import com.telrador.sds.client.vo.SearchEntryVo;

import java.util.ArrayList;

/**
 * @ClassName: SearchController
 * @Description 搜索控制器
 */
public class SearchController {

    private SearchSubView searchSubView;

    /**
     * Number of full 12-keyword pages in the last reported total, written by the hot keyword
     * listener; it stays 0 until the first success.
     */
    private int pagecount;

    /**
     * False until a hot keyword reply succeeds; while it is false, every request asks for page -1.
     */
    private boolean hasget = false;

    public SearchController(SearchSubView searchSubView) {

        this.searchSubView = searchSubView;
    }

    /**
     *
     * @Title: getHotKeyword
     * @Description: 热门关键词申请接口
     */
    public void getHotKeyword() {

        CBasePageParam cBasePageParam = new CBasePageParam();
        // Math.random gives a value in [0,1), so offset runs from 0 to pagecount-1, and the clamp
        // lifts 0 to 1. Example: a total of 50 gives pagecount 4, offsets 0 to 3, and pages 1 to 3
        // after the clamp. With pagecount 0 or 1 the page is always 1.
        int offset = (int) (Math.random() * pagecount);
        if (offset < 1) {
            offset = 1;
        }
        cBasePageParam.setPage(offset);
        // The page size of 12 must match the divisor used when pagecount is computed from the
        // total.
        cBasePageParam.setPage_size(12);
        // Overrides the random page, so the first request and every retry before a success use -1.
        if (!hasget) {
            cBasePageParam.setPage(-1);
        }

        ActionController.postDate(searchSubView.getKidsFragment(), SDS_GET_HOT_KEYWORD.class,
                                  cBasePageParam, new HotKeyWordListenr(searchSubView.getKidsFragment()));
    }

    /**
     *
     * @Title: getAutoComplete
     * @Description: 自动补全词申请接口
     * @return void
     */
    public void getAutoComplete(String searchKey) {

        CAutoCompleteParam autoCompleteParam = new CAutoCompleteParam();
        autoCompleteParam.setKeyword(searchKey);
        ActionController.postDate(searchSubView.getKidsFragment(), SDS_AUTO_COMPLETE.class,
                                  autoCompleteParam,
                                  new AutoCompleteListener(searchSubView.getKidsFragment()));

    }

    /**
     * @ClassName: HotKeyWordListenr
     * @Description 热门关键词返回数据监听
     */
    class HotKeyWordListenr extends BaseResultListener {

        private KidsFragment kidsFragment;

        public HotKeyWordListenr(KidsFragment baseFragment) {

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

            // Set before the list check, so even an empty reply switches later requests to random
            // pages.
            hasget = true;
            CHotKeywordResult hotKeywordResult = (CHotKeywordResult)result;
            // Integer division drops a partial last page: 35 keywords give a pagecount of 2.
            pagecount = (int) (hotKeywordResult.getTotalCount() / 12);
            if (hotKeywordResult.getKeywordList() != null && hotKeywordResult.getKeywordList().size() > 0) {
                searchSubView.getKeywordList().clear();
                searchSubView.getKeywordList().addAll(hotKeywordResult.getKeywordList());
                searchSubView.cancelToastImage();
                searchSubView.showView();
            } else {
                // Existing keywords stay on screen; the placeholder appears only when none were
                // shown.
                if (searchSubView.getKeywordList().size() < 1) {
                    searchSubView.showToastImage(2, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            getHotKeyword();
                        }
                    });
                }
            }
            super.onSuccess(result);
        }

        @Override
        public void onFailure(String result) {

            if (searchSubView.getKeywordList().size() < 1) {
                searchSubView.showToastImage(2, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getHotKeyword();
                    }
                });
            }

            super.onFailure(result);
        }

        @Override
        public void onNetError() {

            if (searchSubView.getKeywordList().size() < 1) {
                searchSubView.showToastImage(3, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getHotKeyword();
                    }
                });
            }
            super.onNetError();
        }

        @Override
        public void onUserInvalid() {

            super.onUserInvalid();
        }

        @Override
        public void onConnectionError() {

            if (searchSubView.getKeywordList().size() < 1) {
                // No click handler is passed, so this placeholder offers no retry.
                searchSubView.showToastImage(-1, null);
            }
            super.onConnectionError();
        }

    }

    /**
     * @ClassName: AutoCompleteListener
     * @Description 自动补全返回数据监听
     */
    private class AutoCompleteListener extends BaseResultListener {

        public AutoCompleteListener(KidsFragment baseFragment) {

            super(baseFragment);
        }

        @Override
        public void onStart() {

            super.onStart();
        }

        @Override
        public void onSuccess(Object result) {

            CAutoCompleteResult autoCompleteResult = (CAutoCompleteResult)result;
            // Creates the list when the sub view has none, so the clear and add calls below work
            // on first use.
            if (searchSubView.getSearchList() == null) {
                searchSubView.setSearchList(new ArrayList<SearchEntryVo>());
            }
            // Old suggestions are cleared before any check, so a reply with no matches leaves the
            // list empty when the view updates.
            searchSubView.getSearchList().clear();
            if (autoCompleteResult.getAlbumList() != null && autoCompleteResult.getAlbumList().size() > 0) {
                for (int i = 0; i < autoCompleteResult.getAlbumList().size(); i++) {
                    CAutoCompleteAlbumVO temp = autoCompleteResult.getAlbumList().get(i);
                    SearchEntryVo searchEntryVo = new SearchEntryVo();
                    searchEntryVo.setName(temp.getAlbum_name());
                    searchEntryVo.setId(temp.getAlbum_id());
                    // Albums are added first and users after, so album matches come before user
                    // matches in the single list.
                    searchEntryVo.setEntryType(SearchEntryVo.ENTRYTYPE_BOOK);
                    searchSubView.getSearchList().add(searchEntryVo);
                }
            }
            if (autoCompleteResult.getUserList() != null && autoCompleteResult.getUserList().size() > 0) {
                for (int i = 0; i < autoCompleteResult.getUserList().size(); i++) {
                    CAutoCompleteUserVO temp = autoCompleteResult.getUserList().get(i);
                    SearchEntryVo searchEntryVo = new SearchEntryVo();
                    searchEntryVo.setName(temp.getUsername());
                    searchEntryVo.setId(temp.getUser_id());
                    searchEntryVo.setEntryType(SearchEntryVo.ENTRYTYPE_UESR);
                    searchSubView.getSearchList().add(searchEntryVo);
                }
            }
            // Called even when no matches were added, so the view is also told about an empty
            // list.
            searchSubView.updateAutoCompleteShow();
            super.onSuccess(result);
        }

        @Override
        public void onFailure(String result) {

            super.onFailure(result);
        }

        @Override
        public void onNetError() {

            super.onNetError();
        }

        @Override
        public void onUserInvalid() {

            super.onUserInvalid();
        }

        @Override
        public void onConnectionError() {

            super.onConnectionError();
        }
    }

}
