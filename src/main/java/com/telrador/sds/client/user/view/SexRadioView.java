/*
 * Two-choice selector for boy and girl. Tapping either side recolours both icons and labels so
 * that only one looks chosen, then reports the choice string to a SexListener. setSex sets the
 * starting state the same way, and setCenter can recentre both option groups inside their parents.
 */
package com.telrador.sds.client.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.user.listener.SexListener;

/**
 * 性别选择组件
 * 
 */
public class SexRadioView extends LinearLayout {
	private View view;
	private RelativeLayout layout_boy;
	private RelativeLayout layout_girl;
	private ImageView img_boy;
	private ImageView img_girl;
	private TextView txt_boy;
	private TextView txt_girl;
	private SexListener listener;
	private MyListener myListener;
	private RelativeLayout boy;
	private RelativeLayout girl;

	public SexRadioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(R.layout.mine_sex_radio,
				this);
		// Created before init, because init attaches it to both option layouts.
		myListener = new MyListener();
		init();
	}

	private void init() {
		layout_boy = (RelativeLayout) view
				.findViewById(R.id.mine_sex_radio_boy_layout);
		layout_girl = (RelativeLayout) view
				.findViewById(R.id.mine_sex_radio_girl_layout);
		img_boy = (ImageView) view.findViewById(R.id.mine_sex_radio_boy_img);
		txt_boy = (TextView) view.findViewById(R.id.mine_sex_radio_boy_txt);
		img_girl = (ImageView) view.findViewById(R.id.mine_sex_radio_girl_img);
		txt_girl = (TextView) view.findViewById(R.id.mine_sex_radio_girl_txt);
		layout_boy.setOnClickListener(myListener);
		layout_girl.setOnClickListener(myListener);
		boy = (RelativeLayout) view.findViewById(R.id.mine_sex_boy);
		girl = (RelativeLayout) view.findViewById(R.id.mine_sex_girl);
	}

	public void setCenter(boolean flag) {
		if (flag) {
			// One params object with wrap-content size and centre-in-parent is shared by both
			// groups; a false flag leaves the inflated layout untouched.
			RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lay.addRule(RelativeLayout.CENTER_IN_PARENT);
			girl.setLayoutParams(lay);
			boy.setLayoutParams(lay);
		}
	}

	private class MyListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.mine_sex_radio_boy_layout: {
				selectBoy();
				break;
			}
			case R.id.mine_sex_radio_girl_layout: {
				selectGirl();
				break;
			}
			}
		}

	}

	private void selectBoy() {
		// The chosen side gets its _yes drawable and the mff708d colour, the other side its _no
		// drawable and mcccccc; selectGirl mirrors this.
		img_boy.setImageResource(R.drawable.nan_yes);
		txt_boy.setTextColor(getResources().getColor(R.color.mff708d));
		img_girl.setImageResource(R.drawable.nv_no);
		txt_girl.setTextColor(getResources().getColor(R.color.mcccccc));
		// With no listener set yet, only the visuals change.
		if (listener != null) {
			listener.changeSex("男");
		}
	}

	private void selectGirl() {
		img_boy.setImageResource(R.drawable.nan_no);
		txt_boy.setTextColor(getResources().getColor(R.color.mcccccc));
		img_girl.setImageResource(R.drawable.nv_yes);
		txt_girl.setTextColor(getResources().getColor(R.color.mff708d));
		if (listener != null) {
			listener.changeSex("女");
		}
	}

	/**
	 * 设置选择观察者
	 * 
	 * @param listener
	 */
	public void setListener(SexListener listener) {
		// Replaces any earlier listener; set it before setSex if the initial choice should be
		// reported.
		this.listener = listener;
	}

	/**
	 * 初始化选择位置
	 * 
	 * @param sex
	 */
	public void setSex(String sex) {
		// Matches only the exact strings 男 and 女; any other value changes nothing and notifies no
		// one, and a null sex throws NullPointerException.
		if (sex.equals("男")) {
			selectBoy();
		}if(sex.equals("女")){
			selectGirl();
		}
	}
}
