/*
 * Forces the grid to measure with an effectively unbounded height, so every row is laid out and
 * the view's height is the sum of its rows.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the full height of its rows, so it can sit inside a ScrollView (the tag grid
 * of the album info page).
 */
public class LeftGridView extends GridView {

	public LeftGridView(Context context) {
		super(context);
	}

	public LeftGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
		// bits carry the mode. AT_MOST lets GridView size itself to its content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
