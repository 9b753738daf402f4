/*
 * Builds the intro pager entirely in code: one LinearLayout page per PAGES string, handed to
 * PlayPagerAdapter, with a start button added only to the last page. The button calls finishLead,
 * which starts the next activity with a slide transition. It then finishes the host activity, so
 * Back from the next screen does not return to the intro.
 */
package com.telrador.sds.client.welcome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.SettingInfo;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.play.adapter.PlayPagerAdapter;
import com.telrador.sds.client.utils.UtilPixelTransfrom;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: swipeable intro pages shown on the first launch. The button on the last page ends the
 * first launch (SettingInfo.setFirst(false)) and goes on as WelcomeFragmet does: to the child-info
 * form when the user's sex is empty, otherwise to the main screen.
 */
public class LeadFragment extends Fragment {

	/**
	 * Pages follow this order, and the button always goes on the last one, so adding a string
	 * moves the button to the new last page.
	 */
	private static final String[] PAGES = { "海量精选儿童故事", "随时随地陪伴宝宝", "下载离线也能听" };

	private ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The ViewPager is created in code and returned as the fragment's root, filling its
		// parent.
		viewPager = new ViewPager(getActivity());
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < PAGES.length; i++) {
			views.add(createPage(PAGES[i], i == PAGES.length - 1));
		}
		viewPager.setAdapter(new PlayPagerAdapter(views));
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return viewPager;
	}

	private View createPage(String text, boolean last) {
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		// Pages use the main colour with white text; the button reverses that, with white behind
		// main-colour text.
		page.setBackgroundColor(getResources().getColor(R.color.main_back_color));
		TextView textView = new TextView(getActivity());
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		page.addView(textView);
		if (last) {
			// From a 12 dp unit: 36 dp of side padding, 12 dp above and below, and a 48 dp top
			// margin.
			int padding = UtilPixelTransfrom.dip2px(getActivity(), 12);
			TextView start = new TextView(getActivity());
			start.setText("立即体验");
			start.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			start.setTextColor(getResources().getColor(R.color.main_back_color));
			start.setBackgroundColor(Color.WHITE);
			start.setPadding(padding * 3, padding, padding * 3, padding);
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishLead();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = padding * 4;
			page.addView(start, params);
		}
		return page;
	}

	private void finishLead() {
		// The first-launch flag is cleared before leaving, whichever screen comes next.
		SettingInfo.getInstance(getActivity()).setFirst(false);
		Intent intent;
		// InitInfoActivity is chosen only when both the result and its user info exist and the sex
		// is null or only whitespace, such as "  ". A missing result or missing user info leads to
		// MainActivity.
		if (StaticConstant.getUserInfoResult() != null && StaticConstant.getUserInfoResult().getUserInfo() != null &&
				(StaticConstant.getUserInfoResult().getUserInfo().getSex() == null || StaticConstant.getUserInfoResult().getUserInfo().getSex().trim().length() == 0)) {
			intent = new Intent(getActivity(), InitInfoActivity.class);
		} else {
			intent = new Intent(getActivity(), MainActivity.class);
		}
		startActivity(intent);
		// The transition must follow startActivity to apply to that launch.
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		// Finishing removes this activity, so Back from the next screen skips the intro.
		getActivity().finish();
	}
}
