/*
 * A horizontal title bar built by inflating base_title_layout into itself. It has a left button
 * and a right button, each a FrameLayout holding an image and a text, plus a centre title and a
 * row of page marks. Each setter for a side shows either the image or the text of that side and
 * hides the other, and it stores the resource or drawable it was given so a getter can return it.
 * Call setPageLayoutIndexCount to build the marks before setCurrentPageIndex restyles them.
 * showWindow and hideWindow share the one PopupWindow field.
 */
package com.telrador.sds.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.utils.ViewUtil;

/**
 * 自定义Title布局
 */
public class BaseTitleBar extends LinearLayout {

	/**
	 * Field initializers run before the constructor body, so ininTitleBar applies id 1 to every
	 * instance. Changing this field afterwards does not change the id that was already set.
	 */
	public int mAbTitleBarID = 1;// 默认标题栏ID

	/** LayoutInflater */
	public LayoutInflater mInflater;

	/** 所在的Activity */
	private Activity mActivity;

	/** 左边按钮布局 */
	private FrameLayout lefrLayout;

	/** 左边按钮图片 */
	private ImageView leftImage;

	/** 左边按钮文字 */
	private TextView leftText;

	/** 中间标题 */
	private TextView titleText;

	/** 右边按钮 */
	private FrameLayout rightLayout;

	/** 右边按钮图片 */
	private ImageView rightImage;

	/** 右边按钮文字 */
	private TextView rightText;

	/** 分页标志layout */
	private LinearLayout pageMarkLayout;

	/** titleLayout */
	private RelativeLayout titleLayout;

	/** 左边按钮的点击事件 */
	private OnClickListener leftLayoutClickListener;

	/** 右边按钮的点击事件 */
	private OnClickListener rightLayoutClickListener;

	/** 左边按钮的背景 */
	private Drawable leftBackgroundDrawable;

	/** 左边按钮的背景 */
	private int leftBackgroundSrc;

	/** 右边按钮的背景 */
	private Drawable rightBackgroundDrawable;

	/** 右边按钮的背景 */
	private int rightBackgroundSrc;

	/**
	 * Holds the window created by the most recent showWindow call, and is null until the first
	 * call.
	 */
	private PopupWindow popupWindow;
	/** current page mark */
	private int indexMarkCurrent = R.drawable.play_index_mark;
	/** common page mark */
	private int indexMark = R.drawable.index_mark_;

	public BaseTitleBar(Context context) {
		super(context);
		ininTitleBar(context);
	}

	public BaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ininTitleBar(context);
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param context
	 */
	public void ininTitleBar(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException. The Activity is
		// kept for the dip2px calls and the ImageView construction in the page-mark methods.
		mActivity = (Activity) context;
		setOrientation(LinearLayout.HORIZONTAL);
		setId(mAbTitleBarID);
		mInflater = LayoutInflater.from(context);
		// The layout is inflated with this view as its root, so the findViewById lookups below
		// search this bar's own children. They only work after this step.
		mInflater.inflate(R.layout.base_title_layout, this);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_activity_title);
		// lefrLayout
		lefrLayout = (FrameLayout) findViewById(R.id.fl_activity_title_left);
		leftImage = (ImageView) findViewById(R.id.iv_activity_title_left);
		leftText = (TextView) findViewById(R.id.tv_activity_title_left);
		// title
		titleText = (TextView) findViewById(R.id.tv_activity_title);
		pageMarkLayout = (LinearLayout) findViewById(R.id.ll_activity_title_center_indexlayout);
		// rightLayout
		rightLayout = (FrameLayout) findViewById(R.id.fl_activity_title_right);
		rightImage = (ImageView) findViewById(R.id.iv_activity_title_right);
		rightText = (TextView) findViewById(R.id.tv_activity_title_right);

	}

	public FrameLayout getLefrLayout() {
		return lefrLayout;
	}

	/**
	 * Replaces only the field, not the view in the hierarchy. Later setters on this side act on
	 * the given view, while the inflated one stays on screen. The other view setters below work
	 * the same way.
	 */
	public void setLefrLayout(FrameLayout lefrLayout) {
		this.lefrLayout = lefrLayout;
	}

	public ImageView getLeftImage() {
		return leftImage;
	}

	public void setLeftImage(ImageView leftImage) {
		this.leftImage = leftImage;
	}

	public TextView getLeftText() {
		return leftText;
	}

	public void setLeftText(TextView leftText) {
		this.leftText = leftText;
	}

	public TextView getTitleText() {
		return titleText;
	}

	public void setTitleText(TextView titleText) {
		this.titleText = titleText;
	}

	public ImageView getRightImage() {
		return rightImage;
	}

	public void setRightImage(ImageView rightImage) {
		this.rightImage = rightImage;
	}

	public TextView getRightText() {
		return rightText;
	}

	public void setRightText(TextView rightText) {
		this.rightText = rightText;
	}

	public FrameLayout getRightLayout() {
		return rightLayout;
	}

	public void setRightLayout(FrameLayout rightLayout) {
		this.rightLayout = rightLayout;
	}

	/**
	 * 设置标题栏背景
	 * 
	 * @param res
	 *            背景资源
	 */
	public void setTitleBarBackground(int res) {
		// Styles the inner RelativeLayout found at rl_activity_title, not this LinearLayout
		// itself.
		titleLayout.setBackgroundResource(res);
	}

	/**
	 * 设置标题栏背景
	 * 
	 * @param d
	 *            背景资源
	 */
	public void setTitleBarBackgroundDrawable(Drawable d) {
		titleLayout.setBackgroundDrawable(d);
	}

	/**
	 * 设置标题栏背景
	 * 
	 * @param color
	 *            背景颜色
	 */
	public void setTitleBarBackgroundColor(int color) {
		titleLayout.setBackgroundColor(color);
	}

	/**
	 * 设置标题栏的文字
	 * 
	 * @param text
	 *            文字
	 */
	public void setTitleBarText(String text) {
		titleText.setText(text);
	}

	/**
	 * 设置标题栏左边的图片
	 * 
	 * @param res
	 *            图片资源
	 */
	public void setTitleBarLeftBackground(int res) {
		// The id is kept for getLeftBackgroundSrc. INVISIBLE rather than GONE keeps the hidden
		// text's space, so the button size does not jump between image and text modes.
		leftBackgroundSrc = res;
		leftImage.setImageResource(res);
		leftImage.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置标题栏左边的图片
	 * 
	 * @param d
	 *            图片资源
	 */
	public void setTitleBarLeftBackgroundDrawable(Drawable d) {
		leftBackgroundDrawable = d;
		leftImage.setImageDrawable(d);
		leftImage.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置标题栏左边的文字
	 * 
	 * @param text
	 *            文字
	 */
	public void setTitleBarLeftText(String text) {
		leftText.setText(text);
		leftText.setVisibility(View.VISIBLE);
		leftImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置标题栏右边的图片
	 * 
	 * @param res
	 *            图片资源
	 */
	public void setTitleBarRightBackground(int res) {
		rightBackgroundSrc = res;
		rightImage.setImageResource(res);
		rightImage.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置标题栏右边的图片
	 * 
	 * @param d
	 *            图片资源
	 */
	public void setTitleBarRightBackgroundDrawable(Drawable d) {
		rightBackgroundDrawable = d;
		rightImage.setImageDrawable(d);
		rightImage.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置标题栏右边的文字
	 * 
	 * @param text
	 *            文字
	 */
	public void setTitleBarRightText(String text) {
		rightText.setText(text);
		rightText.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置标题栏左边的图片事件
	 * 
	 * @param clickListener
	 *            View.OnClickListener
	 */
	public void setTitleBarLeftClcik(OnClickListener clickListener) {
		// The listener goes on the whole left FrameLayout, so a tap on either the image or the
		// text triggers it. It is also kept for getLeftLayoutClickListener.
		lefrLayout.setOnClickListener(clickListener);
		leftLayoutClickListener = clickListener;
	}

	/**
	 * 设置标题栏右边的图片事件
	 * 
	 * @param clickListener
	 *            View.OnClickListener
	 */
	public void setTitleBarRightClcik(OnClickListener clickListener) {
		rightLayout.setOnClickListener(clickListener);
		rightLayoutClickListener = clickListener;
	}

	/**
	 * 获得左边按钮的点击事件
	 * 
	 * @return
	 */
	public OnClickListener getLeftLayoutClickListener() {
		return leftLayoutClickListener;
	}

	/**
	 * 获得右边按钮的点击事件
	 * 
	 * @return
	 */
	public OnClickListener getRightLayoutClickListener() {
		return rightLayoutClickListener;
	}

	/**
	 * 获得左边按钮的背景
	 * 
	 * @return
	 */
	public Drawable getLeftBackgroundDrawable() {
		return leftBackgroundDrawable;
	}

	/**
	 * 获得右边按钮的背景
	 * 
	 * @return
	 */
	public Drawable getRightBackgroundDrawable() {
		return rightBackgroundDrawable;
	}

	/**
	 * 获得右边按钮的背景
	 * 
	 * @return
	 */
	public int getRightBackgroundSrc() {
		return rightBackgroundSrc;
	}

	/**
	 * 获得左边按钮的背景
	 * 
	 * @return
	 */
	public int getLeftBackgroundSrc() {
		return leftBackgroundSrc;
	}

	/**
	 * @return titleLayout
	 */
	public RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	/**
	 * @param titleLayout
	 *            要设置的 titleLayout
	 */
	public void setTitleLayout(RelativeLayout titleLayout) {
		this.titleLayout = titleLayout;
	}
	//--------------------the method for scroll console bar manager
	
	
	/**
	 * empty pageMarkLayout
	 */
	public void clearPageLayout(){
		// The row is made INVISIBLE, so it still takes its space in the title layout.
		this.pageMarkLayout.removeAllViews();
		pageMarkLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * set page count 
	 * @param offset
	 */
	public void setPageLayoutIndexCount(int offset){
		// A count of 0 or less leaves the row empty and hidden. Any other count first clears the
		// old marks, so calling this again never stacks marks.
		if(offset<1) {
			clearPageLayout();
			return;
		}
		clearPageLayout();
		this.pageMarkLayout.setVisibility(View.VISIBLE);
		// Each mark is sized by ViewUtil.dip2px(15) by dip2px(8). Its left and right margins are a
		// third of that width. For example, a width of 30 px gives 10 px on each side.
		int mark_width = ViewUtil.dip2px(mActivity,15);
		int mark_height = ViewUtil.dip2px(mActivity,8);
		
		int padding = mark_width/3;
		for(int i = 0; i <offset ; i++){
			LayoutParams params = new LayoutParams(mark_width,mark_height);
			params.rightMargin = padding;
			params.leftMargin = padding;
			ImageView iv = new ImageView(mActivity);
			// An indexMark of 0 falls back to the pageindex_mark drawable.
			if(indexMark!=0)
				iv.setBackgroundResource(indexMark);
			else
				iv.setBackgroundResource(R.drawable.pageindex_mark);
			iv.setLayoutParams(params);
			pageMarkLayout.addView(iv);
		}
	}
	
	/**
	 * set current page index
	 * @param index
	 */
	public void setCurrentPageIndex(int index){
		int count = pageMarkLayout.getChildCount();
		// An index below 0 or at or past the child count, such as -1 or count, leaves every mark
		// unchanged.
		if ( index >= 0 && index <= count-1){
			for(int i = 0; i < count; i++){
				// If either mark id is 0 the product is 0, and the else branch uses the pageindex
				// drawables while keeping the sizes from setPageLayoutIndexCount. Otherwise every
				// mark is resized here.
				if(indexMark*indexMarkCurrent!=0){
					if(i == index){
						// The current mark gets dip2px(19) width against dip2px(8) for the others,
						// with the same height. The margins are half the height, so with a height
						// of 12 px each side is 6 px.
						int mark_width = ViewUtil.dip2px(mActivity,19);
						int mark_height = ViewUtil.dip2px(mActivity,6);
						LayoutParams params = new LayoutParams(mark_width,mark_height);
						int padding = mark_height/2;
						params.rightMargin = padding;
						params.leftMargin = padding;
						pageMarkLayout.getChildAt(i).setBackgroundResource(indexMarkCurrent);
						pageMarkLayout.getChildAt(i).setLayoutParams(params);
					}
					else{
						int mark_width = ViewUtil.dip2px(mActivity,8);
						int mark_height = ViewUtil.dip2px(mActivity,6);
						LayoutParams params = new LayoutParams(mark_width,mark_height);
						int padding = mark_height/2;
						params.rightMargin = padding;
						params.leftMargin = padding;
						pageMarkLayout.getChildAt(i).setBackgroundResource(indexMark);
						pageMarkLayout.getChildAt(i).setLayoutParams(params);
					}
				}else{
					if(i == index){
						pageMarkLayout.getChildAt(i).setBackgroundResource(R.drawable.pageindex_mark_action);
					}
					else{
						pageMarkLayout.getChildAt(i).setBackgroundResource(R.drawable.pageindex_mark);
					}
				}
			}
		}
	}
	/**
	 * Shows view as a focusable drop-down under parent. ViewUtil.measureView is called first so
	 * the popup's measured width is available for the size choice.
	 */
	public void showWindow(View parent, View view,boolean offsetMode) {

	    ViewUtil.measureView(view);
		int popWidth = parent.getMeasuredWidth();
		// This is half the height difference between this bar and parent. A bar of 100 px and a
		// parent of 60 px give 20, and the drop-down is then shifted down by 22.
		int popMargin = (getMeasuredHeight()-parent.getMeasuredHeight())/2; 
		
		// The popup is never narrower than the parent. A view wider than the parent widens it to
		// the view's own width.
		if(view.getMeasuredWidth()> parent.getMeasuredWidth()) popWidth = view.getMeasuredWidth();

		// With offsetMode the width is the chosen width plus 10 px. Otherwise the popup fills the
		// width of its parent.
		if(offsetMode)
			popupWindow = new PopupWindow(view, popWidth+10,
					LayoutParams.WRAP_CONTENT, true);
		else
			popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// A background drawable is set because a PopupWindow without one does not dismiss on
		// outside touches on many platform versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
		popupWindow.showAsDropDown(parent,
				0,
				popMargin+2);

	}
	public void hideWindow(){
		// Only the window from the latest showWindow is dismissed. Before the first showWindow
		// this does nothing.
		if(popupWindow!=null) popupWindow.dismiss();
	}

	/**
	 * @return the indexMarkCurrent
	 */
	public int getIndexMarkCurrent() {
		return indexMarkCurrent;
	}

	/**
	 * @param indexMarkCurrent the indexMarkCurrent to set
	 */
	public void setIndexMarkCurrent(int indexMarkCurrent) {
		// Takes effect on the next setCurrentPageIndex call, and marks already drawn keep their
		// background until then.
		this.indexMarkCurrent = indexMarkCurrent;
	}

	/**
	 * @return the indexMark
	 */
	public int getIndexMark() {
		return indexMark;
	}

	/**
	 * @param indexMark the indexMark to set
	 */
	public void setIndexMark(int indexMark) {
		// Used by marks created in later setPageLayoutIndexCount calls and by setCurrentPageIndex.
		// Existing marks are not restyled here.
		this.indexMark = indexMark;
	}
}
