/*
 * Builds and immediately shows a reusable reminder dialog whose layout has a title, message, two
 * buttons and a close icon. It also holds an optional flower counter and an optional Wi-Fi
 * reminder checkbox. The object wraps the AlertDialog and keeps references to these views. Callers
 * configure it after construction through the setters, which attach texts and listeners. The
 * counter's text is the only store of the chosen number: the up and down touch handlers and
 * getFlowerNumber all parse it again.
 */
package com.telrador.sds.client.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.SettingInfo;
import com.telrador.sds.client.constant.StaticConstant;

public class ReminderDialog {

	Context context;
	AlertDialog ad;

	TextView titleView;
	private TextView message;
	private TextView sure;
	private RelativeLayout title_reminder;
	private TextView cancle;
	private ImageView image_xx;
	
	private String positive;
	private String negative;
	
	private RelativeLayout flower_up;
	private RelativeLayout flower_down;
	private TextView flower_number;
	private RelativeLayout flower_layout;
	private RelativeLayout flower_all_layout;
	
	private LinearLayout wifi_remind;
	private CheckBox wifi_remind_checkbox;
	private TextView ifwifi_remind;
	private RelativeLayout wifi_remind_area;
	
	//送花数量
	private int flowerNumber;


	/**
	 * The dialog is shown before its content is replaced because an AlertDialog builds its own
	 * content when it is first shown, which would overwrite a layout set earlier. Every view
	 * reference is therefore valid as soon as the constructor returns.
	 */
	public ReminderDialog(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		// Touching outside does not close this dialog; only a button or the close icon can.
		ad.setCanceledOnTouchOutside(false);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.clear_cache_dialog);
		titleView = (TextView)window.findViewById(R.id.title);
		message = (TextView) window.findViewById(R.id.message);
		sure = (TextView) window.findViewById(R.id.sure);
		title_reminder = (RelativeLayout) window.findViewById(R.id.title_reminder);
		title_reminder.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.main_back_color));
		cancle = (TextView) window.findViewById(R.id.cancle);
		image_xx = (ImageView) window.findViewById(R.id.image_XX);
		// positive and negative are still unset here; setPositiveButton and setNegativeButton
		// supply the real texts.
		sure.setText(positive);
		cancle.setText(negative);
		flower_up = (RelativeLayout) window.findViewById(R.id.flower_up);
		flower_down = (RelativeLayout) window.findViewById(R.id.flower_down);
		flower_number = (TextView) window.findViewById(R.id.flower_number);
		flower_layout = (RelativeLayout) window.findViewById(R.id.flower_layout);
		flower_all_layout = (RelativeLayout) window.findViewById(R.id.flower_all_layout);
		wifi_remind = (LinearLayout) window.findViewById(R.id.wifi_remind);
		wifi_remind_checkbox = (CheckBox) window.findViewById(R.id.wifi_remind_checkbox);
		ifwifi_remind = (TextView) window.findViewById(R.id.ifwifi_remind);
		wifi_remind_area = (RelativeLayout) window.findViewById(R.id.wifi_remind_area);
	}
	
	/**
	 * 获取数量
	 */
	public int getFlowerNumber() {
		// The count is read back from the displayed text, so the text must be numeric or parseInt
		// throws NumberFormatException.
		String flowerNumber = flower_number.getText().toString().trim();
		int flower = Integer.parseInt(flowerNumber);
		return flower;
	}
	
	/**
	 * XX关闭
	 */
	public void setImageXX() {
		// A view holds a single click listener, so this and systemExit override each other, and
		// whichever runs last wins.
		image_xx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ad.dismiss();
			}
		});
	}
	
	/**
	 * 点击向上向下事件
	 */
	public void setSignClick() {
		//点击向上事件
		flower_up.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				// The text is parsed again on each touch, so the value set through setFlowerNumber
				// or an earlier touch is the starting point.
				String number = flower_number.getText().toString().trim();
				int x = Integer.parseInt(number);
				x = x + 1;
				
				// The count is capped at the user's flower count. For example, with a cap of 5, 5
				// steps to 6 and is clamped back to 5. Without the cached user info the count is not
				// raised.
				if(StaticConstant.getUserInfoResult() == null
						|| StaticConstant.getUserInfoResult().getUserInfo() == null) {
					// Returning false leaves the event to the view's own handling.
					return false;
				}
				if(x >= StaticConstant.getUserInfoResult().getUserInfo().getFlower()) {
					x = StaticConstant.getUserInfoResult().getUserInfo().getFlower();
				}
				flower_number.setText(String.valueOf(x));
				return false;
			}
		});
		//点击向下事件
		flower_down.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Example: 3 becomes 2, and 1 becomes 0, which is raised back to 1, so the count
				// never drops below 1.
				String number = flower_number.getText().toString().trim();
				int x = Integer.parseInt(number);
				x = x - 1;
				if(x <= 1) {
					x = 1;
				}
				flower_number.setText(String.valueOf(x));
				return false;
			}
		});
	}
	
	/**
	 * 攒花界面
	 * @param visible
	 */
	public void setFlower(int visible){
		// Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to
		// every part of the counter together.
		flower_up.setVisibility(visible);
		flower_down.setVisibility(visible);
		flower_number.setVisibility(visible);
		flower_layout.setVisibility(visible);
		flower_all_layout.setVisibility(visible);
	}
	
	/**
	 * 送花初始值
	 * @param number
	 */
	public void setFlowerNumber(int number) {
		// The field keeps the starting value only, and later changes exist only in the displayed
		// text.
		this.flowerNumber = number;
		flower_number.setText(String.valueOf(number));
	}

	public void setTitle(int id) {
		titleView.setText(id);
	}
	
	public void setTitle(String text){
		titleView.setText(text);
	}

	public void setMessage(Spanned spanned) {
		message.setText(spanned);
	}
	
	/**
	 * Sets plain text, unlike the Spanned overload, which keeps styling.
	 */
	public void setMessage(String id) {
		message.setText(id);
	}

	public void setPositiveButton(String string,
			View.OnClickListener onClickListener) {
		sure.setText(string);
		sure.setOnClickListener(onClickListener);
	}

	public void setNegativeButton(String string, View.OnClickListener onClickListener) {
		cancle.setText(string);
		cancle.setOnClickListener(onClickListener);
	}

	public void dismiss() {
		ad.dismiss();
	}
	
	/**
	 * 系统关闭
	 */
	public void systemExit() {
		image_xx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This ends the whole process, not just the dialog, and replaces any close
				// listener set by setImageXX.
				System.exit(0);
			}
		});
	}
	
	/**
	 * wifi提醒打开
	 */
	public void setWifiRemind() {
		wifi_remind.setVisibility(View.VISIBLE);
		// The checkbox starts from the saved setting, and each tick or untick is saved.
		final SettingInfo info = new SettingInfo(context);
		wifi_remind_checkbox.setChecked(info.isWifiRemind());
		// The listener is attached after the initial setChecked, so loading the saved value does
		// not write it back.
		wifi_remind_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				info.setisWifiRemind(isChecked);
			}
		});
		// The whole row toggles the checkbox; each change goes through the listener above and is
		// saved.
		wifi_remind_area.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(wifi_remind_checkbox.isChecked()) {
							wifi_remind_checkbox.setChecked(false);
						} else {
							wifi_remind_checkbox.setChecked(true);
						}
					}
				});
	}
	
	/**
	 * 获取当前dialog的显示状态
	 */
	public boolean isShow() {
		return ad.isShowing();
	}

	/**
	 * Shows the dialog again after dismiss, with the same views and listeners.
	 */
	public void show() {
		ad.show();
	}

}
