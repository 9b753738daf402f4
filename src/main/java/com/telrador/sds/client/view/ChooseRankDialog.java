/*
 * Builds its whole layout in code: a colored title, a single-choice ListView backed by rankList
 * through an ArrayAdapter, and two equal-width text buttons, inside a 280 by 400 dp window.
 * setRankList replaces the items and resets the choice to the first one; list clicks update
 * currentIndex, which getCurrentStr reads. The buttons have no text or action until
 * setPositiveButton and setNegativeButton are called, and this class never dismisses itself.
 */
package com.telrador.sds.client.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.utils.UtilPixelTransfrom;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分类: single-choice list of categories with a confirm and a cancel button. The first entry
 * is selected until the user picks another; getCurrentStr returns the selected text.
 */
public class ChooseRankDialog extends Dialog {

	/**
	 * The adapter holds this same list object, so setRankList changes it in place instead of
	 * replacing it.
	 */
	private List<String> rankList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView listView;
	private TextView sure, cancle;
	/**
	 * An index into rankList; only list clicks and setRankList change it.
	 */
	private int currentIndex = 0;

	public ChooseRankDialog(Context context) {
		super(context, R.style.DefaultDialog);
		initView(context);
	}

	private void initView(Context context) {
		int padding = UtilPixelTransfrom.dip2px(context, 12);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(context);
		title.setText("选择分类");
		// White title text on the main_back_color background.
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setGravity(Gravity.CENTER);
		title.setPadding(padding, padding, padding, padding);
		title.setBackgroundColor(context.getResources().getColor(R.color.main_back_color));
		layout.addView(title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, rankList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentIndex = position;
			}
		});
		// Height 0 with weight 1 makes the list fill the space between the title and the buttons
		// and scroll within it.
		layout.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		sure = createButton(context, padding);
		cancle = createButton(context, padding);
		buttons.addView(sure, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancle, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// A fixed window size given in dp and converted to pixels.
		setContentView(layout, new ViewGroup.LayoutParams(
				UtilPixelTransfrom.dip2px(context, 280), UtilPixelTransfrom.dip2px(context, 400)));
	}

	private TextView createButton(Context context, int padding) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(context.getResources().getColor(R.color.main_back_color));
		button.setPadding(padding, padding, padding, padding);
		return button;
	}

	public void setRankList(List<String> list) {
		rankList.clear();
		rankList.addAll(list);
		// Notifying the adapter after the shared list changes makes the ListView redraw with the
		// new items.
		adapter.notifyDataSetChanged();
		currentIndex = 0;
		listView.setItemChecked(0, true);
	}

	public String getCurrentStr() {
		// Throws IndexOutOfBoundsException while rankList is empty, including before setRankList
		// is called.
		return rankList.get(currentIndex);
	}

	/**
	 * The listener receives the clicked button view; closing the dialog is left to it.
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		sure.setText(text);
		sure.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		cancle.setText(text);
		cancle.setOnClickListener(listener);
	}
}
