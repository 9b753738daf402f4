/*
 * Base for swappable sub-views of a page: a LinearLayout that keeps the owning fragment, gives
 * subclasses empty show and destroy hooks, and manages an optional placeholder image for empty or
 * failed loads. The placeholder does nothing until setToastImageView supplies the ImageView.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;

/**
 * 页面里切换显示的子视图基类<br/>
 * 子类把自己的布局 inflate 到自身；所在页面在它显示时调用 onViewShow，销毁时调用 onDestroyView。
 */
public class BaseSubView extends LinearLayout {

	private KidsFragment kidsFragment;

	/** 无数据、网络错误时显示的图片 */
	private ImageView toastImageView;

	public BaseSubView(Context context, KidsFragment kidsFragment) {
		super(context);
		this.kidsFragment = kidsFragment;
	}

	public KidsFragment getKidsFragment() {
		return kidsFragment;
	}

	/**
	 * 视图显示时调用
	 */
	public void onViewShow() {
	}

	/**
	 * 所在页面销毁视图时调用
	 */
	public void onDestroyView() {
	}

	public void setToastImageView(ImageView imageView) {
		this.toastImageView = imageView;
	}

	/**
	 * 显示提示图片
	 * 
	 * @param type 1、-1 网络错误，其他 没有数据
	 * @param listener 点击图片（重试），可以为 null
	 */
	public void showToastImage(int type, View.OnClickListener listener) {
		// Both placeholder methods do nothing until an ImageView has been set.
		if (toastImageView == null) {
			return;
		}
		// Example: type 0 or 2 shows null_back; only 1 and -1 show network_error.
		if (type == 1 || type == -1) {
			toastImageView.setImageResource(R.drawable.network_error);
		} else {
			toastImageView.setImageResource(R.drawable.null_back);
		}
		toastImageView.setOnClickListener(listener);
		toastImageView.setVisibility(View.VISIBLE);
	}

	public void cancelToastImage() {
		if (toastImageView == null) {
			return;
		}
		// Dropping the listener keeps a hidden placeholder from holding on to the retry action,
		// and GONE also frees its layout space.
		toastImageView.setOnClickListener(null);
		toastImageView.setVisibility(View.GONE);
	}
}
