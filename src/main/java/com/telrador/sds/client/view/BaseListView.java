/*
 * Adds a header whose height follows a downward drag at the top of the list and a footer whose
 * bottom padding follows an upward drag at the bottom. onTouchEvent feeds the drag distance,
 * divided by OFFSET_RADIO, into those sizes; on release it may call the listener, then starts a
 * Scroller animation that computeScroll applies frame by frame to the header or footer named by
 * mScrollBack. mPullRefreshing and mPullLoading stay true until the caller ends them with
 * stopRefresh or stopLoadMore. The footers are attached on the first setAdapter call.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.telrador.sds.client.utils.ViewUtil;

/**
 * 下拉刷新、上拉加载更多的ListView（XListView）<br/>
 * 头部下拉超过一定高度松手后回调 onRefresh，底部上拉超过一定距离或点击底部回调 onLoadMore，
 * 数据回来后调用 stopRefresh / stopLoadMore 收起。不能加载更多时显示"没有更多"底部。
 * 手指上下滑动时发送 UPSLIDE / DOWNSLIDE 广播（播放页据此隐藏、显示播放控制栏）。
 */
public class BaseListView extends ListView {

	/** 手指向上滑动 */
	public static final String UPSLIDE = "com.telrador.sds.client.view.BaseListView.UPSLIDE";
	/** 手指向下滑动 */
	public static final String DOWNSLIDE = "com.telrador.sds.client.view.BaseListView.DOWNSLIDE";

	/**
	 * States shared by header and footer: normal hint, ready to release, and loading.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Tells computeScroll whether the running animation drives header height or footer padding;
	 * starting one animation replaces the other.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/**
	 * The finger distance is divided by 1.8, so 90 px of drag changes the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * The raw Y of the previous event, or -1 between gestures; move deltas are measured from it.
	 */
	private float mLastY = -1;
	/** 滑动广播的参考Y坐标，-1表示尚未记录 */
	private float slideY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private IXListViewListener mListViewListener;

	/** 头部 */
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;
	/**
	 * 60dp: a release above this height starts a refresh, and the header stays at this height
	 * while refreshing.
	 */
	private int mHeaderViewHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	/** 底部 */
	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterText;
	private ProgressBar mFooterProgress;
	/**
	 * 50dp of extra footer padding must be exceeded on release to start loading more.
	 */
	private int mPullLoadMoreDelta;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;
	/**
	 * Until the footers are added, pulling up at the bottom does nothing.
	 */
	private boolean mIsFooterReady = false;

	/** 没有更多数据 */
	private baseListViewNoDataFooter mNoDataFooter;
	private boolean mNoDataFooterEnable = true;

	public BaseListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context);
		mHeaderViewHeight = ViewUtil.dip2px(context, 60);
		mPullLoadMoreDelta = ViewUtil.dip2px(context, 50);
		int padding = ViewUtil.dip2px(context, 10);

		// 头部：外层高度随下拉变化，内容固定在底部
		mHeaderView = new LinearLayout(context);
		// Bottom gravity keeps the content on the lower edge, so it is revealed from below as the
		// outer height grows.
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText = new TextView(context);
		mHeaderText.setPadding(padding, 0, padding, 0);
		mHeaderText.setText("下拉刷新");
		mHeaderContent.addView(mHeaderProgress);
		mHeaderContent.addView(mHeaderText);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		// The outer height starts at 0, hiding the header until it is pulled.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so it cannot be clicked as a list item.
		addHeaderView(mHeaderView, null, false);

		// 底部：点击加载更多
		mFooterView = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setPadding(0, padding, 0, padding);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText = new TextView(context);
		mFooterText.setPadding(padding, 0, padding, 0);
		mFooterText.setText("查看更多");
		mFooterContent.addView(mFooterProgress);
		mFooterContent.addView(mFooterText);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Tapping the footer goes through the same guard as pulling, so it cannot start a second
		// load.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		mNoDataFooter = new baseListViewNoDataFooter(context);
		mNoDataFooter.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在第一次设置adapter时加上，保证在使用者自己加的底部之后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
			addFooterView(mNoDataFooter, null, false);
			updateFooterShow();
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling clears the refresh flag and collapses the header at once, without animation.
		if (!enable) {
			mPullRefreshing = false;
			setHeaderVisiableHeight(0);
		}
	}

	/**
	 * 是否可以加载更多；不能加载更多时显示"没有更多"底部
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			// A load in progress is forgotten; a later stopLoadMore still resets the footer.
			mPullLoading = false;
		}
		updateFooterShow();
	}

	/**
	 * 不能加载更多时是否显示"没有更多"底部
	 */
	public void setNoDataFooterViewShowEnable(boolean enable) {
		mNoDataFooterEnable = enable;
		updateFooterShow();
	}

	/**
	 * Shows one of the two footers: the load-more content when loading is enabled, otherwise the
	 * no-data footer when it is allowed.
	 */
	private void updateFooterShow() {
		if (mEnablePullLoad) {
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mNoDataFooter.hide();
		} else {
			mFooterContent.setVisibility(View.GONE);
			if (mNoDataFooterEnable) {
				mNoDataFooter.show();
			} else {
				mNoDataFooter.hide();
			}
		}
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
		// The header text returns to normal even when no refresh was running.
		setHeaderState(STATE_NORMAL);
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		// When loading is disabled, the footer content is hidden, so its text is left alone.
		if (mEnablePullLoad) {
			setFooterState(STATE_NORMAL);
		}
		resetFooterHeight();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	private void startLoadMore() {
		// Blocks a second onLoadMore while one is pending and any call while loading is disabled.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		// Skips repeated text updates; only the header remembers its state, so the footer text is
		// set on every call.
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_LOADING) {
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderText.setText("正在刷新...");
		} else if (state == STATE_READY) {
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText("松开刷新");
		} else {
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText("下拉刷新");
		}
		mHeaderState = state;
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterText.setText("正在加载...");
		} else if (state == STATE_READY) {
			mFooterProgress.setVisibility(View.GONE);
			mFooterText.setText("松开加载更多");
		} else {
			mFooterProgress.setVisibility(View.GONE);
			mFooterText.setText("查看更多");
		}
	}

	private int getHeaderVisiableHeight() {
		// The header's visible height is simply its layout height.
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	/**
	 * The pull distance is stored as bottom padding beyond the top padding; at rest both are 10dp,
	 * giving 0.
	 */
	private int getFooterBottomMargin() {
		return mFooterContent.getPaddingBottom() - mFooterContent.getPaddingTop();
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		// Top padding stays fixed and the bottom becomes top plus margin, with negative margins
		// clamped to 0.
		int top = mFooterContent.getPaddingTop();
		mFooterContent.setPadding(0, top, 0, top + margin);
	}

	private void updateHeaderHeight(float delta) {
		// The setter clamps negative sums to 0, and setSelection(0) keeps the list pinned at the
		// top so the growing header pushes the items down.
		setHeaderVisiableHeight((int) delta + getHeaderVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// While dragging, crossing 60dp flips the text between ready and normal; during a
			// refresh the loading text stays.
			if (getHeaderVisiableHeight() > mHeaderViewHeight) {
				setHeaderState(STATE_READY);
			} else {
				setHeaderState(STATE_NORMAL);
			}
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getHeaderVisiableHeight();
		if (height == 0) {
			return;
		}
		// 正在刷新时只收回到头部高度
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		// E.g. refreshing and pulled to 90dp animates back to 60dp; when not refreshing, any
		// height animates to 0.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// The Scroller moves Y from the current height to the final height over 400 ms, and
		// computeScroll reads getCurrY.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The delta is positive when the finger moves up, because the caller passes the negated
		// deltaY.
		int margin = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (margin > mPullLoadMoreDelta) {
				setFooterState(STATE_READY);
			} else {
				setFooterState(STATE_NORMAL);
			}
		}
		setFooterBottomMargin(margin);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			// Footer padding always animates back to 0, even while loading.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no reference has been recorded, the current position is used, so the first delta is
		// 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		if (slideY == -1) {
			slideY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			slideY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 手指向下滑动超过80像素、向上超过50像素时发送广播
			if (slideY - ev.getRawY() < -80) {
				getContext().sendBroadcast(new Intent(DOWNSLIDE));
				slideY = ev.getRawY();
			} else if (slideY - ev.getRawY() > 50) {
				getContext().sendBroadcast(new Intent(UPSLIDE));
				slideY = ev.getRawY();
			}
			// The header wins at the top, when pulling down or when it is already showing; the
			// footer reacts only when the last item is visible and the finger pulls up or the
			// footer is already stretched.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisiableHeight() > 0 || deltaY > 0)) {
				// 在顶部继续下拉，拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && mIsFooterReady
					&& getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底部继续上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Any other action, including up and cancel, clears both references so the next
			// gesture starts fresh.
			mLastY = -1;
			slideY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release above 60dp starts the refresh once; because mPullRefreshing is now
				// true, the reset below animates the header to 60dp rather than 0.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// A release with more than 50dp of extra padding starts loading; either way the
				// padding then animates back.
				if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadMoreDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event always reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation ends; until then postInvalidate
		// schedules another frame, which calls computeScroll again.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setHeaderVisiableHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {

		public void onRefresh();

		public void onLoadMore();
	}
}
