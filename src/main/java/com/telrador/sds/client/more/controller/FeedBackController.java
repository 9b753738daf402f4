/*
 * Submits feedback as a CReportParam through ActionController with the SDS_ADD_REPORT key and
 * hands the returned CBaseResult to the feedback fragment for display. Start and failure handling
 * are left to BaseResultListener, and this listener adds no progress dialog.
 */
package com.telrador.sds.client.more.controller;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.other.CReportParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_ADD_REPORT;
import com.telrador.sds.client.more.OtherSettingsFeedbackFrament;

/** 
 * 类名称：FeedBackController 
 * 类描述： 意见反馈页面 的 Controller
 */
public class FeedBackController {
	private OtherSettingsFeedbackFrament frament;

	public FeedBackController(OtherSettingsFeedbackFrament frament) {
		this.frament = frament;
	}

	public void getDate(CReportParam cReportParam) {
		ActionController.postDate(frament, SDS_ADD_REPORT.class, cReportParam,
				new SetReportListListener(frament));

	}

	/**
	 * 
	 * 类描述：更新意见反馈 监听
	 * 
	 */
	private class SetReportListListener extends BaseResultListener {

		public SetReportListListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			// The base handling runs first. The result is then cast to CBaseResult, which throws
			// if the response has another type.
			super.onSuccess(result);
			CBaseResult endresult = (CBaseResult) result;
			frament.showView(endresult);
		}

	}
}
