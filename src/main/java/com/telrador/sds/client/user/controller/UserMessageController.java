/*
 * Loads the system message list for MailFragment through ActionController and can post a message
 * status update. getData records the load type before posting, and MessageListener reads it when
 * the reply arrives to choose initScreen, LoadMore or Refresh. Connection and network errors go to
 * the fragment's NetError. Only the initial load also shows the error image.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CUserSystemMessageListResult;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateMessageParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_GET_USER_SYSTEM_MESSAGE_LIST;
import com.telrador.sds.client.manager.SDS_UPDATE_USER_MESSAGE;
import com.telrador.sds.client.user.fragment.MailFragment;

/**
 * @description:系统消息控制类
 * 
 */
public class UserMessageController{
	private MailFragment fragment;

	public UserMessageController(MailFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * 加载类型 0：初始化 1：加载更多 2：刷新
	 */
	private int type = -1;

	public void getData(CBasePageParam param, int type) {
		this.type = type;
		ActionController.postDate(fragment,
				SDS_GET_USER_SYSTEM_MESSAGE_LIST.class, param,
				new MessageListener(fragment));
	}
//--------------------------------------------------SDS_GET_USER_SYSTEM_MESSAGE_LIST(获取系统消息列表)
	private class MessageListener extends BaseResultListener {
		public MessageListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object arg0) {
			super.onSuccess(arg0);
			CUserSystemMessageListResult result = (CUserSystemMessageListResult) arg0;
		
			// Reads the type of the latest getData call. The initial -1 or any unknown value
			// ignores the result.
			switch (type) {
			case 0:
				fragment.initScreen(result);
				break;
			case 1:
				fragment.LoadMore(result);
				break;
			case 2:
				fragment.Refresh(result);
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailure(String arg0) {
			super.onFailure(arg0);
		}

		/**
		 * Empty body with no super call, so the base listener's start handling does not run for
		 * this request.
		 */
		@Override
		public void onStart() {
		}

		@Override
		public void onConnectionError() {
			// Only the initial load shows the error image. Load-more and refresh failures just get
			// NetError.
			if (type == 0) {
				fragment.showToastImage(-1, null);
			}
			fragment.NetError();
			super.onConnectionError();
		}

		/**
		 * Unlike onConnectionError, this does not call super, so the base network-error handling
		 * is skipped.
		 */
		@Override
		public void onNetError() {
			fragment.NetError();
		}
	}
//--------------------------------------------------SDS_UPDATE_USER_MESSAGE(更新消息)----------------------------------------------------------
	/**
	 * @description:更新消息状态
	 */
	public void updateMessageStatus(CUserUpdateMessageParam param) {
		// The plain BaseResultListener handles the reply, and the fragment gets no outcome
		// callback from this controller.
		ActionController.postDate(fragment,
				SDS_UPDATE_USER_MESSAGE.class, param,
				new BaseResultListener(fragment));
	}
}
