/*
 * A styled loading dialog whose layout is inflated in onCreate. It runs a frame animation from
 * show until cancel or dismiss. The default constructor applies the loadProgressDialog style, and
 * the other constructors leave styling to the caller.
 */
package com.telrador.sds.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrador.sds.client.R;

public class LoaddingDialog extends Dialog {

	private Context mContext = null;
	private LayoutInflater inflater = null;
	private View loadView = null;// 加载视图
	private ImageView loadImage = null;
	private TextView messageView = null;
	private String message = null;
	private AnimationDrawable operatingAnim;// 加载动画效果
	
	public LoaddingDialog(Context context) {
		super(context, R.style.loadProgressDialog);
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public LoaddingDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public LoaddingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadView = inflater.inflate(R.layout.activity_loading, null);// 得到加载view
		loadImage = (ImageView) loadView.findViewById(R.id.iv_activity_loading_ing);// 加载指定的动画布局
		messageView = (TextView) loadView.findViewById(R.id.tv_activity_loading_word);
		setContentView(loadView);// 设置布局
		// 加载动画
		if (operatingAnim == null) {
			// Setting an animation-list resource makes the image's drawable an AnimationDrawable,
			// which the cast below relies on. The null guard keeps the first drawable if onCreate
			// runs again.
			loadImage.setImageResource(R.anim.loading_anim_3);
			operatingAnim = (AnimationDrawable) loadImage.getDrawable();
		}
	}
	
	@Override
	public void cancel() {
		cancelAnim();
		super.cancel();
	}

	@Override
	public void dismiss() {
		cancelAnim();
		super.dismiss();
	}

	@Override
	public void show() {
		// super.show triggers onCreate on the first show, so loadImage and operatingAnim exist
		// before startAnim runs.
		super.show();
        startAnim();
	}
	
	/**
	 * get message to dialog.
	 * @return
	 */
	private String getMessage(){
		return message;
	}
	
	/**
	 * set message to dialog.
	 * @param message
	 */
	public void setMessage(String message){
		this.message = message;
	}

	/**
	 * stop loading animator.
	 */
	private void cancelAnim() {
		// Stops only a running animation, so cancelling or dismissing a dialog that was never
		// shown does nothing here.
		if (loadImage != null && operatingAnim != null && operatingAnim.isRunning()) {
			operatingAnim.stop();
			loadImage.clearAnimation();
		}
	}
	
	/**
	 * start loading animator.
	 */
	private void startAnim() {
		// operatingAnim is assigned in the same onCreate as loadImage, so checking loadImage alone
		// covers both.
		if (loadImage != null) {
			operatingAnim.start();
		}
	}
}
