/*
 * Builds its list of platform buttons in code. A tap sets up that platform's sign-on handler where
 * one is needed and calls share, which sets the text from getShareText and posts it through the
 * shared Umeng controller. The post listener's status decides whether the dialog closes.
 */
package com.telrador.sds.client.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrador.kids.base.util.CryptoUitl;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.vo.ShareVo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

/**
 * 分享: offers Sina Weibo, QQ and WeChat, and posts the share text (album name and link, or the app
 * itself when shareVo is null) to the chosen platform through the Umeng social service. A toast
 * tells whether the post went through; the dialog closes on success.
 */
public class ShareDialog extends Dialog {

	/**
	 * Used for views, strings, toasts and posting. The QQ button casts it to Activity, so the
	 * dialog must be built with an Activity context.
	 */
	private Context context;
	private ShareVo shareVo;
	private UMSocialService mController;

	public ShareDialog(Context context, ShareVo shareVo) {
		super(context, R.style.shareDialog);
		this.context = context;
		this.shareVo = shareVo;
		// The social service is fetched once per dialog and used by every button.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createView());
		setCanceledOnTouchOutside(true);
	}

	private View createView() {
		int padding = UtilPixelTransfrom.dip2px(context, 12);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView title = createText("分享到", padding);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(context.getResources().getColor(R.color.main_back_color));
		// In a vertical LinearLayout, rows added without params wrap their content, so this 260dp
		// title sets the width of the list.
		layout.addView(title, new LinearLayout.LayoutParams(
				UtilPixelTransfrom.dip2px(context, 260), ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView sina = createText("新浪微博", padding);
		sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Sina sign-on handler is set on the controller just before posting.
				mController.getConfig().setSsoHandler(new SinaSsoHandler());
				share(SHARE_MEDIA.SINA);
			}
		});
		layout.addView(sina);

		TextView qq = createText("QQ", padding);
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registers the QQ handler with the app's QQ id and key on every tap, before
				// posting.
				new UMQQSsoHandler((Activity) context, StaticConstant.QQ_APP_ID,
						StaticConstant.QQ_APP_KEY).addToSocialSDK();
				share(SHARE_MEDIA.QQ);
			}
		});
		layout.addView(qq);

		TextView weixin = createText("微信", padding);
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// WeChat posts with no handler set up in this class.
				share(SHARE_MEDIA.WEIXIN);
			}
		});
		layout.addView(weixin);

		TextView cancle = createText("取消", padding);
		cancle.setTextColor(Color.rgb(0x88, 0x88, 0x88));
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(cancle);
		return layout;
	}

	private TextView createText(String text, int padding) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setTextColor(Color.rgb(0x45, 0x45, 0x45));
		view.setPadding(padding, padding, padding, padding);
		return view;
	}

	/**
	 * The text is set again on each call, so every post carries the text for the current shareVo.
	 */
	private void share(SHARE_MEDIA platform) {
		mController.setShareContent(getShareText());
		mController.postShare(context, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int status, String content) {
				// Any status other than 200 counts as failure and leaves the dialog open, so
				// another platform can be tried.
				if (status == 200) {
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
					dismiss();
				} else {
					Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private String getShareText() {
		if (shareVo == null) {
			// With no shareVo, the shared text recommends the app by its app_name string.
			return "我在用“" + context.getString(R.string.app_name) + "”给宝宝听故事，推荐给你！";
		}
		StringBuilder text = new StringBuilder("我在给宝宝听《" + shareVo.getShareAblumName() + "》");
		// Without a link the text is the album line alone; with one, a space and the decrypted
		// link follow the album name.
		if (shareVo.getShareLink() != null) {
			// the link is a program's audio_path, which is stored encrypted
			text.append(" ").append(CryptoUitl.decrypt(shareVo.getShareLink()));
		}
		return text.toString();
	}
}
