/*
 * Tests of the search tab and its result page, driven through MainActivity with AppDriver.
 * searchTab presses back until FindFragment is on top, opens the search entry, and returns the
 * SearchSubView. type and search then work its text box, and suggestions and tapSuggestion read
 * and click rows built from the autocomplete list's adapter. On the result page, list picks the
 * BaseListView on the current page of every enclosing ViewPager, and names reads album titles from
 * its wrapped adapter. Tests that change process-wide state, a system property or the active
 * network, restore it in a finally block.
 */
package com.telrador.sds.client.find.fragment;

import static com.telrador.sds.client.AppDriver.all;
import static com.telrador.sds.client.AppDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.fragment.subview.SearchResultAlbumView;
import com.telrador.sds.client.find.fragment.subview.SearchSubView;
import com.telrador.sds.client.user.fragment.CPFragment;
import com.telrador.sds.client.view.BaseListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search tab (hot words, suggestions, history, voice) and its result page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	@Test
	public void hotKeywordsShowAndTapSearchesIt() {
		MainActivity activity = AppDriver.main();
		View tab = searchTab(activity);
		String hot = AppDriver.texts(tab.findViewById(R.id.gv_find_searchsubview));
		// texts joins the hot-word grid's labels with newlines, so splitting on newlines counts 12
		// words, in weight order.
		assertEquals(12, hot.split("\n").length); // first page, by weight
		assertTrue(hot, hot.startsWith("小星星\n宝宝儿歌\n小熊睡觉\n"));
		tap(tab, "宝宝儿歌");
		// Tapping a hot word pushes SearchResultfragment with that word as the search. Its list
		// then holds the single matching album.
		assertTrue(top(activity) instanceof SearchResultfragment);
		assertEquals(Arrays.asList("宝宝儿歌"), names(top(activity).getView()));
	}

	@Test
	public void typingSuggestsAlbumsAndCpUsers() {
		MainActivity activity = AppDriver.main();
		View tab = searchTab(activity);
		type(tab, "小");
		List<String> rows = suggestions(tab);
		assertEquals(6, rows.size()); // at most 5 albums, then the CP users
		assertEquals("主播小鹿", rows.get(5));
		// A CP user row opens CPFragment. Its CCPUserBaseVO argument carries cp_id 1 for this
		// user.
		tapSuggestion(tab, "主播小鹿");
		assertTrue(top(activity) instanceof CPFragment);
		assertEquals(1, ((CCPUserBaseVO) top(activity).getArguments().getSerializable("CCPUserBaseVO")).getCp_id());
	}

	@Test
	public void searchHistoryIsKeptShownAndCleared() {
		MainActivity activity = AppDriver.main();
		View tab = searchTab(activity);
		search(tab, "小红帽");
		// Searching the same keyword again does not add a second entry. The later search of
		// another word is listed first, as the assertion below shows.
		search(searchTab(activity), "小红帽"); // the only entry so far: kept once
		search(searchTab(activity), "三字经");
		tab = searchTab(activity);
		// Clicking the box and clearing its text makes the suggestion list show history: the clear
		// row first, then the words newest first.
		tab.findViewById(R.id.actv_find_main_searchsubview).performClick();
		type(tab, "");
		assertEquals(Arrays.asList("清除搜索记录", "三字经", "小红帽"), suggestions(tab));
		tapSuggestion(tab, "小红帽");
		assertEquals(Arrays.asList("小红帽"), names(top(activity).getView()));
		tab = searchTab(activity);
		type(tab, "");
		tapSuggestion(tab, "清除搜索记录");
		// Once history is cleared, the list holds a single placeholder row.
		assertEquals(Arrays.asList("无搜索记录"), suggestions(tab));
	}

	@Test
	public void voiceWordsLandInTheBoxAndAreSearched() {
		MainActivity activity = AppDriver.main();
		View tab = searchTab(activity);
		// The property holds the words the voice input is to hear. It is cleared in finally so
		// that later tests hear nothing.
		System.setProperty("stub.speech.words", "小红帽。");
		try {
			AppDriver.click(activity, R.id.iv_find_main_searchsubview_search); // empty box: voice input
		} finally {
			System.clearProperty("stub.speech.words");
		}
		// The heard text arrives without its trailing full stop.
		assertEquals("小红帽", box(tab).getText().toString());
		List<String> sent = new ArrayList<String>();
		// Collects the action of every broadcast sent through the application. Both the open and
		// the close voice broadcasts must appear.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			sent.add(i.getAction());
		}
		assertTrue(sent.toString(), sent.contains("VOICEOPEN") && sent.contains("VOICECLOSE"));
		// With text now in the box, the same button runs the search instead of voice input.
		AppDriver.click(activity, R.id.iv_find_main_searchsubview_search);
		assertEquals(Arrays.asList("小红帽"), names(top(activity).getView()));
	}

	@Test
	public void resultsPageSortFilterByCategoryAndShowUsers() {
		MainActivity activity = AppDriver.main();
		search(searchTab(activity), "宝宝");
		View result = top(activity).getView();
		// The header counts all 27 matches while the list shows only the first 20.
		assertTrue(AppDriver.texts(result).contains("共找到 27 专辑"));
		assertEquals(20, names(result).size());
		ListAdapter rows = list(result).getAdapter();
		// Positions in the full header adapter include footers. The more footer sits second from
		// the end, so one more footer follows it. Its first child takes the click.
		View footer = rows.getView(rows.getCount() - 2, null, list(result)); // the list's end: "查看更多"
		assertEquals("查看更多", AppDriver.texts(footer).trim());
		((ViewGroup) footer).getChildAt(0).performClick();
		AppDriver.settle(1500);
		assertEquals(27, names(result).size());

		// Clicks the update_time tab on every SearchResultAlbumView found, then waits once for the
		// reorder.
		for (View v : all(result)) {
			if (v instanceof SearchResultAlbumView) {
				v.findViewById(R.id.tv_findsearchresult_sub_menu2).performClick(); // update_time
			}
		}
		AppDriver.settle(1500);
		assertEquals(Arrays.asList("狼来了", "孔融让梨"), names(result).subList(0, 2));

		result.findViewById(R.id.fl_activity_title_right).performClick(); // filter menu
		AppDriver.settle(800);
		assertTrue(result.getRootView().findViewById(R.id.rl_categoryrightmenu_layout4).isShown());
		result.getRootView().findViewById(R.id.rl_categoryrightmenu_layout4).performClick();
		AppDriver.settle(1500);
		ListView ranks = null;
		// The last ListView in the dialog's tree wins. Its first item is the catch-all entry, and
		// position 3 is the category picked below.
		for (View v : all(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
			if (v instanceof ListView) {
				ranks = (ListView) v;
			}
		}
		assertEquals("全部", ranks.getAdapter().getItem(0));
		// performItemClick is given a null view with position 3 and id 3. The dialog's confirm
		// then writes the category into the filter menu.
		ranks.performItemClick(null, 3, 3); // 国学
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(AppDriver.texts(result.getRootView()).contains("国学"));
		// button1 of the filter menu applies the filter, leaving the five albums of that category.
		result.getRootView().findViewById(R.id.tv_categoryrightmenu_button1).performClick();
		AppDriver.settle(1500);
		assertEquals(Arrays.asList("孔融让梨", "弟子规", "三字经", "成语故事", "唐诗三百首"), names(result));

		// The brand tab switches the page to matching CP users, with their own count line.
		AppDriver.click(activity, R.id.tv_searchresult_brand); // users tab
		assertTrue(AppDriver.texts(result).contains("共找到 1 个品牌"));
		assertTrue(AppDriver.texts(result), AppDriver.texts(result).contains("主播小鹿"));
	}

	@Test
	public void emptyKeywordAndNoNetworkAreHandled() {
		MainActivity activity = AppDriver.main();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network info so the finally block can put it back for later tests.
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			View tab = searchTab(activity);
			// Enter on an empty box only toasts a prompt. FindFragment stays on top, so no result
			// page is pushed.
			box(tab).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			assertEquals("请输入查找内容", ShadowToast.getTextOfLatestToast());
			assertTrue(top(activity) instanceof FindFragment);
			// With the box empty, the search button starts voice input. No words are set, so the
			// box stays empty.
			AppDriver.click(activity, R.id.iv_find_main_searchsubview_search); // voice: nothing heard
			assertEquals("", box(tab).getText().toString());
			search(tab, "宝宝");
			// The empty-state image is looked up under the result list's parent, so it must sit
			// beside the list.
			ImageView image = (ImageView) ((View) list(top(activity).getView()).getParent()).findViewById(R.id.iv_toastimage);
			assertEquals(View.VISIBLE, image.getVisibility());
			assertEquals(R.drawable.network_error, shadowOf(image.getDrawable()).getCreatedFromResId());
		} finally {
			shadowOf(cm).setActiveNetworkInfo(net);
		}
	}

	// ---- helpers

	/** Taps the main screen's search tab and returns the search page. */
	private static View searchTab(MainActivity activity) {
		// Each back press is followed by a settle so that fragment transactions finish before the
		// top is checked again.
		while (!(top(activity) instanceof FindFragment)) {
			activity.onBackPressed();
			AppDriver.settle(300);
		}
		AppDriver.click(activity, R.id.ll_find_main_search);
		// Searches the find fragment's pager for the SearchSubView page.
		for (View v : all(activity.findViewById(R.id.vp_find_main_fragment))) {
			if (v instanceof SearchSubView) {
				return v;
			}
		}
		throw new AssertionError("search tab not shown");
	}

	private static EditText box(View tab) {
		return (EditText) tab.findViewById(R.id.actv_find_main_searchsubview);
	}

	private static void type(View tab, String text) {
		// Focus is given before the text changes. The settle lets the suggestion load that the
		// change starts finish.
		box(tab).requestFocus();
		box(tab).setText(text);
		AppDriver.settle(1500);
	}

	/** Types the words and taps the search button. */
	private static void search(View tab, String text) {
		type(tab, text);
		tab.findViewById(R.id.iv_find_main_searchsubview_search).performClick();
		AppDriver.settle(1500);
	}

	private static ListAdapter suggestionAdapter(View tab) {
		return ((ListView) tab.findViewById(R.id.lv_find_searchsubview_autocomplete)).getAdapter();
	}

	private static List<String> suggestions(View tab) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = suggestionAdapter(tab);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh from the adapter with no parent, and its joined texts are
			// trimmed so rows compare by their label alone.
			rows.add(AppDriver.texts(adapter.getView(i, null, null)).trim());
		}
		return rows;
	}

	private static void tapSuggestion(View tab, String text) {
		ListAdapter adapter = suggestionAdapter(tab);
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			if (AppDriver.texts(row).trim().equals(text)) {
				// Clicks the row's content view, which handles the suggestion tap, not the row
				// itself.
				row.findViewById(R.id.ll_findsearch_auto_item_content).performClick();
				AppDriver.settle(1500);
				return;
			}
		}
		throw new AssertionError("no suggestion " + text);
	}


	/** The result list shown: in the current page of each pager around it (the pagers keep their other pages beside it). */
	private static BaseListView list(View root) {
		for (View v : all(root)) {
			// Inline form of an on-screen check. A view stays a candidate only if it is shown and
			// each pager child above it sits at currentItem times the pager width. The climb stops
			// at the first mismatch.
			boolean current = v instanceof BaseListView && v.isShown();
			for (View p = v; current && p.getParent() instanceof View; p = (View) p.getParent()) {
				if (p.getParent() instanceof ViewPager) {
					ViewPager pager = (ViewPager) p.getParent();
					current = p.getLeft() == pager.getCurrentItem() * pager.getWidth();
				}
			}
			if (current) {
				return (BaseListView) v;
			}
		}
		throw new AssertionError("no list shown");
	}

	/** Album names of the shown result list (its adapter's rows). */
	private static List<String> names(View root) {
		ListView list = list(root);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_special_item_name);
			// Unlike the find tests' names, there is no null check here. Every wrapped row must
			// contain the name view, or this throws NullPointerException.
			names.add(name.getText().toString());
		}
		return names;
	}

	/** Clicks the shown view under root with this text (or its nearest clickable parent). */
	private static void tap(View root, String text) {
		View hit = null;
		for (View v : all(root)) {
			// Only isShown is checked, with no pager position test. The first shown match wins
			// even if an identical label exists on a neighbouring page.
			if (hit == null && v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
				hit = v;
			}
		}
		assertNotNull("no \"" + text + "\" in\n" + AppDriver.texts(root), hit);
		while (!hit.hasOnClickListeners() && hit.getParent() instanceof View) {
			hit = (View) hit.getParent();
		}
		hit.performClick();
		AppDriver.settle(1500);
	}

}
