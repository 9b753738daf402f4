/*
 * Pages the user's subscription list into a SubscribeFragment. Each getData call posts
 * SDS_GET_USER_SUBSCIBE_LIST_NET with its own SubscribeListener carrying a clearData flag: true
 * starts the list over, and false appends the next page. On success, the fragment's list is filled
 * and either the data or an empty-state image is shown. Loading more stays enabled until the list
 * reaches the server's total count. Error images with a retry appear only for requests with
 * clearData set.
 */
package com.telrador.sds.client.user.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CUserSubscibeListResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_GET_USER_SUBSCIBE_LIST_NET;
import com.telrador.sds.client.user.fragment.SubscribeFragment;

/**
 * 用户订阅逻辑处理
 * 
 */

public class SubscribeController {

	private SubscribeFragment fragment;
	private int type=-1;

	public SubscribeController(SubscribeFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(CBasePageParam param,boolean clearData) {
		ActionController.postDate(fragment,SDS_GET_USER_SUBSCIBE_LIST_NET.class, param,new SubscribeListener(fragment,clearData));
	}

	private class SubscribeListener extends BaseResultListener {
		
 /**
  * Set once for each request, so overlapping requests each keep their own flag.
  */
 private boolean clearData;
		
		public SubscribeListener(KidsFragment baseFragment,boolean clearData) {
			super(baseFragment);
			this.clearData=clearData;
		}

		@Override
		public void onStart() {
			fragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onConnectionError() {
			fragment.stopLoad();
			if (clearData) {
				fragment.showToastImage(-1, null);
			}
			super.onConnectionError();
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			fragment.stopLoad();
			CUserSubscibeListResult subscibeListResult = (CUserSubscibeListResult) result
					;
			if (clearData) {
				// The fragment's own list is cleared and refilled in place. A null page list adds
				// nothing.
				fragment.getSubscibeList().clear();
			}
			if (subscibeListResult.getSubscibeList() != null) {
				fragment.getSubscibeList().addAll(subscibeListResult.getSubscibeList());
			}
			if (fragment.getSubscibeList().size() > 0) {
				fragment.showData();
				fragment.cancelToastImage();
			} else {
				// If the list is empty after a successful load, image code 2 is shown with a retry
				// that reloads from the start through getData(true).
				fragment.showToastImage(2, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						fragment.getData(true);
					}
				});
			}
			// Example: with totalCount 25 and 20 items held, loading more stays enabled. Once 25
			// items are held, or if the server reports 0, it is turned off.
			if (fragment.getSubscibeList().size() >=subscibeListResult.getTotalCount()) {
				fragment.setLoadEnable(false);
			} else {
				fragment.setLoadEnable(true);
			}
			
		}

		@Override
		public void onNetError() {
			fragment.stopLoad();
			if(clearData){
				// On an appending request, errors only stop loading and leave the items already
				// shown. This path uses code 1, failure uses code 3, and a connection error uses
				// -1 with no retry.
				fragment.showToastImage(1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.getData(true);
					}
				});
			}
			super.onNetError();
		}

		@Override
		public void onFailure(String result) {
			fragment.stopLoad();
			if(clearData){
				fragment.showToastImage(3, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.getData(true);
					}
				});
			}
			super.onFailure(result);
		}

	}

}
