/*
 * Loads the FAQ list for its fragment through ActionController and hands the CFaqResult to the
 * fragment for display. Every error callback first asks the fragment whether it already holds
 * data. If it does, the callback only clears the error image; otherwise it shows one, with a click
 * that calls getDate again.
 */
package com.telrador.sds.client.more.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.other.CFaqResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_GET_FAQ_LIST;
import com.telrador.sds.client.more.ConmmonQuestionFragment;

/**
 * 
 * 类名称：CommonQuestionsController 
 * 类描述：常见问题列表
 */
public class CommonQuestionsController {

	private ConmmonQuestionFragment fragment;

	public CommonQuestionsController(ConmmonQuestionFragment conmmonQuestionFragment) {
		fragment = conmmonQuestionFragment;
	}
	
	public void getDate(){
		ActionController.postDate(fragment, SDS_GET_FAQ_LIST.class, new CBaseParam(),new QuestionsListener(fragment));
	}
	
	/** 
	 *  类描述：常见问题列表监听
	 */
	private class QuestionsListener extends BaseResultListener {
		public QuestionsListener(KidsFragment baseFragment) {
			super(baseFragment);
		}
		@Override
		public void onStart() {
			fragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			// The cast assumes the SDS_GET_FAQ_LIST response is a CFaqResult; any other type
			// throws ClassCastException.
			CFaqResult cFaqResult = (CFaqResult) result;
			//显示常见问题列表界面
			fragment.showView(cFaqResult);
		}
		@Override
		public void onNetError() {
			// Data already shown wins over the error: a reload that fails after a successful load
			// leaves the list on screen.
			if(fragment.hasData()){
				fragment.cancelToastImage();
			}else{
				//网络问题
				fragment.showToastImage(1, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						getDate();
					}
				});
			}
			super.onNetError();
		}
		@Override
		public void onFailure(String result) {
			if(fragment.hasData()){
				fragment.cancelToastImage();
			}else{
				//系统错误
				fragment.showToastImage(3, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						getDate();
					}
				});
			}
			super.onFailure(result);
		}
		@Override
		public void onUserInvalid() {
			super.onUserInvalid();
		}

	@Override
	public void onConnectionError() {
		if(fragment.hasData()){
			fragment.cancelToastImage();
		}else{
			// Unlike the other errors, this image gets code -1 and a null listener, so there is no
			// tap-to-retry.
			fragment.showToastImage(-1, null);
			// 没有开启网络
		}
		super.onConnectionError();
	}
	}
}
