/*
 * Drives the pay center of MainActivity against the server from AppDriver.server() and checks that
 * no way to pay changes a user's coins. Every test starts from AppDriver.newProcess. A test then
 * logs a new user in through the login form and reaches the pay center by clicking the more tab
 * and its pay entry. Product cells are recognised by the CRechargeProductVO in their view tag.
 * collect and find walk the view tree depth-first to reach them, so products are asserted in
 * layout order.
 */
package com.telrador.sds.client.more.pay;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.pay.CRechargeProductVO;
import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.user.fragment.BindPhoneFragment;
import com.telrador.sds.client.user.fragment.LoginFragment;
import com.telrador.sds.client.utils.UtilFileManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Random;

/** The pay center, its channels' products and the ways to pay, all answered unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	/**
	 * Resets the process before every test, so no test depends on the login or files left by
	 * another.
	 */
	@Before
	public void newProcess() {
		AppDriver.newProcess();
	}

	@Test
	public void everyChannelListsItsProductsAndEveryPaymentStaysUnpaid() {
		// Builds an 11-digit number starting with 13. nextInt gives 0 to 899999999, so the tail
		// runs from 100000000 to 999999999; for 0 the phone is 13100000000. A fresh number each
		// run keeps addUser from meeting an account made earlier.
		String phone = "13" + (100000000 + new Random().nextInt(900000000));
		int uid = server().store.addUser(phone, "secret1", "男");
		// Five coins give the header its 金币：5 and let the last two asserts prove that nothing was
		// spent or added.
		server().store.credit(uid, 5);
		MainActivity a = login(phone);
		click(a, R.id.ll_find_main_more);
		click(a, R.id.rl_more_main_pay_center);
		assertTrue(top(a) instanceof PayMainFragment);
		String header = texts(top(a).getView());
		// The nickname is read from the user info that login stored, so the header must show
		// whoever is logged in now.
		assertTrue(header, header.contains("账户：" + StaticConstant.getUserInfoResult().getUserInfo().getNickname()));
		assertTrue(header, header.contains("金币：5"));

		// Alipay: channel 0; the server refuses the order
		click(a, R.id.payment_main_pre_paid_zhifubao);
		assertTrue(top(a) instanceof PayBaoFragment);
		// Each channel lists its own products: Alipay lists the 1xx ids, UnionPay the 2xx ids and
		// WeChat the 3xx ids, always in this order.
		assertProducts(a, 101, 102, 111, 112);
		product(a, 101).performClick();
		// The refusal comes back from the server, so the toast is read only after the request has
		// had time to be answered.
		settle(1000);
		assertEquals("支付暂不可用", ShadowToast.getTextOfLatestToast());
		back(a);

		// UnionPay: channel 1; refused the same way
		click(a, R.id.payment_main_pre_paid_card);
		assertTrue(top(a) instanceof PayCardFragment);
		assertProducts(a, 201, 202, 211, 212);
		// Clears the Alipay toast, so that an identical leftover cannot satisfy the UnionPay
		// assert.
		ShadowToast.reset();
		product(a, 212).performClick();
		settle(1000);
		assertEquals("支付暂不可用", ShadowToast.getTextOfLatestToast());
		back(a);

		// WeChat: channel 2; its products are only listed
		click(a, R.id.payment_main_pre_paid_phone);
		assertTrue(top(a) instanceof PayWXin);
		assertProducts(a, 301, 302, 311, 312);
		back(a);

		// story card: both fields needed, then the server refuses the card
		click(a, R.id.payment_main_pre_paid_Dady);
		assertTrue(top(a) instanceof PayFatherragment);
		// With both fields empty the toast is already there without a settle, so the check happens
		// before any request.
		click(a, R.id.sure);
		assertEquals("卡号，密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.cardEdit)).setText("8800123");
		((EditText) a.findViewById(R.id.passwordEdit)).setText("4321");
		click(a, R.id.sure);
		settle(700);
		// The server refuses the card, and the error toast appears only after the request settles.
		assertEquals("卡号或密码错误", ShadowToast.getTextOfLatestToast());

		// phone card page (PayMainFragment.mStartPhone): pick an operator and go on to the card form
		a.mShowFragment(PayPhoneFragment.class, true, null);
		settle(500);
		click(a, R.id.chinaunicom);
		// Picking an operator moves the single check mark: unicom's shows and mobile's is hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.unicom_xuanzhong).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.mobile_xuanzhong).getVisibility());
		click(a, R.id.next_handle);
		assertTrue(top(a) instanceof PhoneBuyFragmengt);
		click(a, R.id.pay_phone_buy_ok);
		// An empty card number is rejected on the form itself, without any wait for a server.
		assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.pay_phone_buy_card_number)).setText("1234567890");
		((EditText) a.findViewById(R.id.pay_phone_buy_card_password)).setText("0987654321");
		click(a, R.id.pay_phone_buy_ok);
		assertEquals("手机充值卡支付暂不可用", ShadowToast.getTextOfLatestToast());

		// Both the server's ledger and the client's cached user info still hold the starting 5
		// coins after every attempt.
		assertEquals(5, server().store.coin(uid));
		assertEquals(5, StaticConstant.getUserInfoResult().getUserInfo().getCoin());
	}

	@Test
	public void channelsNeedABoundPhone() {
		String phone = "13" + (100000000 + new Random().nextInt(900000000));
		// addUser returns the new uid, and unbindPhone strips the phone from that account before
		// login.
		server().store.unbindPhone(server().store.addUser(phone, "secret1", "男"));
		MainActivity a = login(phone);
		click(a, R.id.ll_find_main_more);
		click(a, R.id.rl_more_main_pay_center);
		assertTrue(top(a) instanceof PayMainFragment);
		click(a, R.id.payment_main_pre_paid_zhifubao);
		// The Alipay click does not open the channel: the pay center stays on top and shows a
		// bind-phone dialog instead.
		assertTrue(top(a) instanceof PayMainFragment);
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.message);
		assertEquals("为了您的账户安全，充值前请先绑定手机", message.getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.sure).performClick();
		settle(500);
		// The dialog's sure button leads to phone binding.
		assertTrue(top(a) instanceof BindPhoneFragment);
		// the story card needs no phone
		back(a);
		// After backing out of binding, the story card still opens, because that channel is not
		// gated on a bound phone.
		click(a, R.id.payment_main_pre_paid_Dady);
		assertTrue(top(a) instanceof PayFatherragment);
	}

	@Test
	public void payCenterWithoutAUserOpensLogin() {
		// No saved data and no active network: the app cannot sign in, so the pay center must send
		// the user to login.
		UtilFileManage.delete(new File(AppData.filePath)); // a first start, offline: no account can be had
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		MainActivity a = main();
		click(a, R.id.ll_find_main_more);
		click(a, R.id.rl_more_main_pay_center);
		assertTrue(top(a) instanceof LoginFragment);
	}

	/**
	 * Fills the login form with the given phone and the password every test registers ("secret1")
	 * and submits it. No settle follows, so callers' next clicks run after whatever the submit
	 * left pending.
	 */
	private static MainActivity login(String phone) {
		MainActivity a = main();
		show(a, LoginFragment.class, null);
		((EditText) a.findViewById(R.id.mine_logn_name)).setText(phone);
		((EditText) a.findViewById(R.id.mine_logn_password)).setText("secret1");
		click(a, R.id.mine_logn_login);
		return a;
	}


	/**
	 * Pairs onBackPressed with a short settle, so the caller can act on the page below right away.
	 */
	private static void back(MainActivity a) {
		a.onBackPressed();
		settle(300);
	}

	/** The product cells shown, in order, by product id. */
	private static void assertProducts(MainActivity a, int... ids) {
		// Both sides end every id with a space. For ids 101, 102, 111, 112 the wanted string is
		// "101 102 111 112 ", and any extra, missing or reordered cell makes the strings differ.
		StringBuilder shown = new StringBuilder(), wanted = new StringBuilder();
		collect(top(a).getView(), shown);
		for (int id : ids) {
			wanted.append(id).append(' ');
		}
		assertEquals(wanted.toString(), shown.toString());
		String text = texts(top(a).getView());
		// The prices must show as consecutive lines of texts. Every channel must offer the 6.0 元
		// 60奶豆 cell and the 150.0 元 一年会员 cell.
		assertTrue(text, text.contains("6.0\n元\n60奶豆") && text.contains("150.0\n元\n一年会员"));
	}

	/**
	 * Pre-order walk: a view's own tag is appended before its children's, so ids come out in
	 * on-screen tree order.
	 */
	private static void collect(View view, StringBuilder out) {
		if (view.getTag() instanceof CRechargeProductVO) {
			out.append(((CRechargeProductVO) view.getTag()).getId()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Fails the test with the missing id rather than returning null to performClick.
	 */
	private static View product(MainActivity a, int id) {
		View found = find(top(a).getView(), id);
		assertFalse("no product " + id, found == null);
		return found;
	}

	/**
	 * Returns the first tagged view with this id in pre-order, or null when no view in the subtree
	 * carries it.
	 */
	private static View find(View view, int id) {
		if (view.getTag() instanceof CRechargeProductVO && ((CRechargeProductVO) view.getTag()).getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
