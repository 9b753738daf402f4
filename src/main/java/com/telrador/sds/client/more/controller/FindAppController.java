/*
 * Fetches the recommended-app list for its fragment and either shows the list or shows an error
 * image with a retry that calls getDate again. The last success result stays in apppResult across
 * requests. Later error callbacks show an image only when no non-empty list was loaded before.
 * Every result or error callback first stops the fragment's loading state.
 */
package com.telrador.sds.client.more.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.other.CRecommendAppResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_GET_RECOMMEND_APP_LIST;
import com.telrador.sds.client.more.FindAppFragment;

/** 
 * 类名称：FindAppController 
 * 类描述：推荐应用
 */
public class FindAppController {
    private FindAppFragment fragment;
    /**
     * Set on each success and read by the error callbacks of later requests.
     */
    private CRecommendAppResult apppResult;
    public FindAppController(FindAppFragment findAppFragment) {
	fragment = findAppFragment;
    }

    public void getDate() {
	ActionController.postDate(fragment, SDS_GET_RECOMMEND_APP_LIST.class,
		new CBaseParam(), new FindAppListener(fragment));
    }

    /**
     * 
     * 类描述：获取应用列表监听
     * 
     */
    private class FindAppListener extends BaseResultListener {
	/**
	 * The same object as the outer fragment, held under its base type for the progress dialog
	 * call.
	 */
	private KidsFragment kidsFragment;
	public FindAppListener(KidsFragment baseFragment) {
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
	    super.onSuccess(result);
	    fragment.stopLoad();
	    apppResult = (CRecommendAppResult) result;
	    // An empty list is handled like a failure: a list of size 0 shows image 2 with a retry
	    // instead of calling showView.
	    if(apppResult.getRecommendAppList()!=null&&apppResult.getRecommendAppList().size()>0){
	    	fragment.showView(apppResult);
	    }else if(apppResult.getRecommendAppList() == null || apppResult.getRecommendAppList().size() == 0){


	    	fragment.showToastImage(2, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				    getDate();
				}
			});
	    }
	}

	@Override
	public void onFailure(String result) {
	    fragment.stopLoad();
	    //系统错误
	    if(apppResult==null||apppResult.getRecommendAppList()==null||apppResult.getRecommendAppList().size()==0){
	    	fragment.showToastImage(2, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				    getDate();
				}
			});
	    }

	    super.onFailure(result);
	}

	@Override
	public void onNetError() {
	    fragment.stopLoad();
	    //网络问题
	    if(apppResult==null||apppResult.getRecommendAppList()==null||apppResult.getRecommendAppList().size()==0)
	    fragment.showToastImage(1, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    getDate();
			}
		});
	    super.onNetError();
	}

	@Override
	public void onUserInvalid() {
	    fragment.stopLoad();
	    super.onUserInvalid();
	}

	@Override
	public void onConnectionError() {
	    fragment.stopLoad();
	    //没有开启网络
	    if(apppResult==null||apppResult.getRecommendAppList()==null||apppResult.getRecommendAppList().size()==0)
	    fragment.showToastImage(-1, null);
	    super.onConnectionError();
	}
    }

}
