/*
 * List footer that wraps an inflated no-data layout and lets callers show or hide its inner
 * content while the footer itself stays attached.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telrador.sds.client.R;

public class baseListViewNoDataFooter extends LinearLayout {

	private View mContentView;

	public baseListViewNoDataFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public baseListViewNoDataFooter(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Inflated with no parent, so the XML root's layout params are dropped; they are set after
		// addView to full width and wrap-content height.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_refresh_nodata_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = moreView.findViewById(R.id.xlistview_footer_nodata_content);
	}

	/**
	 * Only the inner content goes GONE and drops out of layout; the outer footer layout stays in
	 * place.
	 */
	public void hide() {
		mContentView.setVisibility(View.GONE);
	}

	public void show() {
		mContentView.setVisibility(View.VISIBLE);
	}
}
