/*
 * Requests the latest app version info through ActionController. It passes the CVersionResult,
 * together with the isUser flag, to MoreSubView.showVersionView. The flag travels from
 * getAppVersion into a new listener per request. When the flag is true a progress dialog appears
 * on start; when false the check runs without one.
 */
package com.telrador.sds.client.more.controller;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.init.CVersionResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_GET_VERSION_INFO;
import com.telrador.sds.client.more.MoreSubView;

/** 
 * 类名称：VersionUpdateController 
 * 类描述：版本更新
 */
public class VersionUpdateController {

	//用接收更多界面点击更新按钮时候，回传的View
	private MoreSubView moreSubView;

	
	/**
	 * 调用网络接口，获取最新版本
	 */
	public void getAppVersion(boolean isUser) {
		// moreSubView must be set through the constructor before this call.
		ActionController.postDate(moreSubView.getKidsFragment(), SDS_GET_VERSION_INFO.class,
				new CBaseParam(), new AppVersionListener(moreSubView.getKidsFragment(),isUser));
	}

	public VersionUpdateController(MoreSubView moreMainFragment) {
		this.moreSubView = moreMainFragment;
	}

	/**
	 * 
	 *  类描述：得到版本更新信息的数据监听
	 * 
	 */
	private class AppVersionListener extends BaseResultListener {
			/**
			 * Held per listener, so checks run with different flags do not affect each other.
			 */
			private boolean isUser;
		public AppVersionListener(KidsFragment baseFragment,boolean isUser) {
			super(baseFragment);
			this.isUser=isUser;
 		}

		@Override
		public void onStart() {
			// With no braces, only the dialog call depends on isUser; super.onStart runs in both
			// cases.
			if(isUser)
			moreSubView.getKidsFragment().showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			CVersionResult cVersionResult = (CVersionResult) result;
			// 对比版本信息，判断是否需要更新处理
			moreSubView.showVersionView(cVersionResult,isUser);
		}

	}
}
