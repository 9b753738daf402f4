/*
 * Tests that drive the find tab's six pages through MainActivity using AppDriver, checking what
 * each page lists and where a tap leads. Every test opens its page with page(), which taps the
 * menu label, waits, and returns the matching subview from the find pager. The helpers list,
 * names, more and tap only act on views that onScreen accepts. ViewPager keeps neighbouring pages
 * laid out beside the current one, so those pages hold lists and labels that would otherwise match
 * too. Each interaction ends with AppDriver.settle so that loads have finished before anything is
 * asserted.
 */
package com.telrador.sds.client.find;

import static com.telrador.sds.client.AppDriver.all;
import static com.telrador.sds.client.AppDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.category.CCategoryIndexVO;
import com.telrador.kids.base.vo.client.recommend.CFocusPictureVO;
import com.telrador.kids.base.vo.client.special.CSpecialListVO;
import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.find.fragment.SpecialDetailFragment;
import com.telrador.sds.client.find.fragment.subview.CategorySubView;
import com.telrador.sds.client.find.fragment.subview.NewSubView;
import com.telrador.sds.client.find.fragment.subview.RankSubView;
import com.telrador.sds.client.find.fragment.subview.RecommendSubView;
import com.telrador.sds.client.find.fragment.subview.SameAgeSubView;
import com.telrador.sds.client.find.fragment.subview.SpecialSubView;
import com.telrador.sds.client.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The find tab's pages, driven from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

	/**
	 * Recommend page: the first banner's tag names an album, the list shows one page of rows, the
	 * footer loads the rest, and tapping an album opens PlayPagerFragment.
	 */
	@Test
	public void recommendShowsBannerPagesAlbumsLocallyAndOpensAlbum() {
		MainActivity activity = AppDriver.main();
		View page = page(activity, 0, RecommendSubView.class);
		ViewGroup gallery = (ViewGroup) page.findViewById(R.id.gry_ads);
		assertEquals("白雪公主", ((CFocusPictureVO) gallery.getChildAt(0).findViewById(R.id.iv_ads_image).getTag()).getTitle());
		assertEquals(20, names(page).size()); // 24 recommended, shown 20 at a time
		// The footer appends the remaining recommended albums: 20 already shown plus 4 more gives
		// the 24 asserted next.
		more(page);
		assertEquals(24, names(page).size());
		tap(page, "小红帽");
		// top() returns the frontmost fragment, and the album tap has pushed one whose arguments
		// carry the chosen album's AlbumID.
		assertEquals(101, top(activity).getArguments().getInt("AlbumID"));
		assertEquals("PlayPagerFragment", top(activity).getClass().getSimpleName());
	}

	@Test
	public void specialListOpensSpecialWithItsAlbums() {
		MainActivity activity = AppDriver.main();
		View page = page(activity, 1, SpecialSubView.class);
		assertTrue(AppDriver.texts(page).contains("科学小达人"));
		tap(page, "国学启蒙");
		View detail = top(activity).getView();
		String texts = AppDriver.texts(detail);
		// The texts string is passed as the assertion message, so a failure prints everything the
		// detail page showed.
		assertTrue(texts, texts.contains("从小读经典，精选好听的故事合集。"));
		assertEquals(list("三字经", "弟子规", "唐诗三百首", "宝宝儿歌", "成语故事"), names(detail));
	}

	@Test
	public void categoryResultsSortByTabFilterByAgeAndOpenAlbum() {
		MainActivity activity = AppDriver.main();
		View page = page(activity, 2, CategorySubView.class);
		// Category tiles carry their CCategoryIndexVO as the tag. The loop clicks every tile with
		// the matching name, not just the first.
		for (View v : all(page)) {
			if (v.getTag() instanceof CCategoryIndexVO && "国学".equals(((CCategoryIndexVO) v.getTag()).getCategory_name())) {
				v.performClick();
			}
		}
		AppDriver.settle(1500);
		View result = top(activity).getView();
		// The result page opens sorted by rank. Tapping the second tab reorders the same five
		// albums by update_time.
		assertEquals(list("孔融让梨", "唐诗三百首", "三字经", "成语故事", "弟子规"), names(result)); // rank
		tap(result, "最新"); // update_time
		assertEquals(list("孔融让梨", "弟子规", "三字经", "成语故事", "唐诗三百首"), names(result));

		result.findViewById(R.id.fl_activity_title_right).performClick(); // filter menu
		AppDriver.settle(800);
		// The category result's filter menu keeps this row hidden. The search result test expects
		// its own menu row to be shown.
		assertEquals(View.GONE, result.getRootView().findViewById(R.id.ll_categoryrightmenu_layout4).getVisibility());
		tap(result.getRootView(), "年龄");
		// The age row opens a dialog holding a WheelView. The animated setCurrentItem needs the
		// settle that follows before the choice takes effect.
		WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_chooseage_1);
		wheel.setCurrentItem(2, true); // 3～5岁
		AppDriver.settle(1500);
		// Two confirms are needed: this one closes the picker and writes the age into the menu,
		// and the menu's own confirm below applies the filter.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(AppDriver.texts(result.getRootView()).contains("3~5岁"));
		tap(result.getRootView(), "确定"); // apply the filter
		// The age filter leaves three of the five albums, still in update_time order.
		assertEquals(list("孔融让梨", "弟子规", "三字经"), names(result));
		tap(result, "弟子规");
		assertEquals(107, top(activity).getArguments().getInt("AlbumID"));
	}

	@Test
	public void rankIndexOpensWeekAndTotalListsWithLoadMore() {
		MainActivity activity = AppDriver.main();
		View page = page(activity, 3, RankSubView.class);
		assertTrue(AppDriver.texts(page).contains("收听最多的专辑"));
		tap(page, "热播榜");
		View ranks = top(activity).getView();
		assertEquals(20, names(ranks).size());
		more(ranks);
		assertEquals(27, names(ranks).size());
		tap(ranks, "总榜");
		assertEquals("小星星", names(ranks).get(0));
		assertEquals(20, names(ranks).size());
	}

	@Test
	public void sameAgeListsAlbumsForTheChildsAge() {
		MainActivity activity = AppDriver.main();
		// The user id lives in base info shared through StaticConstant. It is saved here and
		// restored in finally so that later tests see the original user.
		int own = StaticConstant.getBaseInfo(activity).getUser_id();
		StaticConstant.getBaseInfo(activity).setUser_id(100001); // the seed's parent, child born 2021-06-01
		try {
			View page = page(activity, 4, SameAgeSubView.class);
			List<String> names = names(page);
			// Which albums appear depends on the child's age for the chosen user. The list itself
			// is the failure message.
			assertTrue(names.toString(), names.contains("小红帽") && !names.contains("宝宝儿歌"));
			assertTrue(AppDriver.texts(page).contains("人"));
		} finally {
			StaticConstant.getBaseInfo(activity).setUser_id(own);
		}
	}

	@Test
	public void newAlbumsGroupedByDayPageFiveDaysAtATime() {
		MainActivity activity = AppDriver.main();
		View page = page(activity, 5, NewSubView.class);
		assertEquals(list("狼来了", "孔融让梨", "西游记故事", "小星星"), names(page).subList(0, 4));
		// A day header shows how many albums that day added.
		assertTrue(AppDriver.texts(page).contains("（新上架 2部）"));
		assertEquals(10, names(page).size());
		more(page);
		assertEquals(20, names(page).size());
	}

	@Test
	public void bannerLinkOpensWebPage() {
		MainActivity activity = AppDriver.main();
		View page = page(activity, 0, RecommendSubView.class);
		android.widget.Gallery gallery = (android.widget.Gallery) page.findViewById(R.id.gry_ads);
		// Moves the gallery to position 3 before its children are searched for the banner whose
		// type is link.
		gallery.setSelection(3);
		AppDriver.settle(500);
		for (View v : all(gallery)) {
			if (v.getTag() instanceof CFocusPictureVO && "link".equals(((CFocusPictureVO) v.getTag()).getType())) {
				v.performClick();
			}
		}
		AppDriver.settle(1000);
		WebView web = (WebView) top(activity).getView().findViewById(R.id.wv_link);
		assertEquals("http://api.storyapp.example/pages/event.html", shadowOf(web).getLastLoadedUrl());
		View bar = top(activity).getView().findViewById(R.id.wv_pb);
		// Drives the WebView's chrome client directly. Progress 40 keeps the bar visible, and
		// progress 100 hides it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40); // the page loading
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void serverFailureAndNoNetworkAreShown() {
		MainActivity activity = AppDriver.main();
		// a special the server no longer has (push / message entry)
		CSpecialListVO gone = new CSpecialListVO();
		gone.setSpecial_id(999);
		Bundle args = new Bundle();
		args.putSerializable("CSpecialInfoVO", gone);
		AppDriver.show(activity, SpecialDetailFragment.class, args);
		assertEquals("专题不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, top(activity).getView().findViewById(R.id.iv_toastimage).getVisibility());
		activity.onBackPressed();
		AppDriver.settle(500);

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection. This stays in effect for the rest
		// of the test.
		shadowOf(cm).setActiveNetworkInfo(null);
		// albums on screen stay when a refresh finds no network
		View page = page(activity, 0, RecommendSubView.class);
		// A pull refresh with no network only toasts. The 20 rows already loaded are kept.
		pull(list(page));
		assertTrue(ShadowToast.showedToast("无法连接到网络"));
		assertEquals(20, names(page).size());
		// an empty page shows the network picture
		ImageView image = (ImageView) page(activity, 3, RankSubView.class).findViewById(R.id.iv_toastimage);
		assertEquals(View.VISIBLE, image.getVisibility());
		// Checks the drawable's resource id as well as visibility, so a different placeholder
		// image would fail.
		assertEquals(R.drawable.network_error, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	// ---- helpers

	/** Opens page n of the find tab (0 recommend … 5 new) by its menu entry and returns it. */
	private static View page(MainActivity activity, int n, Class<?> type) {
		// Labels are indexed by n in pager order, so n must be 0 to 5. Any other value throws
		// ArrayIndexOutOfBoundsException.
		String[] menu = { "推荐", "专区", "分类", "排行", "同龄在听", "最新故事" };
		tap(activity.findViewById(R.id.hlv_find_main_findsubview), menu[n]);
		AppDriver.settle(1500);
		// Returns the first view of the requested class in all()'s traversal order, searching only
		// under the find pager.
		for (View v : all(activity.findViewById(R.id.vp_find_main_findsubview))) {
			if (type.isInstance(v)) {
				return v;
			}
		}
		throw new AssertionError("page " + n + " not shown");
	}


	/** The list under root that is on screen. */
	private static ListView list(View root) {
		// Returns the first ListView in traversal order that onScreen accepts, which skips lists
		// on neighbouring pager pages.
		for (View v : all(root)) {
			if (v instanceof ListView && onScreen(v)) {
				return (ListView) v;
			}
		}
		throw new AssertionError("no list on screen");
	}

	/** Album names the list on screen under root holds (its adapter's rows). */
	private static List<String> names(View root) {
		ListView list = list(root);
		// The cast requires the list to have header or footer views. The wrapped adapter counts
		// only album rows, so footers are never read as names. Each row is built fresh with
		// getView, so rows scrolled off screen count too. Rows without the name view, such as the
		// day headers, are skipped.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_special_item_name);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	/** Taps the list's "查看更多" footer (it must be offered). */
	private static void more(View root) {
		ListView list = list(root);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		View button = null;
		// Footers occupy the last getFootersCount positions of the header adapter. A match counts
		// only if its parent is visible, because a spent footer can remain in the adapter but
		// hidden. If several match, the last one wins.
		for (int i = adapter.getCount() - adapter.getFootersCount(); i < adapter.getCount(); i++) {
			for (View v : all(adapter.getView(i, null, list))) {
				if (v instanceof TextView && "查看更多".equals(((TextView) v).getText().toString())
						&& ((View) v.getParent()).getVisibility() == View.VISIBLE) {
					button = (View) v.getParent();
				}
			}
		}
		assertNotNull("no 查看更多", button);
		// Clicks the text's parent, since that container rather than the TextView handles the
		// click.
		button.performClick();
		AppDriver.settle(1500);
	}

	/** Pulls the list down from its top and lets go (pull to refresh). */
	private static void pull(ListView list) {
		// All events share one timestamp. The finger goes down at y 100, moves in 50 px steps to
		// 600, and lifts there, a 500 px pull. The 3000 ms settle lets the refresh attempt finish.
		long t = android.os.SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 600; y += 50) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
		AppDriver.settle(3000);
	}

	/** Clicks the view on screen under root with this text (or its nearest clickable parent). */
	private static void tap(View root, String text) {
		View hit = null;
		for (View v : all(root)) {
			// Only the first match is kept (hit stays set). onScreen filters out identical labels
			// sitting on pages the pager keeps beside the current one.
			if (hit == null && v instanceof TextView && onScreen(v) && text.equals(((TextView) v).getText().toString())) {
				hit = v;
			}
		}
		assertNotNull("no \"" + text + "\" in\n" + AppDriver.texts(root), hit);
		// Climbs to the nearest ancestor with a click listener. If none has one, the climb stops
		// at the root, which is then clicked.
		while (!hit.hasOnClickListeners() && hit.getParent() instanceof View) {
			hit = (View) hit.getParent();
		}
		hit.performClick();
		AppDriver.settle(1500);
	}

	/** Shown, and on the current page of every pager it sits in (pages lie side by side, a pager's width apart). */
	private static boolean onScreen(View v) {
		// Each ancestor that is a direct child of a ViewPager must sit at currentItem times the
		// pager width. For example, item 2 of a 480 px pager must have its left edge at 960. Only
		// after every pager agrees does isShown decide.
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			if (c.getParent() instanceof ViewPager) {
				ViewPager pager = (ViewPager) c.getParent();
				if (c.getLeft() != pager.getCurrentItem() * pager.getWidth()) {
					return false;
				}
			}
		}
		return v.isShown();
	}


	private static List<String> list(String... s) {
		// Arrays.asList returns a fixed-size list. assertEquals against the ArrayList from names
		// compares element by element, in order.
		return java.util.Arrays.asList(s);
	}
}
