/*
 * Sends comment requests for a CommentsFragment through ActionController.postDate: one call posts
 * a new comment and the other fetches the comment list. Each request gets its own listener built
 * on BaseResultListener, and both listeners show the fragment's progress dialog when the request
 * starts. Only the list listener passes its result on, through fragment.updateCommentsList;
 * posting a comment hands nothing back to the fragment.
 */
package com.telrador.sds.client.play.controller;

import com.telrador.kids.base.vo.client.album.CAddCommentParam;
import com.telrador.kids.base.vo.client.album.CCommentParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_ADD_COMMENT;
import com.telrador.sds.client.manager.SDS_GET_COMMENT_LIST;
import com.telrador.sds.client.play.fragment.CommentsFragment;

public  class AddCommentsController{

	
	private CommentsFragment fragment;
	public AddCommentsController(CommentsFragment frag){
		this.fragment=frag;
	}
	
	
	public void sendComments(CAddCommentParam params){
		// Posting gives the fragment no result beyond what BaseResultListener does itself; this
		// listener only adds the progress dialog at start.
		ActionController.postDate(fragment, SDS_ADD_COMMENT.class, params, new AddCommentsListener(fragment));
	}
	
	public void getCommentsList(CCommentParam params){
		// Fetched comments reach the fragment as a plain Object, so updateCommentsList has to know
		// their type.
		ActionController.postDate(fragment, SDS_GET_COMMENT_LIST.class, params, new GetCommentsListener(fragment));
	}
	
	
	public class AddCommentsListener extends BaseResultListener{
		
		private KidsFragment baseFragment;
		public AddCommentsListener(KidsFragment baseFragment) {
			super(baseFragment);
			this.baseFragment=baseFragment;
		}

		@Override
		public void onStart() {
			super.onStart();
			baseFragment.showProgressDialog(true);
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			super.onNetError();
		}

		@Override
		public void onUserInvalid() {
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
		}
		
	}
	
	public class GetCommentsListener extends BaseResultListener{
		
		private KidsFragment baseFragment;
		public GetCommentsListener(KidsFragment baseFragment) {
			super(baseFragment);
			this.baseFragment=baseFragment;
		}

		@Override
		public void onStart() {
			super.onStart();
			baseFragment.showProgressDialog(true);
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			// The result goes to the controller's own fragment, which is the same object
			// getCommentsList passed to this listener's constructor.
			fragment.updateCommentsList(result);
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			super.onNetError();
		}

		@Override
		public void onUserInvalid() {
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
		}
		
	}
	
}
