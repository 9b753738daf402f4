/*
 * Requests the user's recharge log list for MineTankFragment and sends each reply either to the
 * first-screen display or to the load-more display. The choice depends on the load type remembered
 * from the most recent request.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CUserPayLogListResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_GET_USER_PREPAID_LOG_LIST;
import com.telrador.sds.client.user.fragment.MineTankFragment;

/**
 * @description:账户信息
 * 
 */
public class TankController {
	private MineTankFragment fragment;

	public TankController(MineTankFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * 加载类型 0：初始化 1：加载更多
	 */
	private int type = -1;

	/**
	 * @description:加载充值列表数据
	 */
	public void getPayData(CBasePageParam param, int type) {
		// Kept on the controller, not on the listener, so each reply is dispatched by the type of
		// the latest getPayData call.
		this.type = type;
		ActionController.postDate(fragment,
				SDS_GET_USER_PREPAID_LOG_LIST.class, param,
				new PayListener(fragment));
	}
	private class PayListener extends BaseResultListener {

		public PayListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object arg0) {
			super.onSuccess(fragment);
			CUserPayLogListResult result = (CUserPayLogListResult) arg0;
		
			// Type 0 redraws the first screen and type 1 appends. The initial -1 or any other
			// value drops the result after the base success handling.
			switch (type) {
			case 0:
				fragment.initScreen(result);
				break;
			case 1:
				fragment.loadMore(result);
				break;
			default:
				break;
			}
		}
	}
}
