/*
 * Posts an album purchase request for a fragment. Once the server accepts it, this code tells the
 * owning PayToastDialog and broadcasts an intent. The fragment and dialog are fixed at
 * construction, and the inner listener reads both through the outer instance. A purchase response
 * is therefore always routed to the dialog that created this controller.
 */
package com.telrador.sds.client.more.controller;

import android.content.Intent;

import com.telrador.kids.base.vo.client.album.CBuyAlbumParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_BUY_ALBUM;
import com.telrador.sds.client.view.PayToastDialog;

/**
 * 
 * 类名称：BuyAlbumController 
 * 类描述：PayToastDialog中订购专辑的请求
 */
public class BuyAlbumController {
	private KidsFragment fragment;
	private PayToastDialog payToastDialog;

	/** 
	* 构造方法
	* @param kidsFragment
	* @param payToastDialog
	*/
	public BuyAlbumController(KidsFragment kidsFragment,
			PayToastDialog payToastDialog) {
		fragment = kidsFragment;
		this.payToastDialog = payToastDialog;
	}

	public void sendByDate(CBuyAlbumParam param) {
		ActionController.postDate(fragment, SDS_BUY_ALBUM.class, param,
				new BuyListener(fragment));
	}

	private class BuyListener extends BaseResultListener {

		public BuyListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			fragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {

			payToastDialog.onSuccess();
			// Only receivers registered for this exact action string get the broadcast, so
			// changing the text disconnects them. It is sent through the fragment's context after
			// the dialog has been told of success.
			Intent intent = new Intent("UPUSERINIFOACTION");
			fragment.mContext.sendBroadcast(intent);
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}
	}

}
