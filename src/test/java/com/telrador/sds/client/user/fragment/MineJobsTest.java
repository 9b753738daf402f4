/*
 * Drives the logged-in mine tab end to end. Each test logs a new account in through the login
 * screen and seeds data, either through the app's own actions (act, favour, subscribe) or directly
 * in the server's store. It then taps grid entries, rows and footers and reads the adapter rows
 * back as text. The helpers keep no state of their own: state lives in the activity, in
 * StaticConstant's user info and on the server. Each step ends with settle so that posted work and
 * replies land before the next read. rows, row and tapRow read the wrapped adapter, so rows off
 * screen count, while tapCheckBox and first see only views that are shown.
 */
package com.telrador.sds.client.user.fragment;

import static com.telrador.sds.client.AppDriver.top;
import static com.telrador.sds.client.AppDriver.click;
import static com.telrador.sds.client.AppDriver.main;
import static com.telrador.sds.client.AppDriver.server;
import static com.telrador.sds.client.AppDriver.settle;
import static com.telrador.sds.client.AppDriver.show;
import static com.telrador.sds.client.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CBuyAlbumParam;
import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.kids.base.vo.client.cp.CCPUserParam;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateFavoriteParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.manager.BaseAbstractManager;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.manager.SDS_BUY_ALBUM;
import com.telrador.sds.client.manager.SDS_UPDATE_SUBSCIBE_CPUSE;
import com.telrador.sds.client.manager.SDS_UPDATE_USER_FAVORITE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The mine tab and its lists, messages and the CP user page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	@Test
	public void mineTabShowsUserAndUnreadMarks() {
		MainActivity a = loggedIn();
		subscribe(a, 1);
		// Leaving the mine tab and coming back makes it show again after the subscription, before
		// its header and marks are read.
		click(a, R.id.ll_find_main_find);
		click(a, R.id.ll_find_main_mine);
		// Reading from the grid's root view takes in the header around the grid as well as the
		// grid's own cells.
		String header = texts(a.findViewById(R.id.mine_home_gridview).getRootView());
		assertTrue(header, header.contains(StaticConstant.getUserInfoResult().getUserInfo().getNickname()));
		// loggedIn makes an account with 10 flowers and no coins, which is exactly what these two
		// labels must show.
		assertTrue(header, header.contains("鲜花（10）") && header.contains("金币: 0（去充值）"));
		assertTrue(a.findViewById(R.id.mine_home_unreadmark).isShown()); // broadcast messages unread
		assertTrue(a.findViewById(R.id.ll_find_main_mine_unreadmark).isShown());
		assertTrue(gridMark(a, 5)); // the subscribed CP has albums newer than the last look
		grid(a, 5);
		assertTrue(top(a) instanceof SubscribeFragment);
		a.onBackPressed();
		// The settle lets the mine tab come back after the subscriptions page. Having opened that
		// page once clears entry 5's mark.
		settle(1500);
		assertFalse(gridMark(a, 5));
		click(a, R.id.mine_home_mail_layout);
		assertTrue(top(a) instanceof MailFragment);
	}

	@Test
	public void collectionsPageOnLoadMoreAndRemoveFavourites() {
		MainActivity a = loggedIn();
		// Builds "101,102,…,125", which is 25 album ids in one comma-separated string that favour
		// sends in a single action.
		StringBuilder ids = new StringBuilder("101");
		for (int id = 102; id <= 125; id++) {
			ids.append(',').append(id);
		}
		favour(a, ids.toString());
		grid(a, 1);
		ListView list = list(a);
		// The first page holds 20 rows, which leaves 5 of the 25 for the load-more.
		assertEquals(20, rows(list).size());
		more(list);
		List<String> rows = rows(list);
		assertEquals(25, rows.size()); // C1: the second page is added to the first
		String first = rows.get(0);

		((KidsFragment) top(a)).getTitleBar().getRightImage().performClick();
		settle(300);
		first(list, CheckBox.class).performClick();
		settle(300);
		((KidsFragment) top(a)).getTitleBar().getRightText().performClick();
		settle(1500);
		assertTrue(ShadowToast.showedToast("取消收藏成功"));
		rows = rows(list);
		// The count is 20 rather than 24, so after a removal the list is reloaded from its first
		// page rather than trimmed in place.
		assertEquals(20, rows.size());
		assertFalse(rows.contains(first));
	}

	@Test
	public void backShowsTheListAsItWasAndTheMineTab() {
		MainActivity a = loggedIn();
		favour(a, "101,102");
		grid(a, 1);
		tapRow(list(a), "小红帽");
		click(a, R.id.iv_play_playview_favorite); // the album page's heart removes the favourite
		assertTrue(ShadowToast.showedToast("您已取消收藏"));
		a.onBackPressed();
		settle(1500);
		// Back lands on the collection page with the removed album already gone, so the list is
		// built again on return.
		assertTrue(top(a) instanceof CollectionFragment);
		List<String> rows = rows(list(a));
		assertEquals(1, rows.size());
		assertTrue(rows.toString(), rows.get(0).contains("三只小猪"));
		a.onBackPressed();
		settle(1500);
		// A second back leaves the collections and shows the mine grid again.
		assertTrue(a.findViewById(R.id.mine_home_gridview).isShown());
	}

	@Test
	public void collectionsOfflineShowNetworkErrorOrKeepTheirRows() {
		MainActivity a = loggedIn();
		// 21 favourites is one more than a page, so exactly one row waits for the second page.
		favour(a, "101,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121");
		// The active network info is saved before it is set to null, so that it can be put back
		// later. null makes the app see no connection.
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo online = ((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		net.setActiveNetworkInfo(null);
		grid(a, 1);
		// Offline, the first load shows the error image inside the page instead of rows.
		ImageView image = (ImageView) top(a).getView().findViewById(R.id.iv_toastimage);
		assertTrue(image.isShown());
		assertEquals(R.drawable.network_error, shadowOf(image.getDrawable()).getCreatedFromResId());

		net.setActiveNetworkInfo(online);
		a.onBackPressed();
		settle(1500);
		// With the network restored, reopening the mine tab and its collections gives a normal
		// first page.
		click(a, R.id.ll_find_main_mine);
		grid(a, 1);
		assertEquals(20, rows(list(a)).size());
		net.setActiveNetworkInfo(null);
		more(list(a)); // a failed load-more keeps the rows and offers the next page again
		assertEquals(20, rows(list(a)).size());
		// Unlike the offline first load, the offline load-more shows no error image.
		assertFalse(((View) top(a).getView().findViewById(R.id.iv_toastimage)).isShown());
		net.setActiveNetworkInfo(online);
		more(list(a));
		// 20 + 1 remaining favourite = 21, which shows that the retried footer fetched the second
		// page.
		assertEquals(21, rows(list(a)).size());
	}

	@Test
	public void subscriptionsListCpsAndOpenCpPage() {
		MainActivity a = loggedIn();
		subscribe(a, 1);
		subscribe(a, 3);
		grid(a, 5);
		List<String> rows = rows(list(a));
		assertEquals(2, rows.size());
		// Each subscribed CP gives one row, and 主播小鹿's row also carries its album count.
		assertTrue(rows.toString(), rows.toString().contains("主播小鹿\n专辑：6") && rows.toString().contains("故事大王老王"));
		tapRow(list(a), "主播小鹿");
		assertTrue(top(a) instanceof CPFragment);
		// The CP page opened from the subscriptions list already shows the subscribed state.
		assertTrue(text(a, R.id.tv_cp_subscibe).startsWith("已订阅 "));
	}

	@Test
	public void cpPageShowsInfoAlbumsTakesFlowersAndSubscribes() {
		MainActivity a = loggedIn();
		// Only the id and nickname are passed in. The message, album count and album rows checked
		// below come from the server for cp 5.
		CCPUserBaseVO cp = new CCPUserBaseVO();
		cp.setCp_id(5);
		cp.setNick_name("英语树");
		Bundle args = new Bundle();
		args.putSerializable("CCPUserBaseVO", cp);
		show(a, CPFragment.class, args);
		assertEquals("轻松学英语", text(a, R.id.tv_cp_message));
		assertEquals("专辑(5)", text(a, R.id.tv_cp_to_brand));
		assertEquals(5, rows(list(a)).size());
		assertTrue(rows(list(a)).toString().contains("龟兔赛跑"));
		assertTrue(text(a, R.id.tv_cp_subscibe).startsWith("订阅 "));
		click(a, R.id.ll_cp_subscibe);
		assertTrue(ShadowToast.showedToast("订阅成功"));
		assertTrue(text(a, R.id.tv_cp_subscibe).startsWith("已订阅 "));

		// flower_up reacts to a touch rather than a click, so a raw ACTION_DOWN event is sent
		// before confirming.
		click(a, R.id.ll_cp_praise);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		long t = SystemClock.uptimeMillis();
		dialog.findViewById(R.id.flower_up).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		dialog.findViewById(R.id.sure).performClick();
		settle(1500);
		assertTrue(ShadowToast.showedToast("打赏成功"));
		// 10 − 8 = 2 flowers left the account, which is the same count the praise list shows for
		// this user below.
		assertEquals(8, StaticConstant.getUserInfoResult().getUserInfo().getFlower());
		// The praise tab lists the givers. The row holding this user's nickname must show the 2
		// flowers.
		click(a, R.id.tv_cp_to_praise);
		String nickname = StaticConstant.getUserInfoResult().getUserInfo().getNickname();
		String given = rows(list(a)).get(row(list(a), nickname));
		assertTrue(given, given.contains("2 朵鲜花"));
	}

	@Test
	public void recentPlaysResumeAtLastPositionAndDelete() {
		MainActivity a = loggedIn();
		int uid = StaticConstant.getUserInfoResult().getUserInfo().getUser_id();
		// From the assertions below, the arguments run user, album, program index, then seconds.
		// Album 116 at index 3 and 75 s is the entry resumed later.
		server().store.playLog(uid, 104, 1, 0);
		server().store.playLog(uid, 116, 3, 75);
		grid(a, 2);
		String rows = rows(list(a)).toString();
		// 75 s shows as 01:15.
		assertTrue(rows, rows.contains("白雪公主") && rows.contains("听至  3.") && rows.contains("01:15") && rows.contains("龟兔赛跑"));
		tapRow(list(a), "白雪公主");
		Bundle args = top(a).getArguments();
		assertEquals(116, args.getInt("AlbumID"));
		// Seconds from the play log become milliseconds: 75 × 1000 = 75000.
		assertEquals(75000, args.getInt("SeekTime"));
		assertEquals(3, args.getInt("ProgramINDEX"));
		a.onBackPressed();
		settle(1500);

		((KidsFragment) top(a)).getTitleBar().getRightLayout().performClick(); // delete mode
		settle(300);
		tapCheckBox(list(a), "龟兔赛跑");
		assertEquals("删除", ((KidsFragment) top(a)).getTitleBar().getRightText().getText().toString());
		((KidsFragment) top(a)).getTitleBar().getRightLayout().performClick();
		settle(1500);
		// Two play logs minus one deleted leaves one row.
		assertEquals(1, rows(list(a)).size());
		a.onBackPressed();
		settle(1500);
		// Reopening recent plays reads the log again, which shows the delete reached the stored
		// log and not only the list on screen.
		click(a, R.id.ll_find_main_mine);
		grid(a, 2);
		rows = rows(list(a)).toString();
		assertTrue(rows, rows.contains("白雪公主") && !rows.contains("龟兔赛跑"));
	}

	@Test
	public void purchasesListBoughtAlbums() {
		MainActivity a = loggedIn();
		// The account starts with no coins, so 10 are credited before album 120 is bought.
		server().store.credit(StaticConstant.getUserInfoResult().getUserInfo().getUser_id(), 10);
		CBuyAlbumParam p = new CBuyAlbumParam();
		p.setAlbum_id(120);
		act(a, SDS_BUY_ALBUM.class, p);
		grid(a, 3);
		List<String> rows = rows(list(a));
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("守株待兔"));
		tapRow(list(a), "守株待兔");
		assertEquals(120, top(a).getArguments().getInt("AlbumID"));
	}

	@Test
	public void tankShowsBalanceAndRechargeLog() {
		MainActivity a = login("13800138000", "123456"); // the seed's demo user
		grid(a, 4);
		// The balance label must equal the coin count the login stored in StaticConstant.
		assertEquals("" + StaticConstant.getUserInfoResult().getUserInfo().getCoin(), text(a, R.id.mine_tank_head_money_num));
		String rows = rows(list(a)).toString();
		assertTrue(rows, rows.contains("订单号：SDS20261201000001") && rows.contains("充值产品：60奶豆"));
		// The head's first layout opens the payment page.
		click(a, R.id.mine_tank_head_layout_1);
		assertEquals("PayMainFragment", top(a).getClass().getSimpleName());
	}

	@Test
	public void messagesOpenTheirTargetsAndAreMarkedRead() {
		MainActivity a = loggedIn();
		click(a, R.id.mine_home_mail_layout);
		// A new account's mailbox holds 6 messages.
		assertEquals(6, rows(list(a)).size());
		tapRow(list(a), "系统维护通知：今晚十点维护一小时"); // a text message: read where it is
		assertTrue(top(a) instanceof MailFragment);
		// Each pair is a message title and the simple class name of the page that tapping it must
		// open.
		String[][] opens = { { "快来订阅主播小鹿", "CPFragment" }, { "国学启蒙专题", "SpecialDetailFragment" },
				{ "冬季活动开始了", "LinkFragment" }, { "白雪公主更新啦", "PlayPagerFragment" } };
		for (String[] open : opens) {
			tapRow(list(a), open[0]);
			assertEquals(open[0], open[1], top(a).getClass().getSimpleName());
			// Back returns to the mail list, so each tap starts from the same list.
			a.onBackPressed();
			settle(1500);
		}
		ListView list = list(a);
		// Rows are built fresh from the adapter, so each unread mark shows the data the list now
		// holds.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> unread = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (row.findViewById(R.id.mine_mail_item_unreadmark).getVisibility() == View.VISIBLE) {
				unread.add(((TextView) row.findViewById(R.id.mine_mail_item_title)).getText().toString());
			}
		}
		assertEquals("[欢迎]", unread.toString()); // the server now holds the opened ones as read
	}

	// ---- helpers

	/** A new account on the server (10 flowers, no coins), logged in through the login screen; the mine tab shows. */
	private static MainActivity loggedIn() {
		// "13" plus a number from 100000000 to 999999999 gives an 11-digit phone number. It is
		// random so that each test gets a new account, though a repeat is not ruled out.
		String phone = "13" + (100000000 + new Random().nextInt(900000000));
		server().store.addUser(phone, "secret1", "女");
		return login(phone, "secret1");
	}

	private static MainActivity login(String name, String password) {
		MainActivity a = main();
		// show puts the login page on top in the activity that main() returns.
		show(a, LoginFragment.class, null);
		((EditText) a.findViewById(R.id.mine_logn_name)).setText(name);
		((EditText) a.findViewById(R.id.mine_logn_password)).setText(password);
		click(a, R.id.mine_logn_login);
		settle(1500);
		return a;
	}

	/** Runs one of the app's own server actions for the logged-in user. */
	private static void act(MainActivity a, Class<? extends BaseAbstractManager> manager, CBaseParam param) {
		// The action is posted from the top fragment with no callback, so its result shows only
		// through server data and later reads.
		ActionController.postDate((KidsFragment) top(a), manager, param, null);
		settle(800);
	}

	private static void favour(MainActivity a, String albumIds) {
		CUserUpdateFavoriteParam p = new CUserUpdateFavoriteParam();
		p.setAlbum_id(albumIds);
		p.setStatus(2);
		act(a, SDS_UPDATE_USER_FAVORITE.class, p);
	}

	private static void subscribe(MainActivity a, int cpId) {
		CCPUserParam p = new CCPUserParam();
		p.setCp_id(cpId);
		p.setStatus(2);
		act(a, SDS_UPDATE_SUBSCIBE_CPUSE.class, p);
	}

	/** Taps entry n of the mine tab's grid (0 downloads … 5 subscriptions). */
	private static void grid(MainActivity a, int n) {
		GridView g = (GridView) a.findViewById(R.id.mine_home_gridview);
		// performItemClick needs a view, so the adapter builds a fresh one for position n. n is
		// passed as both the position and the id.
		g.performItemClick(g.getAdapter().getView(n, null, g), n, n);
		settle(1500);
	}

	private static boolean gridMark(MainActivity a, int n) {
		GridView g = (GridView) a.findViewById(R.id.mine_home_gridview);
		// The view is built fresh from the adapter, so the mark reflects the adapter's current
		// data.
		return g.getAdapter().getView(n, null, g).findViewById(R.id.mine_home_item_unreadmark).getVisibility() == View.VISIBLE;
	}


	private static ListView list(MainActivity a) {
		// Every list page uses this same id, so this finds the list of whichever fragment is on
		// top.
		return (ListView) top(a).getView().findViewById(R.id.blv_baselistview);
	}

	/** The texts of each row the list's adapter holds. */
	private static List<String> rows(ListView list) {
		// The list wraps its adapter with header and footer views. The wrapped adapter gives the
		// data rows only.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** Taps the list's "查看更多" footer. */
	private static void more(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Footers come last, from getCount() − getFootersCount() up to getCount().
		for (int i = adapter.getCount() - adapter.getFootersCount(); i < adapter.getCount(); i++) {
			View footer = adapter.getView(i, null, list);
			TextView text = com.telrador.sds.client.AppDriver.first(footer, TextView.class);
			// The footer counts only if its text reads 查看更多 and its parent, which takes the click,
			// is visible.
			if (text != null && "查看更多".contentEquals(text.getText()) && ((View) text.getParent()).getVisibility() == View.VISIBLE) {
				((View) text.getParent()).performClick();
				settle(1500);
				return;
			}
		}
		throw new AssertionError("no 查看更多");
	}

	private static String text(MainActivity a, int id) {
		// Looking up from the root view finds ids anywhere in the window, not only inside the top
		// fragment.
		return ((TextView) top(a).getView().getRootView().findViewById(id)).getText().toString();
	}

	/** Position of the adapter row whose texts hold text. */
	private static int row(ListView list, String text) {
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The first matching row wins, so the text must single out the row wanted.
			if (texts(adapter.getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row with " + text + " in " + rows(list));
	}

	/** Taps the row holding text (its view as the adapter makes it, with the adapter's click listener). */
	private static void tapRow(ListView list, String text) {
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<View> views = new ArrayList<View>();
		// Breadth-first search from the row view for the first view with a click listener. The tap
		// goes to that listener rather than to the list's item click.
		views.add(adapter.getView(row(list, text), null, list));
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i).hasOnClickListeners()) {
				views.get(i).performClick();
				settle(1500);
				return;
			}
			// Children are queued only for view groups. Because the list grows while it is walked,
			// the loop reaches every level.
			for (int j = 0; views.get(i) instanceof ViewGroup && j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
				views.add(((ViewGroup) views.get(i)).getChildAt(j));
			}
		}
		throw new AssertionError("row " + text + " takes no tap");
	}

	/** Checks the check box of the row on screen that holds text. */
	private static void tapCheckBox(ListView list, String text) {
		// Only laid-out children are searched, so the row must be on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				first(list.getChildAt(i), CheckBox.class).performClick();
				settle(300);
				return;
			}
		}
		throw new AssertionError("no row on screen with " + text);
	}

	private static <T extends View> T first(View root, Class<T> type) {
		// A view counts only if it has the type and is shown, so hidden check boxes are skipped.
		// The search runs depth-first in child order.
		if (type.isInstance(root) && root.isShown()) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T hit = first(((ViewGroup) root).getChildAt(i), type);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}
}
