/*
 * Posts comments to album 116 through ActionController.postDate against a StubServer started in
 * the test, and records which IResultListener callback each post ends in. The post helper clears
 * the shared events list, posts, then pumps the Robolectric main looper until a callback lands, so
 * the posts must run one after another. The posts cover a stored comment, a whitespace-only
 * comment and a user id the server does not know.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.telrador.kids.base.vo.client.album.CAddCommentParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.IResultListener;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.manager.SDS_ADD_COMMENT;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's SDS_ADD_COMMENT manager driven through ActionController against the running backend stand-in:
 * a success, a failure and a user-invalid reply each reach the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerActionTest {

	private final List<String> events = new ArrayList<String>();

	private final IResultListener listener = new IResultListener() {
		// onStart is left unrecorded so that the wait in post does not end as soon as the request
		// begins.
		public void onStart() { }
		public void onSuccess(Object result) { events.add("success"); }
		public void onFailure(String result) { events.add("failure:" + result); }
		public void onNetError() { events.add("netError"); }
		public void onUserInvalid() { events.add("userInvalid"); }
		public void onConnectionError() { events.add("connectionError"); }
	};

	private String post(KidsFragment fragment, String content) throws InterruptedException {
		events.clear();
		CAddCommentParam param = new CAddCommentParam();
		param.setAlbum_id(116);
		param.setContent(content);
		ActionController.postDate(fragment, SDS_ADD_COMMENT.class, param, listener);
		// Waits at most 200 rounds of 50 ms, about 10 seconds; idling the main looper each round
		// lets callbacks posted to the main thread run.
		for (int i = 0; i < 200 && events.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Only the first callback counts; "none" means nothing arrived within the wait.
		return events.isEmpty() ? "none" : events.get(0);
	}

	@Test
	public void successFailureAndUserInvalidReachTheListener() throws Exception {
		StubServer server = StubServer.start();
		KidsFragment fragment = new KidsFragment();
		fragment.mContext = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		StaticConstant.getBaseInfo(fragment.mContext).setUser_id(0); // fresh install: auto-registers first

		assertEquals("success", post(fragment, "宝宝很喜欢"));
		// Read back after the first post, so the check uses whatever id the install holds once
		// that post is done.
		int user = StaticConstant.getBaseInfo(fragment.mContext).getUser_id();
		boolean stored = false;
		// The |= keeps any match, so one stored comment with this user and text is enough.
		for (Store.Comment c : server.store.comments) {
			stored |= c.user_id == user && "宝宝很喜欢".equals(c.content);
		}
		assertTrue(stored);

		assertEquals("failure:评论内容不能为空", post(fragment, "   "));

		StaticConstant.getBaseInfo(fragment.mContext).setUser_id(99); // an id the server never issued
		assertEquals("userInvalid", post(fragment, "再听一遍"));
	}
}
