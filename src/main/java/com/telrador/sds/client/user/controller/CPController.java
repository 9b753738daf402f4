/*
 * Drives the CP user page held by CPFragment: it fetches the user's info and the paged album and
 * praise lists, sends a praise, and updates a subscription. Each public method posts one parameter
 * object through ActionController with its own manager class and a listener that writes results
 * back into the fragment. The two list listeners share a clearData rule, where true replaces the
 * fragment's list and false appends to it, and both record the server's total count first. A
 * successful praise reloads the subscription list and sets the static needRefreshUserInfo flag.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.cp.CCPUserAlbumListResult;
import com.telrador.kids.base.vo.client.cp.CCPUserInfoResult;
import com.telrador.kids.base.vo.client.cp.CCPUserPageParam;
import com.telrador.kids.base.vo.client.cp.CCPUserParam;
import com.telrador.kids.base.vo.client.cp.CCPUserPraiseListResult;
import com.telrador.kids.base.vo.client.cp.CCPUserPraiseParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.manager.SDS_GET_CPUSERINFO;
import com.telrador.sds.client.manager.SDS_GET_CPUSER_ALBUM_LIST;
import com.telrador.sds.client.manager.SDS_GET_CPUSER_PRAISE_LIST;
import com.telrador.sds.client.manager.SDS_PRAISE_CPUSER;
import com.telrador.sds.client.manager.SDS_UPDATE_SUBSCIBE_CPUSE;
import com.telrador.sds.client.user.fragment.CPFragment;

public class CPController {
	/**
	 * Used by the info, praise-send and update listeners; the two list listeners keep their own
	 * cast copy of the fragment they are given.
	 */
	private CPFragment cpFragment;

	public CPController(CPFragment cpFragment) {
		this.cpFragment = cpFragment;
	}

	public void getCPInfo(CCPUserParam ccpUserParam) {
		ActionController.postDate(cpFragment, SDS_GET_CPUSERINFO.class,
				ccpUserParam, new CPInfoListener(cpFragment));

	}

	public void getAlbumList(CCPUserPageParam basePageParam, boolean clearData) {
		ActionController.postDate(cpFragment, SDS_GET_CPUSER_ALBUM_LIST.class,
				basePageParam, new AlbumListener(cpFragment, clearData));
	}

	public void getPraiseList(CCPUserPageParam basePageParam, boolean clearData) {
		ActionController
				.postDate(cpFragment, SDS_GET_CPUSER_PRAISE_LIST.class,
						basePageParam, new PraiseListener(cpFragment,
								clearData));

	}

	public void getCCPUser(CCPUserPraiseParam ccpUserPraiseParam) {
		ActionController.postDate(cpFragment, SDS_PRAISE_CPUSER.class,
				ccpUserPraiseParam, new CCPUserListener(cpFragment));

	}

	public void getSubscibe(CBaseParam cBaseParam) {
		ActionController.postDate(cpFragment, SDS_UPDATE_SUBSCIBE_CPUSE.class,
				cBaseParam, new CUpdateListener(cpFragment));
	}

	private class CPInfoListener extends BaseResultListener {

		public CPInfoListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			cpFragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			CCPUserInfoResult cpUserInfoResult = (CCPUserInfoResult) result;
			// Both the result and its user info must be non-null; otherwise the header is left as
			// it was.
			if (cpUserInfoResult != null
					&& cpUserInfoResult.getCpUserInfo() != null) {
				cpFragment.setCcpUserBaseVO(cpUserInfoResult.getCpUserInfo());
				cpFragment.showHeader();
			}
		}
	}

	private class AlbumListener extends BaseResultListener {
		private boolean clearData;
		/**
		 * Shadows the outer field. The constructor's cast throws ClassCastException if the passed
		 * fragment is not a CPFragment.
		 */
		private CPFragment cpFragment;

		public AlbumListener(KidsFragment baseFragment, boolean clearData) {
			super(baseFragment);
			this.clearData = clearData;
			cpFragment = (CPFragment) baseFragment;
		}

		@Override
		public void onStart() {
			cpFragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			cpFragment.stopLoad();
			CCPUserAlbumListResult cpAlbumListResult = (CCPUserAlbumListResult) result;
			// The total is stored even when the page is empty, so the fragment's count follows the
			// server's latest value.
			cpFragment.setAlbumListTatolCount(cpAlbumListResult.getTotalCount());
			// An empty or null page neither clears nor appends, so a refresh that returns nothing
			// keeps the old albums; showView(0) still runs either way.
			if (cpAlbumListResult.getAlbumList() != null
					&& cpAlbumListResult.getAlbumList().size() > 0) {
				if (clearData) {
					cpFragment.getAlbumList().clear();
				}
				cpFragment.getAlbumList()
						.addAll(cpAlbumListResult.getAlbumList());
			}
			cpFragment.showView(0);
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			cpFragment.stopLoad();
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			cpFragment.stopLoad();
			super.onNetError();
		}

		@Override
		public void onUserInvalid() {
			cpFragment.stopLoad();
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {
			cpFragment.stopLoad();
			super.onConnectionError();
		}

	}

	private class PraiseListener extends BaseResultListener {
		private CPFragment cpFragment;
		private boolean clearData;

		public PraiseListener(KidsFragment baseFragment, boolean clearData) {
			super(baseFragment);
			this.cpFragment = (CPFragment) baseFragment;
			this.clearData = clearData;
		}

		@Override
		public void onStart() {
			cpFragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			cpFragment.stopLoad();
			CCPUserPraiseListResult cpPraiseListResult = (CCPUserPraiseListResult) result;
			cpFragment.setPraiseListTatolCount(cpPraiseListResult
					.getTotalCount());
			// Unlike the album listener, showView(1) is reached only when the page has rows; an
			// empty praise page leaves the current view in place.
			if (cpPraiseListResult.getPraiseList() != null
					&& cpPraiseListResult.getPraiseList().size() > 0) {
				if (clearData) {
					cpFragment.getPraiseList().clear();
				}
				cpFragment.getPraiseList().addAll(
						cpPraiseListResult.getPraiseList());
				cpFragment.showView(1);
			}
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			cpFragment.stopLoad();
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			cpFragment.stopLoad();
			super.onNetError();
		}

		@Override
		public void onUserInvalid() {
			cpFragment.stopLoad();
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {
			cpFragment.stopLoad();
			super.onConnectionError();
		}
	}

	private class CCPUserListener extends BaseResultListener {

		public CCPUserListener(KidsFragment baseFragment) {
			super(baseFragment);

		}

		@Override
		public void onStart() {
			cpFragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			// The praise request's result is read as a praise list and passed whole to
			// showSuccess.
			CCPUserPraiseListResult ccpUserPraiseListResult = (CCPUserPraiseListResult) result;
			cpFragment.showSuccess(ccpUserPraiseListResult);
			cpFragment.showToast("打赏成功");
			// The subscription list is reloaded with true, and the static flag then marks the user
			// info as needing a refresh, both before the base handler runs.
			cpFragment.getSubscibeList(true);
			StaticConstant.needRefreshUserInfo = true;
			super.onSuccess(result);
		}

		/**
		 * Only defers to the base class; unlike the list listeners, no load indicator is stopped
		 * on these error paths.
		 */
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			super.onNetError();
		}

	}

	private class CUpdateListener extends BaseResultListener {

		public CUpdateListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			CBaseResult baseResult = (CBaseResult) result;
			// The update result is handed to the fragment unchanged; of the error paths, only
			// onFailure is overridden, and it just defers to the base class.
			cpFragment.sendResult(baseResult);
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}

	}
}
