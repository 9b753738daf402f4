/*
 * Shows the list of frequently asked questions. After the activity is created it builds a
 * CommonQuestionsController bound to this fragment, sets the title and prepares the list and
 * adapter. It then asks the controller for data. Results come back through showView, which passes
 * them to the adapter. hasData reports whether a result with a FAQ list has arrived. initView must
 * run before showView, because showView uses the adapter and list that initView sets up.
 */
package com.telrador.sds.client.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.other.CFaqResult;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.more.adapter.CommoneQuestionsAdapter;
import com.telrador.sds.client.more.controller.CommonQuestionsController;
import com.telrador.sds.client.view.BaseListView;

/***
 * 常见问题界面
 * 
 */
public class ConmmonQuestionFragment extends KidsFragment {
    private BaseListView common_question_list;
    private CommoneQuestionsAdapter adapter;
    private CommonQuestionsController controller;
    private ImageView image;
    private CFaqResult result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setFragmentView(R.layout.activity_common_questions);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller is created here because getDate, two lines down, calls it.
        controller = new CommonQuestionsController(this);
        getTitleBar().setTitleBarText("常见问题");
        initView();
        getDate();
    }

    private void getDate() {
        controller.getDate();
    }

    private void initView() {
        // The toast image is found in contentLayout and given to the base class through
        // setToastImage.
        image = (ImageView) contentLayout.findViewById(R.id.iv_toastimage);
        setToastImage(image);
        common_question_list = (BaseListView) mContext
                .findViewById(R.id.common_question_list);
        common_question_list.setHeaderDividersEnabled(false);
        // Pull-to-load and pull-to-refresh are both off, so the list is filled only once, from the
        // first request.
        common_question_list.setPullLoadEnable(false);
        common_question_list.setPullRefreshEnable(false);
        // An adapter that already exists is reused, which keeps its data when the view is built
        // again.
        if (adapter == null)
            adapter = new CommoneQuestionsAdapter(getActivity());
        common_question_list.setAdapter(adapter);
    }

    public void showView(CFaqResult result) {
        this.result = result;
        // A null result leaves whatever the adapter already shows.
        if (this.result != null) {
            adapter.setFaqList(this.result);
            adapter.notifyDataSetChanged();
        }
        common_question_list.setPullLoadEnable(false);
        common_question_list.setPullRefreshEnable(false);
    }

    /**
     * True only when a result and its FAQ list are both non-null; an empty list still counts as
     * data.
     */
    public boolean hasData() {
        if (result != null && result.getFaqList() != null) {
            return true;
        } else {
            return false;
        }
    }
}
