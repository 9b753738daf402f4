/*
 * Shows a profile header (avatar, subscribe count, praise count, expandable outline) for the
 * CCPUserBaseVO passed in arguments, above one list that switches between an album tab and a
 * praise (flower tip) tab. onActivityCreated builds the header and listeners, opens the album tab
 * and asks CPController for fresh info. The album and praise lists, their total counts and
 * currentPage are shared state: paging requests read the list sizes, and showView reads the totals
 * to pick between a first load and a count and load-more update. The list's tag records which
 * adapter is installed so that switching tabs swaps it only when needed.
 */
package com.telrador.sds.client.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.kids.base.vo.client.cp.CCPUserPageParam;
import com.telrador.kids.base.vo.client.cp.CCPUserParam;
import com.telrador.kids.base.vo.client.cp.CCPUserPraiseListResult;
import com.telrador.kids.base.vo.client.cp.CCPUserPraiseParam;
import com.telrador.kids.base.vo.client.cp.CCPUserPraiseVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.find.adapter.CategoryAlbumAdapter;
import com.telrador.sds.client.user.adapter.CPPraiseAdapter;
import com.telrador.sds.client.user.controller.CPController;
import com.telrador.sds.client.view.BaseListView;
import com.telrador.sds.client.view.ReminderDialog;
import com.telrador.sds.client.view.RoundView;

import java.util.ArrayList;
import java.util.List;

public class CPFragment extends KidsFragment {

	private RoundView CP_headerImage;
	private TextView tv_subscibe, tv_praise, tv_message, tv_to_brand, tv_to_praise;
	private LinearLayout ll_subscibe, ll_praise, ll_message;
	private ImageView iv_message;
	private LayoutInflater inflater;
	private View CP_headerView;
	private BaseListView cP_ListView;

	private CPController cpController;
	private ImageView toaseImageView;
	private CCPUserBaseVO ccpUserBaseVO;
	private CCPUserPraiseListResult result;
	private CBaseResult endResult;
	/**
	 * A total of -1 means that tab has not loaded yet, and showView then requests its first page
	 * instead of updating counts.
	 */
	private int albumListTatolCount = -1, praiseListTatolCount = -1;
	private List<CAlbumBaseVO> albumList;
	private List<CCPUserPraiseVO> praiseList;

	private CategoryAlbumAdapter albumAdapter;
	private CPPraiseAdapter cpPraiseAdapter;
	// 0代表专辑;1代表打赏
	private int currentPage = 0;

	/**
	 * True while the outline text is expanded; the ll_message click toggles it.
	 */
	private boolean isOpen;
	private ReminderDialog dialog;
	/**
	 * Snapshot of the user's flower count taken when the praise dialog opens; showSuccess
	 * subtracts the chosen number from it.
	 */
	protected int x = 0;
	/**
	 * Mirrors the subscription state as 0 (not subscribed) or 2 (subscribed); showHeader sets it
	 * from the VO, and each click flips it before the request, so the request carries the wanted
	 * new state.
	 */
	private int status = 0;
	/**
	 * Set by showSuccess and sendResult so that onDestroyView broadcasts a list update.
	 */
	private boolean needUpate = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments ccpUserBaseVO stays null unless setCcpUserBaseVO supplied it, and the
		// header, paging and click actions are then skipped.
		if (getArguments() != null) {
			ccpUserBaseVO = (CCPUserBaseVO) getArguments().getSerializable("CCPUserBaseVO");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setFragmentView(R.layout.base_xlistview);
		// Kept because initHeaderView, which runs later from onActivityCreated, inflates the
		// header with it.
		this.inflater = inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLayout();
		// The controller must exist before showView(0), because the album tab's first load calls
		// getAlbumList, which sends through cpController.
		cpController = new CPController(this);
		if (ccpUserBaseVO != null) {
			getTitleBar().setTitleBarText(ccpUserBaseVO.getNick_name());
			showHeader();
		}
		getTitleBar().setTitleBarLeftBackground(R.drawable.sel_nav_back_bg2);
		initListener();
		// Installs the album adapter; with the album total still -1, this also requests page 1.
		showView(0);
		if (ccpUserBaseVO != null) {
			CCPUserParam userParam = new CCPUserParam();
			userParam.setCp_id(ccpUserBaseVO.getCp_id());
			// The header already shows the argument's data; this asks the controller for the
			// current info.
			cpController.getCPInfo(userParam);
		}
	}

	private void initLayout() {
		cP_ListView = (BaseListView) contentLayout.findViewById(R.id.blv_baselistview);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cP_ListView.getLayoutParams();
		// The list either gets full-size params or has its margins reset to zero.
		if (layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			cP_ListView.setLayoutParams(layoutParams);
		} else {
			layoutParams.setMargins(0, 0, 0, 0);
			cP_ListView.setLayoutParams(layoutParams);
		}
		toaseImageView = (ImageView) contentLayout.findViewById(R.id.iv_toastimage);
		initHeaderView();
		// The header is added without data and as not selectable, so it scrolls with the list but
		// takes no item clicks; it is in place before showView installs any adapter.
		cP_ListView.addHeaderView(CP_headerView, null, false);
	}

	/***
	 * 顶部头像等初始化
	 */
	private void initHeaderView() {

		CP_headerView = inflater.inflate(R.layout.cp_detail_header, null);
		CP_headerImage = (RoundView) CP_headerView.findViewById(R.id.iv_cp);

		ll_subscibe = (LinearLayout) CP_headerView.findViewById(R.id.ll_cp_subscibe);
		tv_subscibe = (TextView) CP_headerView.findViewById(R.id.tv_cp_subscibe);

		ll_praise = (LinearLayout) CP_headerView.findViewById(R.id.ll_cp_praise);
		tv_praise = (TextView) CP_headerView.findViewById(R.id.tv_cp_praise);

		ll_message = (LinearLayout) CP_headerView.findViewById(R.id.ll_cp_message);
		iv_message = (ImageView) CP_headerView.findViewById(R.id.iv_cp_message);
		tv_message = (TextView) CP_headerView.findViewById(R.id.tv_cp_message);

		tv_to_brand = (TextView) CP_headerView.findViewById(R.id.tv_cp_to_brand);
		tv_to_praise = (TextView) CP_headerView.findViewById(R.id.tv_cp_to_praise);
	}

	/***
	 * 加载监听
	 */
	private void initListener() {
		cP_ListView.setPullRefreshEnable(false);
		cP_ListView.setPullLoadEnable(true);
		// Both callbacks route by currentPage: 0 pages the album list, anything else the praise
		// list; true restarts from page 1.
		cP_ListView.setXListViewListener(new BaseListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (currentPage == 0) {
					getAlbumList(true);
				} else {
					getSubscibeList(true);
				}
			}

			@Override
			public void onLoadMore() {
				if (currentPage == 0) {
					getAlbumList(false);
				} else {
					getSubscibeList(false);
				}
			}
		});
		ll_subscibe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ccpUserBaseVO != null) {
					// 订阅状态:0 未订阅 ;2 已订阅
					if (status == 0) {
						// Flipped before sending, so the request asks for the opposite of the
						// current state; sendResult later updates the VO and label.
						status = 2;
					} else {
						status = 0;
					}
					CCPUserParam ccpUserParam = new CCPUserParam();
					ccpUserParam.setCp_id(ccpUserBaseVO.getCp_id());
					ccpUserParam.setStatus(status);
					cpController.getSubscibe(ccpUserParam);

				}

			}
		});

		ll_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ccpUserBaseVO != null) {
					// The dialog opens only when logged-in user info is available; otherwise the
					// click does nothing.
					if (StaticConstant.getUserInfoResult() != null && StaticConstant.getUserInfoResult().getUserInfo() != null) {
						dialog = new ReminderDialog(getActivity());
						dialog.setTitle("温馨提示");
						dialog.setFlower(0);
						dialog.setImageXX();
						// 获取用户当前鲜花数
						x = StaticConstant.getUserInfoResult().getUserInfo().getFlower();
						dialog.setMessage(Html.fromHtml("请选择您要打赏的鲜花数。<br/>您拥有的鲜花数:<font color=#ff0000>" + StaticConstant.getUserInfoResult().getUserInfo().getFlower() + "</font>"));
						dialog.setSignClick();
						// Preselects 1 flower when the user has any, else 0.
						dialog.setFlowerNumber(StaticConstant.getUserInfoResult().getUserInfo().getFlower() > 0 ? 1 : 0);
						dialog.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								int flowernumber = dialog.getFlowerNumber();
								CCPUserPraiseParam ucPraiseParam = new CCPUserPraiseParam();
								ucPraiseParam.setCp_id(ccpUserBaseVO.getCp_id());
								// Sends type 1 with the number picked in the dialog; the dialog
								// closes at once, and showSuccess later reads the same dialog's
								// number.
								ucPraiseParam.setType(1);
								ucPraiseParam.setNumber(flowernumber);
								cpController.getCCPUser(ucPraiseParam);

								dialog.dismiss();
							}
						});
						dialog.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();

							}
						});
					}
				}
			}
		});

		ll_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between a 3-line preview and up to 100 lines, swapping the arrow icon to
				// match.
				if (isOpen) {
					isOpen = false;
					tv_message.setMaxLines(3);
					iv_message.setImageResource(R.drawable.play_view_info_intro_more);
				} else {
					isOpen = true;
					tv_message.setMaxLines(100);
					iv_message.setImageResource(R.drawable.back_up);
				}
			}
		});

		tv_to_brand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// currentPage is set before showView because the paging listener reads it, and
				// showView(1) checks it before installing the praise adapter.
				currentPage = 0;
				tv_to_brand.setTextColor(getResources().getColor(R.color.white));
				tv_to_brand.setBackgroundColor(getResources().getColor(R.color.main_back_color));

				tv_to_praise.setTextColor(getResources().getColor(R.color.c333333));
				tv_to_praise.setBackgroundColor(getResources().getColor(R.color.cf0f0f0));
				showView(0);
			}
		});

		tv_to_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPage = 1;
				tv_to_praise.setTextColor(getResources().getColor(R.color.white));
				tv_to_praise.setBackgroundColor(getResources().getColor(R.color.main_back_color));

				tv_to_brand.setTextColor(getResources().getColor(R.color.c333333));
				tv_to_brand.setBackgroundColor(getResources().getColor(R.color.cf0f0f0));
				showView(1);
			}
		});

	}

	public void showHeader() {
		if (ccpUserBaseVO != null) {
			imageLoader.displayImage(ccpUserBaseVO.getAvatar(), CP_headerImage, getUserImageOptions());
			getTitleBar().setTitleBarText(ccpUserBaseVO.getNick_name());

			if (ccpUserBaseVO.getIs_subscibe() == 0) {
				status = 0;
				// Counts above 99 are capped in the label; for example 150 subscribers shows "订阅
				// 99+".
				tv_subscibe.setText("订阅 " + (ccpUserBaseVO.getSubscibe_num() > 99 ? "99+" : ccpUserBaseVO.getSubscibe_num()));
			} else {
				status = 2;
				tv_subscibe.setText("已订阅 " + (ccpUserBaseVO.getSubscibe_num() > 99 ? "99+" : ccpUserBaseVO.getSubscibe_num()));
			}
			tv_praise.setText("打赏 " + (ccpUserBaseVO.getPraise_num() > 99 ? "99+" : ccpUserBaseVO.getPraise_num()));

			tv_message.setText(ccpUserBaseVO.getOutline());

			tv_to_brand.setText("专辑(" + ccpUserBaseVO.getAlbum_num() + ")");
			// The tab labels show the full count without the 99+ cap.
			tv_to_praise.setText("打赏(" + ccpUserBaseVO.getPraise_num() + ")");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onMyResume(Bundle bundle) {
		super.onMyResume(bundle);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Broadcasts go out before super.onDestroyView, while mContext is still usable here.
		if (needUpate) {
			mContext.sendBroadcast(new Intent("UPDATECPLISTACTION"));
		}
		if (StaticConstant.needRefreshUserInfo) {
			mContext.sendBroadcast(new Intent("UPUSERINIFOACTION"));
		}
		super.onDestroyView();
	}

	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

	public List<CCPUserPraiseVO> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<CCPUserPraiseVO> praiseList) {
		this.praiseList = praiseList;
	}

	public int getAlbumListTatolCount() {
		return albumListTatolCount;
	}

	public void setAlbumListTatolCount(int albumListTatolCount) {
		this.albumListTatolCount = albumListTatolCount;
	}

	public int getPraiseListTatolCount() {
		return praiseListTatolCount;
	}

	public void setPraiseListTatolCount(int praiseListTatolCount) {
		this.praiseListTatolCount = praiseListTatolCount;
	}

	/**
	 * Ends both the load-more and refresh indicators, whichever one is running.
	 */
	public void stopLoad() {
		cP_ListView.stopLoadMore();
		cP_ListView.stopRefresh();
	}

	public void setLoadEnable(boolean isEnable) {
		cP_ListView.setPullLoadEnable(isEnable);
	}

	/**
	 * Rebinds the chosen tab's adapter to the current list, installs it on the list only when the
	 * tag shows the other adapter (or none), then either starts the first load or updates the tab
	 * count and load-more state.
	 */
	public void showView(int index) {
		// 0代表专辑
		switch (index) {
		case 0:
			if (albumAdapter == null) {
				albumAdapter = new CategoryAlbumAdapter(this);
				albumAdapter.setAlbumList(albumList);
			} else {
				albumAdapter.setAlbumList(albumList);
				albumAdapter.notifyDataSetChanged();
			}

			// The tag is null before any adapter is set and "1" while the praise adapter is
			// installed.
			if (cP_ListView.getTag() == null || cP_ListView.getTag().equals("1")) {
				cP_ListView.setAdapter(albumAdapter);
				cP_ListView.setTag("0");
			}

			if (albumListTatolCount == -1) {
				getAlbumList(true);
				// Breaking here skips the count and size checks until a total has been set.
				break;
			}
			if (albumListTatolCount > -1) {
				tv_to_brand.setText("专辑(" + albumListTatolCount + ")");
			}
			// Load-more stays on only while fewer albums are loaded than the total; for example a
			// total of 45 with 40 loaded keeps it enabled.
			if (albumListTatolCount == albumList.size()) {
				setLoadEnable(false);
			} else {
				setLoadEnable(true);
			}

			break;
		// 1代表打赏
		case 1:
			if (cpPraiseAdapter == null) {
				cpPraiseAdapter = new CPPraiseAdapter(this);
				cpPraiseAdapter.setPraiseList(praiseList);
			} else {
				cpPraiseAdapter.setPraiseList(praiseList);
				cpPraiseAdapter.notifyDataSetChanged();
			}
			// The praise adapter is installed only when the praise tab is the current page.
			if (currentPage == 1) {
				if (cP_ListView.getTag() == null || cP_ListView.getTag().equals("0")) {
					cP_ListView.setAdapter(cpPraiseAdapter);
					cP_ListView.setTag("1");
				}
			}
			if (praiseListTatolCount == -1) {
				getSubscibeList(true);
				break;
			}
			if (praiseListTatolCount > -1) {
				tv_to_praise.setText(null);
				tv_to_praise.setText("打赏(" + praiseListTatolCount + ")");
				// Keeps the VO's praise count in step with the loaded total, so the header label
				// below uses it.
				ccpUserBaseVO.setPraise_num(praiseListTatolCount);
			}
			// Uses <=, so a total below the loaded size also turns load-more off.
			if (praiseListTatolCount <= praiseList.size()) {
				setLoadEnable(false);
			} else {
				setLoadEnable(true);
			}
			tv_praise.setText("打赏 " + (ccpUserBaseVO.getPraise_num() > 99 ? "99+" : ccpUserBaseVO.getPraise_num()));
			break;
		}
	}

	/**
	 * 获取专辑数据
	 */
	public void getAlbumList(boolean isRefresh) {
		if (ccpUserBaseVO != null) {
			if (albumList == null) {
				albumList = new ArrayList<CAlbumBaseVO>();
			}
			// The next page comes from the loaded count at 20 per page, truncated: 0 items gives
			// page 1, 40 gives 3, and 45 gives 3.25, which becomes 3.
			int page = (int) (albumList.size() * 1.0 / 20 + 1);

			if (isRefresh) {
				page = 1;
			}
			if (page == 1) {
				// Any request for page 1 is flagged as a refresh, including a load-more on an
				// empty list.
				isRefresh = true;
			}
			CCPUserPageParam ucPageParam = new CCPUserPageParam();
			ucPageParam.setPage(page);
			ucPageParam.setPage_size(20);
			ucPageParam.setCp_id(ccpUserBaseVO.getCp_id());
			cpController.getAlbumList(ucPageParam, isRefresh);
		}
	}

	/**
	 * 获取打赏数据
	 * 
	 * @param isRefresh
	 */
	public void getSubscibeList(boolean isRefresh) {
		if (ccpUserBaseVO != null) {
			if (praiseList == null) {
				praiseList = new ArrayList<CCPUserPraiseVO>();
			}
			// Same paging rule as the album list: 20 per page, next page = size/20 + 1 truncated,
			// and page 1 always sent as a refresh.
			int page = (int) (praiseList.size() * 1.0 / 20 + 1);

			if (isRefresh) {
				page = 1;
			}
			if (page == 1) {
				isRefresh = true;
			}
			CCPUserPageParam ucPageParam = new CCPUserPageParam();
			ucPageParam.setPage(page);
			ucPageParam.setPage_size(20);
			ucPageParam.setCp_id(ccpUserBaseVO.getCp_id());
			cpController.getPraiseList(ucPageParam, isRefresh);
		}
	}

	/***
	 * 打赏成功
	 * 
	 * @param result
	 */
	public void showSuccess(Object result) {
		// The update broadcast is armed even when result is null.
		needUpate = true;
		int resultNumber = 0;
		this.result = (CCPUserPraiseListResult) result;
		if (result != null) {
			// New flower balance = snapshot minus the number chosen in the dialog; for example 10
			// owned and 3 given leaves 7 in the shared user info.
			resultNumber = x - dialog.getFlowerNumber();
			if (StaticConstant.getUserInfoResult() != null && StaticConstant.getUserInfoResult().getUserInfo() != null) {
				StaticConstant.getUserInfoResult().getUserInfo().setFlower(resultNumber);
			}
		}
		dialog.dismiss();

	}

	/**
	 * 显示订阅结果
	 * 
	 * @param result
	 */
	public void sendResult(CBaseResult result) {
		needUpate = true;
		endResult = result;
		if (endResult != null) {
			// Flips is_subscibe between 0 and 2 and moves the count by one; these labels show the
			// raw count without the 99+ cap.
			if (ccpUserBaseVO.getIs_subscibe() == 0) {
				ccpUserBaseVO.setIs_subscibe(2);
				int subscibe = ccpUserBaseVO.getSubscibe_num() + 1;
				ccpUserBaseVO.setSubscibe_num(subscibe);
				tv_subscibe.setText("已订阅 " + subscibe);
			} else {
				ccpUserBaseVO.setIs_subscibe(0);
				int subscibe = ccpUserBaseVO.getSubscibe_num() - 1;
				ccpUserBaseVO.setSubscibe_num(subscibe);
				tv_subscibe.setText("订阅 " + subscibe);
			}
			// The server's status text is shown only when a result came back.
			showToast(endResult.getStatusCodeInfo());
		}

	}

	/**
	 * A value set here is overwritten in onCreate when the arguments are present.
	 */
	public void setCcpUserBaseVO(CCPUserBaseVO ccpUserBaseVO) {
		this.ccpUserBaseVO = ccpUserBaseVO;
	}

}
