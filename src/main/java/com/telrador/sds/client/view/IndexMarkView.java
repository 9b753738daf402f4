/*
 * Shows a row of page-indicator images inside a layout inflated into this view.
 * setPageLayoutIndexCount rebuilds the row with the first mark highlighted. setCurrentPageIndex
 * later moves the highlight by swapping drawables and sizes on the existing children.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrador.sds.client.R;
import com.telrador.sds.client.utils.ViewUtil;

public class IndexMarkView extends LinearLayout {

	private Context mContext;
	private LinearLayout layout;
	private LinearLayout contextLayout;
	/**
	 * The current mark uses 20 dp by 8 dp and the others use 9 dp by 8 dp, both with 3 dp margins
	 * on each side. Each instance is shared by every child that uses it.
	 */
	private android.widget.LinearLayout.LayoutParams paramsMark , paramsMark_;

	public IndexMarkView(Context context) {
		super(context);

		mContext = context;
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.index_mark_layout, this);
		contextLayout = (LinearLayout) layout.findViewById(R.id.ll_index_mark_layout);
		
		int mark_with = ViewUtil.dip2px(mContext, 20); 
		int mark_with_ = ViewUtil.dip2px(mContext, 9);
		int padding = ViewUtil.dip2px(mContext, 3);
		int height = ViewUtil.dip2px(mContext, 8);
		
		paramsMark = new LinearLayout.LayoutParams(mark_with, height);
		paramsMark.rightMargin = padding;
		paramsMark.leftMargin = padding;
		
		paramsMark_ = new LinearLayout.LayoutParams(mark_with_, height);
		paramsMark_.rightMargin = padding;
		paramsMark_.leftMargin = padding;
	}

	/**
	 * Below 1 the row is emptied and made INVISIBLE, so it keeps its space. Otherwise, offset 3
	 * yields one wide highlighted mark followed by two narrow ones.
	 */
	public void setPageLayoutIndexCount(int offset) {
		if (offset < 1) {
			contextLayout.removeAllViews();
			layout.setVisibility(INVISIBLE);
			return;
		} else {
			contextLayout.removeAllViews();
			layout.setVisibility(VISIBLE);

			int mark_with = ViewUtil.dip2px(mContext, 20);
			int padding = ViewUtil.dip2px(mContext, 3);
			int height = ViewUtil.dip2px(mContext, 8);

			for (int i = 0; i < offset; i++) {
				ImageView iv = new ImageView(mContext);
				if (i == 0) {
					iv.setBackgroundResource(R.drawable.index_mark);
					iv.setLayoutParams(paramsMark);
				} else {
					iv.setBackgroundResource(R.drawable.index_mark_);
					iv.setLayoutParams(paramsMark_);
				}
				contextLayout.addView(iv);
			}
		}

	}

	public void setCurrentPageIndex(int index) {

		int count = contextLayout.getChildCount();

		// An out-of-range index changes nothing. For example, with 3 marks, index 3 or -1 is
		// ignored, and before any marks exist every index is.
		if (index >= 0 && index <= count - 1) {

			for (int i = 0; i < count; i++) {
				if (i == index) {
					contextLayout.getChildAt(i).setBackgroundResource(
							R.drawable.index_mark);
					contextLayout.getChildAt(i).setLayoutParams(paramsMark);
				} else {
					contextLayout.getChildAt(i).setBackgroundResource(
							R.drawable.index_mark_);
					contextLayout.getChildAt(i).setLayoutParams(paramsMark_);
				}
			}
		}

	}

}
