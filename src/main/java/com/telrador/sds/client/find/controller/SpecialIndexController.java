/*
 * Fetches the list of special topics for SpecialSubView and fills its list of topic entries.
 * getSpecialIndex builds a request with type id 1 and posts it for the subview's KidsFragment. On
 * success the listener replaces the whole list, so there is no paging and no clearData flag. Empty
 * states show a placeholder whose click calls getSpecialIndex again on this controller.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;
import android.view.View.OnClickListener;

import com.telrador.kids.base.vo.client.special.CSpecialListParam;
import com.telrador.kids.base.vo.client.special.CSpecialListResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.subview.SpecialSubView;
import com.telrador.sds.client.manager.SDS_GET_SPECIAL_LIST;

public class SpecialIndexController {
	private SpecialSubView specialSubView;
	
	public SpecialIndexController(SpecialSubView specialSubView){
		this.specialSubView = specialSubView;
	}
	
	/**
	 * 获取专题专辑列表
	 */
	public void getSpecialIndex(){
		CSpecialListParam cSpecialListParam = new CSpecialListParam();
		cSpecialListParam.setType_id(1);
		// The same fragment is the request owner for postDate and the one whose progress dialog
		// onStart shows.
		ActionController.postDate(specialSubView.getKidsFragment(), SDS_GET_SPECIAL_LIST.class, cSpecialListParam, new SpecialIndexListener(specialSubView.getKidsFragment()));
	}
	
	private class SpecialIndexListener extends BaseResultListener{
		private KidsFragment kidsFragment;
		
		
		public SpecialIndexListener(KidsFragment baseFragment) {
			super(baseFragment);
			this.kidsFragment = baseFragment;
		}
		
		@Override
		public void onStart() {
			kidsFragment.showProgressDialog(true);
			super.onStart();
		}
		
		@Override
		public void onSuccess(Object result) {
			CSpecialListResult cSpecialIndexResult = (CSpecialListResult)result;
			// A non-null list always replaces the old contents, even when it is empty; a null list
			// keeps them.
			if(cSpecialIndexResult.getSpecialList()!=null){
				specialSubView.getcSpecialInfoVOs().clear();
				specialSubView.getcSpecialInfoVOs().addAll(cSpecialIndexResult.getSpecialList());
				specialSubView.showView();
			}
			// Checked after the merge, so the placeholder is cancelled only when at least one
			// topic is held, whether it came from this reply or was kept from before.
			if(specialSubView.getcSpecialInfoVOs().size() == 0){
				specialSubView.showToastImage(2, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						getSpecialIndex();
					}
				});
			}else{
				specialSubView.cancelToastImage();
			}
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			if(specialSubView.getcSpecialInfoVOs().size() == 0){
				specialSubView.showToastImage(2, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						getSpecialIndex();
					}
				});
			}
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			if(specialSubView.getcSpecialInfoVOs().size() == 0){
				specialSubView.showToastImage(1, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						getSpecialIndex();
					}
				});
			}
			super.onNetError();
		}

		/**
		 * Nothing on the subview is updated here; the event passes straight to the base listener.
		 */
		@Override
		public void onUserInvalid() {
			super.onUserInvalid();
			
		}

		@Override
		public void onConnectionError() {
			if(specialSubView.getcSpecialInfoVOs().size() == 0){
				specialSubView.showToastImage(-1, null);
			}
			super.onConnectionError();
		}
		
	}
}
