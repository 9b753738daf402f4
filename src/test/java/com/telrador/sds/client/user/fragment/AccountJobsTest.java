/*
 * Drives the account screens of MainActivity end to end and checks the results against the
 * server's store. Each test makes its own account with a random phone number, so tests sharing the
 * store never collide. A test opens fragments, types into fields, clicks, then settles before
 * checking toasts, the fragment on top and the user info held in StaticConstant. SMS codes are
 * read from the store, and in one test they arrive through a crafted SMS broadcast. The private
 * helpers at the bottom wrap typing, reading, dialog clicks, date picking and PDU building.
 */
package com.telrador.sds.client.user.fragment;

import static com.telrador.sds.client.AppDriver.top;
import static com.telrador.sds.client.AppDriver.click;
import static com.telrador.sds.client.AppDriver.clickText;
import static com.telrador.sds.client.AppDriver.first;
import static com.telrador.sds.client.AppDriver.main;
import static com.telrador.sds.client.AppDriver.server;
import static com.telrador.sds.client.AppDriver.settle;
import static com.telrador.sds.client.AppDriver.show;
import static com.telrador.sds.client.AppDriver.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoVO;
import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.user.camera.CameraActivity;
import com.telrador.sds.client.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

/** Login, register, retrieve password, bind phone, modify password, personal center, avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Clears the login system properties after each test, so values set by the third-party login
	 * test do not carry over to later tests in the same JVM.
	 */
	@After
	public void signOutOfPlatform() {
		System.clearProperty("stub.login.uid");
		System.clearProperty("stub.login.name");
	}

	/**
	 * Walks the login form's failure paths before the success path: empty fields, a wrong
	 * password, then no network. After each failure the login button must still be clickable, so a
	 * failed attempt never leaves the form stuck.
	 */
	@Test
	public void loginWithNameAndPassword() {
		String phone = newAccount("secret1");
		MainActivity a = main();
		show(a, LoginFragment.class, null);
		click(a, R.id.mine_logn_login);
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		login(a, phone, "secret2");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.mine_logn_login).isClickable());
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active NetworkInfo the device reports itself offline, so this attempt fails on
		// the network rather than on the credentials.
		shadowOf(cm).setActiveNetworkInfo(null);
		login(a, phone, "secret1");
		// Restored right after the attempt, so the following login goes online again.
		shadowOf(cm).setActiveNetworkInfo(net);
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.mine_logn_login).isClickable());

		login(a, phone, "secret1");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(top(a) instanceof FindFragment);
		assertEquals(phone, user().getPhone());
		// The nickname must appear anywhere under the mine home grid's root view, not only in one
		// named TextView.
		assertTrue(texts(a.findViewById(R.id.mine_home_gridview).getRootView()).contains(user().getNickname()));
	}

	/**
	 * The random uid, from 0 to 999999, gives each run a fresh third-party identity, so the login
	 * creates a new binding and leads to the child info form. That form is expected to show the
	 * stubbed name. Sex is never chosen here, so "男" is what the form keeps by default. pickDate
	 * takes its month from 0, so (2021, 0, 2) is stored as 2021-01-02.
	 */
	@Test
	public void sinaLoginBindsAccountThenAsksForChildInfo() {
		System.setProperty("stub.login.uid", "weibo" + new Random().nextInt(1000000));
		System.setProperty("stub.login.name", "微博宝宝");
		MainActivity a = main();
		show(a, LoginFragment.class, null);
		click(a, R.id.ll_logn_sina);
		settle(2000);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(top(a) instanceof PersonalCenterInfoFragment);
		assertEquals("微博宝宝", text(a, R.id.mine_personal_center_info_name));
		click(a, R.id.mine_personal_center_info_time_layout);
		pickDate(2021, 0, 2);
		click(a, R.id.mine_personal_center_info_ok);
		settle(1500);
		assertTrue(top(a) instanceof FindFragment);
		assertEquals("微博宝宝", user().getNickname());
		assertEquals("男", user().getSex());
		assertEquals("2021-01-02", user().getBirthday());
	}

	/**
	 * Points the stored user id at an account the server does not know, then triggers a profile
	 * update through the sex dialog. The app must report the user as invalid and return to
	 * LoginFragment.
	 */
	@Test
	public void invalidUserIsTakenToLogin() {
		String phone = newAccount("secret1");
		MainActivity a = main();
		login(a, phone, "secret1");
		click(a, R.id.mine_home_useimg);
		int id = StaticConstant.getBaseInfo(a).getUser_id();
		StaticConstant.getBaseInfo(a).setUser_id(999999); // an account the server no longer knows
		// The real id is put back in finally, so even if a click throws, the rest of the test
		// still runs with the logged-in account.
		try {
			click(a, R.id.mine_personal_center_layout_sex);
			dialogClick(R.id.mine_sex_yes);
			settle(1500);
		} finally {
			StaticConstant.getBaseInfo(a).setUser_id(id);
		}
		// showedToast looks at every toast shown, not just the latest, because others may follow
		// the invalid-user one.
		assertTrue(ShadowToast.showedToast("用户失效，重新登录"));
		assertTrue(top(a) instanceof LoginFragment);
	}

	/**
	 * Registers through the SMS flow on a device with a fresh id. It fills in the child info, then
	 * logs out. After logging out, and again after a full relaunch, the device must not be on the
	 * registered account. Logging in with the new password must bring back the same user id.
	 */
	@Test
	public void registerWithSmsCodeThenChildInfoThenLogoutLeavesANewGuest() throws Exception {
		AppDriver.newProcess(); // the device id below is read afresh
		// The device id gets the same random form as a phone number, so each run looks like a new
		// device.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"device" + newPhone());
		String phone = newPhone();
		MainActivity a = main();
		show(a, LoginFragment.class, null);
		click(a, R.id.mine_logn_registered);
		type(a, R.id.mine_registered_phone, phone);
		click(a, R.id.mine_registered_validation_layout);
		// The code is taken from the store only after the validation button was clicked.
		String code = server().store.smsCode(phone, "1");
		// The code reaches the form only through this broadcast. The assert below proves the app
		// read it out of the message text and filled the validation field.
		a.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
				.putExtra("pdus", new Object[] { pdu("【故事】您的注册验证码是" + code + "，10分钟内有效") }));
		settle(100);
		assertEquals(code, text(a, R.id.mine_registered_validation_edit));
		type(a, R.id.mine_registered_password, "abc1234");
		type(a, R.id.mine_registered_password2, "abc1234");
		click(a, R.id.mine_registered_next);
		settle(1000);
		assertTrue(top(a) instanceof PersonalCenterInfoFragment);

		type(a, R.id.mine_personal_center_info_name, "小明");
		click(a, R.id.mine_sex_radio_girl_layout);
		click(a, R.id.mine_personal_center_info_time_layout);
		// Month 4 counts from 0, so it becomes May, stored as 2020-05-06; the girl option is
		// stored as "女".
		pickDate(2020, 4, 6);
		click(a, R.id.mine_personal_center_info_ok);
		settle(2000);
		assertTrue(top(a) instanceof FindFragment);
		assertEquals(phone, user().getPhone());
		assertEquals("小明", user().getNickname());
		assertEquals("女", user().getSex());
		assertEquals("2020-05-06", user().getBirthday());

		// the device's guest became the account: logging out gives the device a new guest, also after a relaunch
		int account = user().getUser_id();
		click(a, R.id.ll_find_main_mine);
		click(a, R.id.mine_home_useimg);
		// The personal center button logs out. Going Back from the login screen returns to
		// FindFragment, where the name shown and the user id must both differ from the account.
		click(a, R.id.mine_personal_center_layout_btn);
		a.onBackPressed();
		settle(1500);
		assertTrue(top(a) instanceof FindFragment);
		assertNotEquals("小明", text(a, R.id.mine_home_usename));
		assertNotEquals(account, user().getUser_id());
		// A new process followed by a welcome-screen start, settled for 4 seconds, must still not
		// restore the account. Only the explicit login below brings its id back.
		AppDriver.newProcess();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		settle(4000);
		assertNotEquals(account, user().getUser_id());
		login(main(), phone, "abc1234");
		assertEquals(account, user().getUser_id());
	}

	/**
	 * Checks the register form's validation in order. "abc12" has 5 characters, below the 6 to 12
	 * allowed. Changing only the first field to "abc123" makes the two passwords differ. With both
	 * matching, the code "000000" is refused by the server and the form stays on RegisterFragment.
	 */
	@Test
	public void registerFormChecksAndClearIcons() {
		MainActivity a = main();
		show(a, RegisterFragment.class, null);
		type(a, R.id.mine_registered_phone, newPhone());
		type(a, R.id.mine_registered_validation_edit, "000000");
		type(a, R.id.mine_registered_password, "abc12");
		type(a, R.id.mine_registered_password2, "abc12");
		click(a, R.id.mine_registered_next);
		assertEquals("密码格式为6~12个字符", ShadowToast.getTextOfLatestToast());
		type(a, R.id.mine_registered_password, "abc123");
		click(a, R.id.mine_registered_next);
		assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
		type(a, R.id.mine_registered_password2, "abc123");
		click(a, R.id.mine_registered_next);
		settle(1000);
		assertTrue(ShadowToast.showedToast("验证码输入错误"));
		assertTrue(top(a) instanceof RegisterFragment);

		// The three clear icons must empty the phone and both password fields. The concatenation
		// equals "" only when all three are empty.
		click(a, R.id.registered_phone_clear);
		click(a, R.id.registered_password_clear);
		click(a, R.id.ensure_registered_password_clear);
		assertEquals("", text(a, R.id.mine_registered_phone) + text(a, R.id.mine_registered_password)
				+ text(a, R.id.mine_registered_password2));
	}

	/**
	 * The forgot-password path takes a code from the store for the account's phone. It sets a new
	 * password and must return to LoginFragment, where the new password then works.
	 */
	@Test
	public void retrievePasswordWithSmsCode() {
		String phone = newAccount("forgot1");
		MainActivity a = main();
		show(a, LoginFragment.class, null);
		click(a, R.id.mine_logn_forget);
		type(a, R.id.mine_forget_password_phone, phone);
		click(a, R.id.mine_forget_password_code_layout);
		type(a, R.id.mine_forget_password_code, server().store.smsCode(phone, "4"));
		click(a, R.id.mine_forget_password_next);
		type(a, R.id.mine_modify_password_edit, "remember1");
		type(a, R.id.mine_modify_password_edit2, "remember1");
		click(a, R.id.mine_modify_password_ok);
		settle(1000);
		assertTrue(ShadowToast.showedToast("修改成功"));
		assertTrue(top(a) instanceof LoginFragment);
		login(a, phone, "remember1");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Binds a second phone number, verified with its own store code, and sets a password for it.
	 * The personal center must then show that number, and it must log in with that password.
	 */
	@Test
	public void bindAnotherPhone() {
		String phone = newAccount("secret1"), other = newPhone();
		MainActivity a = main();
		login(a, phone, "secret1");
		click(a, R.id.mine_home_useimg);
		click(a, R.id.mine_personal_center_layout_phone);
		type(a, R.id.mine_bind_phone_phone, other);
		click(a, R.id.mine_bind_phone_validation_layout);
		type(a, R.id.mine_bind_phone_validation_edit, server().store.smsCode(other, "2"));
		type(a, R.id.mine_bind_phone_password, "bound12");
		type(a, R.id.mine_bind_phone_password2, "bound12");
		click(a, R.id.mine_bind_phone_complete);
		settle(1000);
		assertTrue(ShadowToast.showedToast("绑定成功"));
		assertTrue(top(a) instanceof PersonalCenterFragment);
		assertEquals(other, text(a, R.id.phone_txt));
		login(a, other, "bound12");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void modifyPassword() {
		String phone = newAccount("secret1");
		MainActivity a = main();
		login(a, phone, "secret1");
		click(a, R.id.mine_home_useimg);
		click(a, R.id.mine_personal_center_layout_mm);
		// The first attempt uses a wrong old password. For the retry only the old field is
		// retyped; both new fields still hold "changed1".
		type(a, R.id.mine_password_old, "secret9");
		type(a, R.id.mine_password_new, "changed1");
		type(a, R.id.mine_password_new2, "changed1");
		click(a, R.id.mine_password_ok);
		settle(1000);
		assertTrue(ShadowToast.showedToast("原密码错误"));
		type(a, R.id.mine_password_old, "secret1");
		click(a, R.id.mine_password_ok);
		settle(1000);
		assertTrue(top(a) instanceof PersonalCenterFragment);
		login(a, phone, "changed1");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Edits name, sex and birthday from the personal center, then logs out. newAccount stores sex
	 * "男", which this screen shows as "王子"; choosing the girl option shows "公主". The birthday is
	 * shown as year, two-digit month and day: (2019, 2, 8) counts the month from 0, so it reads
	 * 2019年03月08日.
	 */
	@Test
	public void personalCenterNameSexBirthdayAndLogout() {
		String phone = newAccount("secret1");
		MainActivity a = main();
		login(a, phone, "secret1");
		click(a, R.id.mine_home_useimg);
		assertEquals("王子", text(a, R.id.sex_txt));

		click(a, R.id.mine_personal_center_layout_name);
		type(a, R.id.mine_personal_center_editor_name, "大宝");
		click(a, R.id.mine_personal_center_editor_ok);
		settle(1000);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("大宝", text(a, R.id.name_txt));

		click(a, R.id.mine_personal_center_layout_sex);
		dialogClick(R.id.mine_sex_radio_girl_layout);
		dialogClick(R.id.mine_sex_yes);
		settle(1000);
		assertEquals("公主", text(a, R.id.sex_txt));

		click(a, R.id.mine_personal_center_layout_birthday);
		pickDate(2019, 2, 8);
		settle(1000);
		assertEquals("2019年03月08日", text(a, R.id.birthday_txt));

		int account = user().getUser_id();
		click(a, R.id.mine_personal_center_layout_btn);
		assertTrue(top(a) instanceof LoginFragment);
		// logged out stays logged out: Back from login shows the main screen, whose requests get the device's guest account
		a.onBackPressed();
		settle(1500);
		assertTrue(top(a) instanceof FindFragment);
		assertNotEquals("大宝", text(a, R.id.mine_home_usename));
		click(a, R.id.ll_find_main_more);
		click(a, R.id.rl_more_main_pay_center);
		String payCenter = texts(top(a).getView());
		assertTrue(payCenter, !payCenter.contains("大宝") && user().getUser_id() != account);
		login(a, phone, "secret1");
		assertEquals(account, user().getUser_id());
	}

	/**
	 * Follows the gallery path. The app must start an ACTION_PICK intent, then a crop intent on
	 * the very Uri returned. The crop result carries a 150 by 150 bitmap under "data", which must
	 * end up saved and uploaded.
	 */
	@Test
	public void avatarFromGalleryIsCroppedSavedAndUploaded() throws Exception {
		String phone = newAccount("secret1");
		MainActivity a = main();
		login(a, phone, "secret1");
		click(a, R.id.mine_home_useimg);
		// External storage is set as mounted before the image dialog opens, so the gallery and
		// camera options run with storage present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(a, R.id.mine_personal_center_layout_img);
		dialogClick(R.id.mine_headimg_dialog_pic);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		assertUploaded(a);
	}

	/**
	 * Follows the camera path. The test writes a 300 by 400 JPEG where CameraActivity would save
	 * its shot. With no crop activity reachable, the saved avatar must keep the full height of
	 * 400, proving the photo was used whole.
	 */
	@Test
	public void cameraPhotoIsUsedWhole() throws Exception {
		String phone = newAccount("secret1");
		MainActivity a = main();
		login(a, phone, "secret1");
		click(a, R.id.mine_home_useimg);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(a, R.id.mine_personal_center_layout_img);
		dialogClick(R.id.mine_headimg_dialog_camera);
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		new File(camera.getStringExtra("path")).mkdirs(); // as CameraActivity saves its shot
		try (FileOutputStream out = new FileOutputStream(new File(camera.getStringExtra("path"), "sdsImage.jpg"))) {
			Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, out);
		}
		// Deleted first, so the existence check in assertUploaded proves this run wrote the file.
		new File(AppData.userImagePath).delete();
		// With activity checking on, Robolectric throws ActivityNotFoundException for intents that
		// no activity resolves. That makes the crop step unavailable, and the check is turned off
		// again in finally.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no crop app on this device
		try {
			// The camera's own start intent is passed back as the result data; it still carries
			// the path extra.
			shadowOf(a).receiveResult(camera, Activity.RESULT_OK, camera);
		} finally {
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		}
		assertEquals(400, BitmapFactory.decodeFile(AppData.userImagePath).getHeight());
		assertUploaded(a);
	}

	/** The avatar saved is the one the server keeps for the user, and it is shown. */
	private static void assertUploaded(MainActivity a) throws Exception {
		// If the file is missing, the assertion message is the latest toast, which shows what the
		// app reported instead.
		settle(2500);
		assertTrue(ShadowToast.getTextOfLatestToast(), new File(AppData.userImagePath).exists());
		byte[] saved = Files.readAllBytes(new File(AppData.userImagePath).toPath());
		a.onBackPressed(); // the mine tab reloads the user
		settle(1500);
		// Downloads the avatar URL the server now returns for the user and compares it byte for
		// byte with the local file. The server must keep exactly the bytes the app saved.
		try (InputStream in = new URL(user().getAvatar()).openStream()) {
			assertArrayEquals(saved, in.readAllBytes());
		}
	}

	/**
	 * nextInt(900000000) plus 100000000 always has 9 digits, so the result is an 11-digit number
	 * starting with 13; a draw of 5 gives 13100000005.
	 */
	private static String newPhone() {
		return "13" + (100000000 + new Random().nextInt(900000000));
	}

	/** A phone account on the server, as registering makes it. */
	private static String newAccount(String password) {
		String phone = newPhone();
		// Every account made here has sex "男", which the personal center test relies on.
		server().store.addUser(phone, password, "男");
		return phone;
	}

	/**
	 * Shows LoginFragment first, so the helper works from whatever screen is on top, and settles
	 * 1.5 seconds for the server's answer.
	 */
	private static void login(MainActivity a, String name, String password) {
		show(a, LoginFragment.class, null);
		type(a, R.id.mine_logn_name, name);
		type(a, R.id.mine_logn_password, password);
		click(a, R.id.mine_logn_login);
		settle(1500);
	}

	private static CUserInfoVO user() {
		// Reads the user info currently held in StaticConstant, so it reflects whichever account
		// or guest the app last loaded.
		return StaticConstant.getUserInfoResult().getUserInfo();
	}


	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void dialogClick(int id) {
		// Only the most recently shown dialog is searched, so calls must follow the order in which
		// the dialogs open.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		settle(500);
	}

	/** Picks a date (month from 0) in the open TimeDialog and confirms it. */
	private static void pickDate(int year, int month, int day) {
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// DatePicker.updateDate counts months from 0, so callers pass 0 for January.
		first(root, DatePicker.class).updateDate(year, month, day);
		clickText(root, "确定");
	}

	/** A GSM SMS-DELIVER PDU carrying body in UCS-2, as the radio hands it to SMS_RECEIVED. */
	private static byte[] pdu(String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The user data length is written as a single byte of the UTF-16BE byte count: a
		// 20-character body gives 40. The body's encoded bytes must therefore stay under 256.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		out.write(0); // no SMSC
		out.write(0x04); // SMS-DELIVER
		out.write(new byte[] { 11, (byte) 0x91, 0x01, (byte) 0x96, 0, 0, 0, (byte) 0xf0, 0, 8 }, 0, 10); // sender, PID, UCS-2
		out.write(new byte[] { 0x62, 0x21, 0x41, 0x30, 0, 0, 0 }, 0, 7); // time stamp
		out.write(text.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}
}
