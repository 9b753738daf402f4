/*
 * Sends a CReportParam to the server through ActionController under the SDS_ADD_REPORT key and
 * reacts through an inner listener: a progress dialog on start, a thank-you toast on success, and
 * base-class handling for failure. The fragment given to the constructor hosts the request and
 * receives every UI call.
 */
package com.telrador.sds.client.more.controller;

import com.telrador.kids.base.vo.client.other.CReportParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_ADD_REPORT;

public class AddReportController {
	private KidsFragment frament;

	public AddReportController(KidsFragment activity) {
		this.frament = activity;
	}

	public void sendDate(CReportParam param) {
		ActionController.postDate(frament, SDS_ADD_REPORT.class, param,
				new SendReportListener(frament));
	}

	private class SendReportListener extends BaseResultListener {

		public SendReportListener(KidsFragment baseFragment) {

			super(baseFragment);
		}

		@Override
		public void onStart() {
			frament.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			// 反馈按钮显示反馈成功的Toast
			frament.showToast("您反馈的信息我们已查收，谢谢您宝贵的意见！");
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}

	}
}
