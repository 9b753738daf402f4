/*
 * A plain view that plays the loading_anim animation with a linear interpolator whenever it is
 * made visible, and cancels it when it is hidden or removed. The animation is loaded once per
 * instance and reused.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.telrador.sds.client.R;

public class LoadProgressbar extends View{

	private Animation operatingAnim = null;
	public LoadProgressbar(Context context) {
		super(context);
		initAnim(context);
	}
	
	public LoadProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnim(context);
	}

	public LoadProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnim(context);
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Only explicit setVisibility calls start or stop the animation, and the animation changes
		// before the visibility is applied.
		if(visibility == View.VISIBLE){
			startAnim();
		}
		else{
			cancelAnim();
		}
		super.setVisibility(visibility);
	}
	
	private void startAnim(){
		startAnimation(operatingAnim);
	}
	
	private void cancelAnim(){
		if(operatingAnim != null)
			operatingAnim.cancel();
		clearAnimation();
	}
	
	private void initAnim(Context context){
		// The null guard means the animation is loaded only on the first call for each instance.
		if(operatingAnim == null){
			operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
		}
	}
}
