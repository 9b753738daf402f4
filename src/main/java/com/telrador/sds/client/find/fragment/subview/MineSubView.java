/*
 * Keeps the given context and fragment, inflates no layout of its own, and adds nothing to
 * BaseSubView's onViewShow.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;

import com.telrador.sds.client.find.fragment.FindFragment;

public class MineSubView extends BaseSubView {
	private Context mContext;
	private FindFragment findFragment;
	
	public MineSubView(Context context, FindFragment findFragment) {
		super(context, findFragment);
		this.mContext 		= context;
		this.findFragment 	= findFragment;
	}

	@Override
	public void onViewShow() {
		super.onViewShow();
	}

}
