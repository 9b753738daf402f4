package com.telrador.sds.client.user.fragment;

import static com.telrador.sds.client.AppDriver.click;
import static com.telrador.sds.client.AppDriver.main;
import static com.telrador.sds.client.AppDriver.server;
import static com.telrador.sds.client.AppDriver.settle;
import static com.telrador.sds.client.AppDriver.show;
import static com.telrador.sds.client.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import com.telrador.sds.client.manager.SDS_UPDATE_SUBSCIBE_CPUSE;
import com.telrador.sds.client.manager.SDS_UPDATE_USER_FAVORITE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Jobs 32-36 and 39-41: the mine tab and its lists, messages and the CP user page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	@Test
	public void mineTabShowsUserAndUnreadMarks() {
		MainActivity a = loggedIn();
		subscribe(a, 1);
		click(a, R.id.ll_find_main_find);
		click(a, R.id.ll_find_main_mine);
		String header = texts(a.findViewById(R.id.mine_home_gridview).getRootView());
		assertTrue(header, header.contains(StaticConstant.getUserInfoResult().getUserInfo().getNickname()));
		assertTrue(header, header.contains("鲜花（10）") && header.contains("金币: 0（去充值）"));
		assertTrue(a.findViewById(R.id.mine_home_unreadmark).isShown()); // broadcast messages unread
		assertTrue(a.findViewById(R.id.ll_find_main_mine_unreadmark).isShown());
		assertTrue(gridMark(a, 5)); // the subscribed CP has albums newer than the last look
		grid(a, 5);
		assertTrue(top(a) instanceof SubscribeFragment);
		a.onBackPressed();
		settle(1500);
		assertFalse(gridMark(a, 5));
		click(a, R.id.mine_home_mail_layout);
		assertTrue(top(a) instanceof MailFragment);
	}

	@Test
	public void collectionsPageOnLoadMoreAndRemoveFavourites() {
		MainActivity a = loggedIn();
		StringBuilder ids = new StringBuilder("101");
		for (int id = 102; id <= 125; id++) {
			ids.append(',').append(id);
		}
		favour(a, ids.toString());
		grid(a, 1);
		ListView list = list(a);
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
		assertEquals(20, rows.size());
		assertFalse(rows.contains(first));
	}

	// ---- helpers

	/** A new account on the server (10 flowers, no coins), logged in through the login screen; the mine tab shows. */
	private static MainActivity loggedIn() {
		String phone = "13" + (100000000 + new Random().nextInt(900000000));
		server().store.addUser(phone, "secret1", "女");
		MainActivity a = main();
		show(a, LoginFragment.class, null);
		((EditText) a.findViewById(R.id.mine_logn_name)).setText(phone);
		((EditText) a.findViewById(R.id.mine_logn_password)).setText("secret1");
		click(a, R.id.mine_logn_login);
		settle(1500);
		return a;
	}

	/** Runs one of the app's own server actions for the logged-in user. */
	private static void act(MainActivity a, Class<? extends BaseAbstractManager> manager, CBaseParam param) {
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
		g.performItemClick(g.getAdapter().getView(n, null, g), n, n);
		settle(1500);
	}

	private static boolean gridMark(MainActivity a, int n) {
		GridView g = (GridView) a.findViewById(R.id.mine_home_gridview);
		return g.getAdapter().getView(n, null, g).findViewById(R.id.mine_home_item_unreadmark).getVisibility() == View.VISIBLE;
	}

	private static Fragment top(MainActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.ll_welcome);
	}

	private static ListView list(MainActivity a) {
		return (ListView) top(a).getView().findViewById(R.id.blv_baselistview);
	}

	/** The texts of each row the list's adapter holds. */
	private static List<String> rows(ListView list) {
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
		for (int i = adapter.getCount() - adapter.getFootersCount(); i < adapter.getCount(); i++) {
			View footer = adapter.getView(i, null, list);
			TextView text = com.telrador.sds.client.AppDriver.first(footer, TextView.class);
			if (text != null && "查看更多".contentEquals(text.getText()) && ((View) text.getParent()).getVisibility() == View.VISIBLE) {
				((View) text.getParent()).performClick();
				settle(1500);
				return;
			}
		}
		throw new AssertionError("no 查看更多");
	}

	/** Clicks the shown view under root with this text, or its nearest clickable parent. */
	private static void tap(View root, String text) {
		View hit = find(root, text);
		assertNotNull("no \"" + text + "\" in\n" + texts(root), hit);
		while (!hit.hasOnClickListeners() && hit.getParent() instanceof View) {
			hit = (View) hit.getParent();
		}
		hit.performClick();
		settle(1500);
	}

	private static View find(View v, String text) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = find(((ViewGroup) v).getChildAt(i), text);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	private static <T extends View> T first(View root, Class<T> type) {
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
