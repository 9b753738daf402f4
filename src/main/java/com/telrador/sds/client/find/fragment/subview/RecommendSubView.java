/*
 * Shows the recommendation tab: a pull-to-refresh album list with an auto-scrolling picture banner
 * as its list header. RecommendController is built with this view and fetches the data. showView
 * then turns the full albumList into a visible page of up to 20 items. getMore appends further
 * slices of 20 from the same in-memory list instead of requesting a new page. The banner gallery
 * reads focusPictureList through ADSAdapter, pictures repeat by taking the position modulo the
 * list size, and a Handler message loop advances the gallery every six seconds while the view is
 * attached to a window.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.kids.base.vo.client.recommend.CFocusPictureVO;
import com.telrador.kids.base.vo.client.special.CSpecialListVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.adapter.CategoryAlbumAdapter;
import com.telrador.sds.client.find.controller.RecommendController;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.find.fragment.LinkFragment;
import com.telrador.sds.client.find.fragment.SpecialDetailFragment;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.user.fragment.CPFragment;
import com.telrador.sds.client.view.BaseListView;
import com.telrador.sds.client.view.IndexMarkView;
import com.telrador.sds.client.view.OnePageGallery;
import com.telrador.sds.client.vo.LinkEntryVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表界面
 */
public class RecommendSubView extends BaseSubView {

	/**
	 * Set by the first showView, once it has built the adapter; until then onViewShow requests the
	 * recommendation list every time the tab is shown.
	 */
	private boolean hasRequsetData = false;
	private LayoutInflater inflater;
	/**
	 * 内部类使用
	 */
	private OnePageGallery gallery;
	private View recommendView;
	/** 推荐列表控件 */
	private BaseListView recommendListView;
	/** 动态图片控件 */
	private View ADSView;
	private RecommendController controller;
	/** 推荐界面 适配器 */
	private CategoryAlbumAdapter albumAdapter;
	/**
	 * Full album list as set by setAlbumList; pageAlbumList holds the prefix of it currently
	 * handed to the adapter, grown in steps of 20.
	 */
	private List<CAlbumBaseVO> albumList;
	private List<CAlbumBaseVO> pageAlbumList;
	/**
	 * ADSAdapter and the selection listener read this field on each call, so a list swapped in by
	 * setFocusPictureList is used from the next showView onward.
	 */
	private List<CFocusPictureVO> focusPictureList;
	private FindFragment findFragment;
	private IndexMarkView indexMarkView;
	private final int nextPic = 0;
	private ImageView toastImageView;

	public RecommendSubView(Context context, FindFragment findFragment) {
		super(context, findFragment);
		this.findFragment = findFragment;
		this.inflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the layout to the sub view and returns the
		// root, so the lookups below search the sub view itself.
		recommendView = inflater.inflate(R.layout.base_xlistview, this); // 添加视图
		focusPictureList = new ArrayList<CFocusPictureVO>();
		albumList = new ArrayList<CAlbumBaseVO>();
		pageAlbumList = new ArrayList<CAlbumBaseVO>();
		initLayout();
		// The controller is created after the list view exists; the refresh listener registered
		// next reaches it only when a pull gesture happens.
		controller = new RecommendController(this);
		initListener();
	}

	/**
	 * 说明： 初始化布局
	 */
	private void initLayout() {
		recommendListView = (BaseListView) recommendView.findViewById(R.id.blv_baselistview);
		toastImageView = (ImageView) recommendView.findViewById(R.id.iv_toastimage);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 
		recommendListView.setLayoutParams(params);
		// 添加图片提示控件
		setToastImageView(toastImageView);
	}

	/**
	 * 说明： 初始化控件监听
	 */
	private void initListener() {
		// Load-more starts off and is switched on by showView only when more than 20 albums are
		// held.
		recommendListView.setPullLoadEnable(false);
		recommendListView.setPullRefreshEnable(true);
		recommendListView.setXListViewListener(new BaseListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh fetches the recommendation list again through the controller, while
				// load-more only pages through data already held.
				controller.getRecommendList();
			}

			@Override
			public void onLoadMore() {
				getMore();
			}
		});
	}

	@Override
	public void onViewShow() {
		if (hasRequsetData == false) {
			controller.getRecommendList();
		}
		super.onViewShow();
	}
	
	/**
	 * 说明： 数据填充，控件显示
	 */
	public void showView() {
		// The banner is built on the first call and only refreshed afterwards, so each showView
		// also picks up the current focus pictures.
		initADSView();
		// The first call creates the adapter and adds the banner as list header before setting the
		// adapter; later calls rebuild the first page in place. Example: 45 albums give a page of
		// 20 with load-more on, and 12 albums give all 12 with load-more off.
		if (albumAdapter == null) {
			albumAdapter = new CategoryAlbumAdapter(findFragment);
			// 添加第一个广告条
			recommendListView.addHeaderView(ADSView);
			// 数据加载 和 页码显示控制
			if (albumList.size() > 20) {
				pageAlbumList.addAll(albumList.subList(0, 20));
				recommendListView.setPullLoadEnable(true);
			} else {
				pageAlbumList.addAll(albumList);
				recommendListView.setPullLoadEnable(false);
			}
			albumAdapter.setAlbumList(pageAlbumList);
			recommendListView.setAdapter(albumAdapter);
			hasRequsetData = true;
		} else {
			// Clearing resets paging to the first 20 after a reload, dropping whatever getMore had
			// appended.
			pageAlbumList.clear();
			if (albumList.size() > 20) {
				pageAlbumList.addAll(albumList.subList(0, 20));
				recommendListView.setPullLoadEnable(true);
			} else {
				pageAlbumList.addAll(albumList);
				recommendListView.setPullLoadEnable(false);
			}
			albumAdapter.setAlbumList(pageAlbumList);
			albumAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 说明： 加载更多
	 */
	private void getMore() {
		// Continues the page from its current size. With 45 albums the page goes 20 -> 40 (25
		// left, at least 20) -> 45 (5 left, so all are added and load-more is disabled). When the
		// page already holds everything, nothing is added but the pull indicators are still
		// stopped.
		if (albumAdapter != null && albumList != null) {
			if (pageAlbumList.size() < albumList.size()) {
				if (albumList.size() - pageAlbumList.size() >= 20) {
					pageAlbumList.addAll(albumList.subList(pageAlbumList.size(), pageAlbumList.size() + 20));
				} else {
					pageAlbumList.addAll(albumList.subList(pageAlbumList.size(), albumList.size()));
					recommendListView.setPullLoadEnable(false);
				}
				albumAdapter.setAlbumList(pageAlbumList);
				albumAdapter.notifyDataSetChanged();
			}
			stopLoad();
		} else {
			stopLoad();
		}
	}
	public ImageView getToastImageView() {
		return toastImageView;
	}


	public List<CFocusPictureVO> getFocusPictureList() {
		return focusPictureList;
	}

	public void setFocusPictureList(List<CFocusPictureVO> focusPictureList) {
		this.focusPictureList = focusPictureList;
	}

	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

	/**
	 * 说明： 设置广告视图
	 */
	private void initADSView() {

		if (ADSView == null) {
			// Banner height is 0.3056 of the display width; for example, 1080 px wide gives (int)
			// 330.048 = 330 px.
			int height = (int) (getKidsFragment().diaplayWidth * 0.3056);
			ADSView = inflater.inflate(R.layout.ads_layout, null);
			gallery = (OnePageGallery) ADSView.findViewById(R.id.gry_ads);
			ADSView.setLayoutParams(new AbsListView.LayoutParams(getKidsFragment().diaplayWidth,
					height));
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					System.err.println("");
					// Gallery positions run far past the picture count, so the marker shows the
					// position modulo the count; for example, position 7 with 3 pictures marks
					// index 1.
					indexMarkView.setCurrentPageIndex(position % focusPictureList.size());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					System.err.println("");
				}
			});
			LinearLayout indexLayout = (LinearLayout) ADSView.findViewById(R.id.ll_ads_index);
			this.indexMarkView = new IndexMarkView(findFragment.mContext);
			indexLayout.addView(indexMarkView);
            // Starts the auto-scroll loop once, when the banner is first built; the handler
            // re-posts itself while the view stays attached to a window.
            handler.sendEmptyMessage(PIC);
		}
		// The adapter is set only once; later calls just notify it so the gallery re-reads the
		// current focus pictures.
		if (gallery.getAdapter() == null) {
			gallery.setAdapter(new ADSAdapter());
		} else {
			((BaseAdapter) gallery.getAdapter()).notifyDataSetChanged();
		}
		// The marker count follows the current number of pictures on every showView.
		indexMarkView.setPageLayoutIndexCount(focusPictureList.size());

	}

	/**
	 * 广告轮播适配器
	 */
	private class ADSAdapter extends BaseAdapter {
		/**
		 * One listener instance is shared by every banner image; the clicked picture comes from
		 * the image view's tag.
		 */
		ADSClickListener clickListener;

		public ADSAdapter() {
			clickListener = new ADSClickListener();
		}

		@Override
		public int getCount() {
			// 无广告图片时不显示条目，避免取模除零
			if (focusPictureList == null || focusPictureList.isEmpty()) {
				return 0;
			}
			// A practically endless count lets the gallery keep scrolling forward, and getView
			// maps each position back onto the picture list.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold;
			// Recycled views carry their ViewHold in the tag, so the image view lookup happens
			// only when an item is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ads_image_layout, null);
				hold = new ViewHold();
				hold.imageView = (ImageView) convertView.findViewById(R.id.iv_ads_image);
				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			findFragment.imageLoader.displayImage(
					focusPictureList.get(position % focusPictureList.size()).getPic(),
					hold.imageView, findFragment.getGalleryImageOptions());
			// The picture object is stored on the image view so that ADSClickListener can tell
			// which banner was tapped.
			hold.imageView.setTag(focusPictureList.get(position % focusPictureList.size()));
			hold.imageView.setOnClickListener(clickListener);

			return convertView;
		}

		/**
		 * 广告图片点击，按类型跳转
		 */
		class ADSClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				CFocusPictureVO pictureVO = (CFocusPictureVO) v.getTag();
				// Dispatches on the picture type. A link opens a web page; album, special and cp
				// parse the link field as an integer id for the target screen; any other type does
				// nothing.
				if (pictureVO != null && pictureVO.getType() != null) {
					// 链接类型
					if (pictureVO.getType().equals("link")) {
						// 跳转到LinkFragemt 显示H5链接内容
						Bundle bundle = new Bundle();
						LinkEntryVo linkEntryVo = new LinkEntryVo();
						linkEntryVo.setTitle(pictureVO.getTitle());
						linkEntryVo.setLinkURL(pictureVO.getLink());
						bundle.putSerializable("LinkEntryVo", linkEntryVo);
						((MainActivity) findFragment.getActivity()).mShowFragment(LinkFragment.class, true, bundle);
					} else if (pictureVO.getType().equals("album")) {
						// 跳转到播放界面，并播放此ID 的专辑
						Bundle bundle = new Bundle();
						bundle.putInt("AlbumID", Integer.valueOf(pictureVO.getLink()));
						((MainActivity) findFragment.getActivity()).mShowFragment(PlayPagerFragment.class, true, bundle);
					} else if (pictureVO.getType().equals("special")) {
						// 跳转到专题详情页面

						try {
							// Only this branch catches failures, such as a link that is not a
							// number, printing the message instead of opening the page.
							CSpecialListVO specialInfoVO = new CSpecialListVO();
							specialInfoVO.setSpecial_id(Integer.valueOf(pictureVO.getLink()));
							specialInfoVO.setSpecial_name(pictureVO.getTitle());
							Bundle bundle = new Bundle();
							bundle.putSerializable("CSpecialInfoVO", specialInfoVO);
							((MainActivity) findFragment.getActivity()).mShowFragment(SpecialDetailFragment.class, true, bundle);
						} catch (Exception e) {
							System.err.println(e.getMessage());
						}
					} else if (pictureVO.getType().equals("cp")) {
						// 跳转到cp页面
						CCPUserBaseVO userBaseVO = new CCPUserBaseVO();
						userBaseVO.setCp_id(Integer.valueOf(pictureVO.getLink()));
						userBaseVO.setNick_name(pictureVO.getTitle());
						Bundle bundle = new Bundle();
						bundle.putSerializable("CCPUserBaseVO", userBaseVO);
						((MainActivity) findFragment.getActivity()).mShowFragment(CPFragment.class, true, bundle);
					}
				}

			}

		}

		class ViewHold {
			private ImageView imageView;
		}
	}

	/**
	 * 定义图片自动滚动的 Handler
	 */
	final int PIC = 0;
	/**
	 * Each PIC message advances the gallery by one item with animation and schedules the next one
	 * 6 seconds later, so a single message keeps the loop running until removeMessages cancels it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PIC:
				// 发送图片切换消息
				if (gallery != null) {
					gallery.setSelection(gallery.getSelectedItemPosition() + 1, true);
				}
				// 延时6秒
				sendEmptyMessageDelayed(PIC, 6000);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Ends both the load-more and the refresh indicators, whichever one is active.
	 */
	public void stopLoad() {
		recommendListView.stopLoadMore();
		recommendListView.stopRefresh();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (ADSView != null) {
			// Removing pending messages before scheduling leaves only one loop running after a
			// reattach; the first tick then comes after a full 6 seconds.
			handler.removeMessages(PIC);
			handler.sendEmptyMessageDelayed(PIC, 6000);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Cancelling here stops the banner from advancing while the view is off screen.
		handler.removeMessages(PIC);
		super.onDetachedFromWindow();
	}
}
