/*
 * Loads the details of one special topic together with a page of its albums, and writes them into
 * SpecialDetailFragment. getSpecialDetail posts the parameters through ActionController.postDate
 * with a listener that remembers clearData. The listener stops the fragment's loading state first,
 * then merges albums, refreshes the view through showView and sets whether more pages may load. It
 * calls the base listener last. Each clickable empty-state image retries by calling the fragment's
 * getSpecialDetail(true).
 */
package com.telrador.sds.client.find.controller;

import android.view.View;
import android.view.View.OnClickListener;

import com.telrador.kids.base.vo.client.special.CSpecialInfoParam;
import com.telrador.kids.base.vo.client.special.CSpecialInfoResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.SpecialDetailFragment;
import com.telrador.sds.client.manager.SDS_GET_SPECIAL_INFO;

public class SpecialDetailController {
	private SpecialDetailFragment detailFragment;
	
	
	public SpecialDetailController(SpecialDetailFragment detailFragment){
		this.detailFragment = detailFragment;
	}
	
	/**
	 * 根据活动专题id 获取专题详情
	 */
	
	public void getSpecialDetail(CSpecialInfoParam cSpecialInfoParam,boolean clearData){
		ActionController.postDate(detailFragment, SDS_GET_SPECIAL_INFO.class, cSpecialInfoParam, new SpecialDetailListener(detailFragment, clearData));
	}
	
	private class SpecialDetailListener extends BaseResultListener{
		private SpecialDetailFragment detailFragment;
		private boolean clearData;
		
		
		public SpecialDetailListener(KidsFragment baseFragment,boolean clearData) {
			super(baseFragment);
			// The cast holds for every listener built here, since getSpecialDetail only passes
			// detailFragment.
			this.detailFragment = (SpecialDetailFragment) baseFragment;
			this.clearData = clearData;
		}
		
		@Override
		public void onStart() {
			detailFragment.showProgressDialog(true);
			super.onStart();
		}
		
		@Override
		public void onSuccess(Object result) {
			detailFragment.stopLoad();
			CSpecialInfoResult specialInfoResult = (CSpecialInfoResult)result;
			// An empty list counts as no data: with 0 albums nothing is cleared and showView is
			// not called, so a reload that returns nothing keeps the albums already held.
			if(specialInfoResult.getAlbumList()!=null && specialInfoResult.getAlbumList().size() >0){
				if(clearData){
					detailFragment.getAlbumList().clear();
				}
				detailFragment.getAlbumList().addAll(specialInfoResult.getAlbumList());
				detailFragment.cancelToastImage();
				detailFragment.showView(clearData, specialInfoResult.getSpecialInfo());
				// For example, 30 albums held against a getTotalCount() of 30 disables further
				// loading, while 10 against 30 enables it.
				if(detailFragment.getAlbumList().size()>=specialInfoResult.getTotalCount()){
					detailFragment.setLoadEnable(false);
				}else{
					detailFragment.setLoadEnable(true);
				}
				
				
			}else{
				// The placeholder is shown only when the fragment holds no albums at all.
				if(detailFragment.getAlbumList().size()==0){
					detailFragment.showToastImage(2, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							detailFragment.getSpecialDetail(true);
						}
					});
				}
			}
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			detailFragment.stopLoad();
			if(detailFragment.getAlbumList().size() == 0){
				detailFragment.showToastImage(2, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						detailFragment.getSpecialDetail(true);
					}
				});
			}
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			detailFragment.stopLoad();
			if(detailFragment.getAlbumList().size() == 0){
				detailFragment.showToastImage(1, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						detailFragment.getSpecialDetail(true);
					}
				});
			}
			super.onNetError();
		}

		@Override
		public void onUserInvalid() {
			detailFragment.stopLoad();
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {
			detailFragment.stopLoad();
			if(detailFragment.getAlbumList().size() == 0){
				detailFragment.showToastImage(-1, null);
			}
			super.onConnectionError();
		}
		
	}
}
