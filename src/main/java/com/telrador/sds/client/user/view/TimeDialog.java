/*
 * Builds a birthday dialog in code: a title, a DatePicker, and confirm and cancel buttons.
 * createView turns the stored time string into the picker's starting date through the shared
 * format, and the confirm handler formats the picked date back the same way for the listener.
 */
package com.telrador.sds.client.user.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.user.listener.TimeChangeListener;
import com.telrador.sds.client.utils.UtilPixelTransfrom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 生日选择: a date picker starting at the given birthday ("yyyy-MM-dd"); a null or empty (or
 * unreadable) time starts at today. Confirming reports the picked date as "yyyy-MM-dd" through
 * TimeChangeListener.timeChange and closes the dialog; dates after today cannot be picked.
 */
public class TimeDialog extends Dialog {
	private String time;
	private TimeChangeListener listener;
	private DatePicker datePicker;
	/**
	 * One pattern both reads the start date and writes the result, so the text goes in and comes
	 * out in the same form.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public TimeDialog(KidsFragment fragment, String time) {
		// The fragment must be attached at this point, since its activity becomes the dialog's
		// context.
		super(fragment.getActivity(), R.style.DefaultDialog);
		this.time = time;
	}

	public void setListener(TimeChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createView());
		setCanceledOnTouchOutside(true);
	}

	private View createView() {
		int padding = UtilPixelTransfrom.dip2px(getContext(), 12);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(getContext());
		title.setText("宝宝生日");
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setGravity(Gravity.CENTER);
		title.setPadding(padding, padding, padding, padding);
		title.setBackgroundColor(getContext().getResources().getColor(R.color.main_back_color));
		layout.addView(title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Calendar calendar = Calendar.getInstance();
		// SimpleDateFormat is lenient by default, so an out-of-range value such as month 13 rolls
		// into January of the next year instead of failing; only text that does not parse at all
		// falls back to today.
		if (time != null && time.length() > 0) {
			try {
				calendar.setTime(format.parse(time));
			} catch (ParseException e) {
				calendar = Calendar.getInstance();
			}
		}
		datePicker = new DatePicker(getContext());
		datePicker.setMaxDate(System.currentTimeMillis());
		// Calendar and DatePicker both count months from 0, so the month passes through unchanged;
		// a June start date arrives as month index 5.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(datePicker, pickerParams);

		LinearLayout buttons = new LinearLayout(getContext());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		TextView sure = createButton("确定", padding);
		TextView cancle = createButton("取消", padding);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar picked = Calendar.getInstance();
				// clear() zeroes the hour and smaller fields, so only the picked date reaches the
				// formatter; month index 5 with day 1 comes out as "-06-01" after the year.
				picked.clear();
				picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				// Without a listener, confirming only closes the dialog.
				if (listener != null) {
					listener.timeChange(format.format(picked.getTime()));
				}
				dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Width 0 with weight 1 on each button splits the row into two equal halves.
		buttons.addView(sure, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancle, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	private TextView createButton(String text, int padding) {
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(getContext().getResources().getColor(R.color.main_back_color));
		button.setPadding(padding, padding, padding, padding);
		return button;
	}
}
