/*
 * Builds the "mine" home page: a user header with avatar, name, age, flowers, coins and VIP days,
 * a grid of shortcuts to sub-pages, and unread badges. Header text comes from the user info cached
 * in StaticConstant. setText copies it into the views and runs when the page is shown, when the
 * controller reports an update, and when a user-update broadcast arrives. Two broadcast receivers
 * are registered in the constructor and removed in onDestroyView, so that method must run before
 * the view is dropped. Grid taps and header taps open fragments through MainActivity.
 */
package com.telrador.sds.client.user.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.listener.UpdateUserInfoListener;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.download.vo.DownloadProgramVO;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.find.fragment.subview.BaseSubView;
import com.telrador.sds.client.more.pay.PayMainFragment;
import com.telrador.sds.client.user.adapter.MineHomeAdapter;
import com.telrador.sds.client.user.controller.UserController;
import com.telrador.sds.client.user.fragment.BuyFragment;
import com.telrador.sds.client.user.fragment.CollectionFragment;
import com.telrador.sds.client.user.fragment.DownAlbumFragment;
import com.telrador.sds.client.user.fragment.MailFragment;
import com.telrador.sds.client.user.fragment.MineTankFragment;
import com.telrador.sds.client.user.fragment.PersonalCenterFragment;
import com.telrador.sds.client.user.fragment.RecentlyFragment;
import com.telrador.sds.client.user.fragment.SubscribeFragment;
import com.telrador.sds.client.utils.UtilDateFormat;

/**
 * 我的VIEW
 * 
 */
public class MineView extends BaseSubView implements UpdateUserInfoListener {

	/** 布局转换 */
	private View view;
	/** 我的首页GRID */
	private GridView gridView;
	/** 数据源 */
	private MineHomeAdapter adapter;
	/** 广播接收者 */
	private DownloadReceiver downloadReceiver;
	/** 广播接收者 */
	private UpdateUserReceiver userReceiver;
	/** 用户头像 */
	private ImageView use_img;
	/** 消息提醒标识 */
	private TextView mail_unreadMark;
	/** 消息图标 */
	private RelativeLayout mail_layout;
	/** 年龄 */
	private TextView age_txt;
	/** 用户名称 */
	private TextView name_txt;
	/** 鲜花数量 */
	private TextView flowers_num;
	/** 金币 */
	private TextView milk_num;
	/** 会员 */
	private TextView vip_num;
	/** 充值区域 */
	private RelativeLayout milk_layout;
	/** 充值区域 */
	private RelativeLayout vip_layout;
	/**
	 * Used both for inflating and for registering and unregistering the receivers; unregistering
	 * must go through the same context that registered them.
	 */
	private Context mContext;
	private FindFragment findFragment;
	private UserController userController;

	/**
	 * Order matters: init must find the views before listener attaches handlers to them, and the
	 * controller's listener is set before updateUserInfo so that its completion can reach
	 * onUpdateComplete.
	 */
	public MineView(Context context, FindFragment findFragment) {
		super(context, findFragment);
		mContext = context;
		this.findFragment = findFragment;
		// Inflates straight into this view, so the later findViewById calls search this page's own
		// layout.
		view = LayoutInflater.from(context).inflate(R.layout.mine_home, this);
		init();
		listener();
		initBroadcastReceiver();
		userController = new UserController(findFragment);
		userController.setUserInfoListener(this);
		userController.updateUserInfo();
	}

	@Override
	public void onViewShow() {
		// Fills the header from the cache at once, then asks the controller for fresh dynamic
		// counts.
		setText();
		userController.updateUserDynamic();
		super.onViewShow();
	}

	@Override
	public void onDestroyView() {
		// Unregisters both receivers so the context stops delivering broadcasts to this view.
		removeBroadcastReceiver();
		super.onDestroyView();
	}

	private void setText() {
		// Does nothing until the cache holds user info. A null nickname, a null avatar or a zero
		// flower count leaves whatever those views showed before.
		if (StaticConstant.getUserInfoResult() != null
				&& StaticConstant.getUserInfoResult().getUserInfo() != null) {
			CUserInfoVO infoVO = StaticConstant.getUserInfoResult()
					.getUserInfo();
			if (infoVO.getNickname() != null) {
				name_txt.setText(infoVO.getNickname());
			}
			age_txt.setText(infoVO.getAge_str());
			if (infoVO.getFlower() != 0) {
				flowers_num.setText("鲜花（" + infoVO.getFlower() + "）");
			}
			// Zero coins shows a recharge prompt instead of the bare number.
			if(infoVO.getCoin()!=0){
				milk_num.setText("金币:"+infoVO.getCoin());
			}else{
				milk_num.setText("金币: 0（去充值）");
			}
			if (infoVO.getVip_end_date() != null
					&& infoVO.getVip_start_date() != null) {
				// Only a positive day count shows the remaining days; for example 12 gives the
				// remaining-12-days text, while 0 or less, or any missing date, shows the join
				// prompt.
				long days = UtilDateFormat.vipDays(infoVO.getVip_end_date(),
						infoVO.getVip_start_date());
				if (days > 0) {
					vip_num.setText("会员：剩余" + days + "天");
				} else {
					vip_num.setText("会员：开通会员");
				}
			} else {
				vip_num.setText("会员：开通会员");
			}
			if (infoVO.getAvatar() != null) {
				findFragment.imageLoader.displayImage(infoVO.getAvatar(),
						use_img, findFragment.getUserImageOptions());
			}
		}
	}

	private void init() {
		gridView = (GridView) view.findViewById(R.id.mine_home_gridview);
		adapter = new MineHomeAdapter(mContext);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("onItemClick======================="+arg2);
				// Grid position picks the page: 0 DownAlbumFragment, 1 CollectionFragment, 2
				// RecentlyFragment, 3 BuyFragment, 4 MineTankFragment, 5 SubscribeFragment; any
				// other position does nothing.
				switch (arg2) {
				case 0:
					((MainActivity) (findFragment.getActivity()))
							.mShowFragment(DownAlbumFragment.class, true, null);
					// Clearing the download map after opening the page removes the download part
					// of the badge condition checked in DownloadReceiver.
					if (StaticConstant.downMap != null) {
						StaticConstant.downMap.clear();
					}

					break;
				case 1:
					((MainActivity) (findFragment.getActivity()))
							.mShowFragment(CollectionFragment.class, true, null);
					break;
				case 2:
					((MainActivity) (findFragment.getActivity()))
							.mShowFragment(RecentlyFragment.class, true, null);
					break;
				case 3:
					((MainActivity) (findFragment.getActivity()))
							.mShowFragment(BuyFragment.class, true, null);
					break;
				case 4:
					((MainActivity) (findFragment.getActivity()))
							.mShowFragment(MineTankFragment.class, true, null);
					break;
				case 5:
					((MainActivity) (findFragment.getActivity()))
							.mShowFragment(SubscribeFragment.class, true, null);
					// Zeroing the subscription count and refreshing the adapter lets the grid
					// redraw with that count at zero at once, without waiting for new dynamic
					// data.
					if (StaticConstant.dynamicResult != null) {
						StaticConstant.dynamicResult.setSubscibe_dynamic(0);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					break;
				}
			}
		});
		use_img = (ImageView) view.findViewById(R.id.mine_home_useimg);
		mail_layout = (RelativeLayout) view
				.findViewById(R.id.mine_home_mail_layout);
		mail_unreadMark = (TextView) view
				.findViewById(R.id.mine_home_unreadmark);
		name_txt = (TextView) view.findViewById(R.id.mine_home_usename);
		age_txt = (TextView) view.findViewById(R.id.mine_home_useage);
		flowers_num = (TextView) view.findViewById(R.id.mine_home_flowers);
		milk_num = (TextView) view.findViewById(R.id.mine_home_milk_num);
		vip_num = (TextView) view.findViewById(R.id.mine_home_vip_num);
		milk_layout = (RelativeLayout) view
				.findViewById(R.id.mine_home_milk_layout);
		vip_layout = (RelativeLayout) view
				.findViewById(R.id.mine_home_vip_layout);
	}

	/**
	 * 按钮监听
	 * 
	 */
	private class MineOnListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.mine_home_mail_layout:
				((MainActivity) (findFragment.getActivity())).mShowFragment(
						MailFragment.class, true, null);
				break;
			case R.id.mine_home_useimg:
				((MainActivity) (findFragment.getActivity())).mShowFragment(
						PersonalCenterFragment.class, true, null);
				break;
			// The coin area and the VIP area both open the same payment page.
			case R.id.mine_home_milk_layout:
			case R.id.mine_home_vip_layout:
				((MainActivity) (findFragment.getActivity())).mShowFragment(
						PayMainFragment.class, true, null);
				break;
			}
		}
	}

	/**
	 * Must run after init, because it dereferences the views that init found.
	 */
	private void listener() {
		MineOnListener listener = new MineOnListener();
		use_img.setOnClickListener(listener);
		mail_layout.setOnClickListener(listener);
		milk_layout.setOnClickListener(listener);
		vip_layout.setOnClickListener(listener);
	}

	private void initBroadcastReceiver() {
		userReceiver = new UpdateUserReceiver();
		IntentFilter updataFilter = new IntentFilter();
		// User-info changes go to one receiver, and download or unread changes to another; both
		// must be unregistered in removeBroadcastReceiver.
		updataFilter.addAction("UPUSERINIFOACTION");
		mContext.registerReceiver(userReceiver, updataFilter);
		downloadReceiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telrador.download.DownLoadServiceStatus");
		filter.addAction("UPUSERUNREADACTION");
		mContext.registerReceiver(downloadReceiver, filter);
	}

	private void removeBroadcastReceiver() {
		if (userReceiver != null) {
			mContext.unregisterReceiver(userReceiver);
		}
		if (downloadReceiver != null) {
			mContext.unregisterReceiver(downloadReceiver);
		}
	}

	/**
	 * 下载管理状态监听
	 * 
	 */
	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Actions are compared exactly; the filter registers only two actions, so only these
			// two branches can be reached.
			if (action.equals("com.telrador.download.DownLoadServiceStatus")) {

				Bundle bundle = intent.getBundleExtra("Data");
				int type = intent.getIntExtra("Type", 0);
				// Only type 1 redraws the grid.
				if (type == 1) {

					DownloadProgramVO downloadProgramVO = (DownloadProgramVO) bundle
							.get("DownloadProgramVO");

					adapter.notifyDataSetChanged();

				} else if (type == 3) {
					DownloadProgramVO downloadProgramVO = (DownloadProgramVO) bundle
							.get("DownloadProgramVO");
				} else if (type == 2) {
					DownloadProgramVO downloadProgramVO = (DownloadProgramVO) bundle
							.get("DownloadProgramVO");
				} else if (type == 4) {
					DownloadProgramVO downloadProgramVO = (DownloadProgramVO) bundle
							.get("DownloadProgramVO");
				}
			} else if (action.equals("UPUSERUNREADACTION")) {
				adapter.notifyDataSetChanged();
				// The mail badge shows only for a positive message count; a null cache hides it.
				if (StaticConstant.dynamicResult != null
						&& StaticConstant.dynamicResult.getMessage_dynamic() > 0) {
					mail_unreadMark.setVisibility(View.VISIBLE);
				} else {
					mail_unreadMark.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				// The grouping is (cache present and a positive message or subscription count) or
				// a non-empty download map. For example, with no cache but two queued downloads,
				// the fragment's badge still shows.
				if ((StaticConstant.dynamicResult != null)
						&& ((StaticConstant.dynamicResult.getMessage_dynamic() > 0) || (StaticConstant.dynamicResult
								.getSubscibe_dynamic() > 0))
						|| (StaticConstant.downMap != null && StaticConstant.downMap
								.size() > 0)) {
					findFragment.mine_unreadMark.setVisibility(View.VISIBLE);
				} else {
					findFragment.mine_unreadMark.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Runs when the controller reports updated user info, and redraws the header from the cache.
	 */
	@Override
	public void onUpdateComplete() {
		setText();
	}

	/**
	 * 个人信息修改时更改界面信息
	 * 
	 */
	private class UpdateUserReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the cached info at once, then asks for fresh data, which comes back through
			// onUpdateComplete to run setText again.
			setText();
			userController.updateUserInfo();
		}

	}
}
