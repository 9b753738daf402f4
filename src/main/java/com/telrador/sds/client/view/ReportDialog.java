/*
 * Shows a centered dialog for reporting an album, where the user ticks any of six reasons and may
 * type a free-text reason. Clicks on rows one to six flip that row's checkbox and add or remove
 * its label in the shared context list. Touching the edit box ticks the sixth box. On send,
 * sendMessge re-reads the edit box and joins the list with commas. It fills a CReportParam with
 * phone, OS release and album id, then either posts it through AddReportController and closes, or
 * shows a toast when nothing was chosen. onCreate must run before any click, since it creates the
 * list and the controller.
 */
package com.telrador.sds.client.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.other.CReportParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.more.controller.AddReportController;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog{

	/**
	 * Fragment whose host activity is the dialog's context; it is also handed to the controller
	 * and used for the empty-input toast.
	 */
	private KidsFragment activity;
	private RelativeLayout title_report;
	private RelativeLayout layout_one;
	private RelativeLayout layout_two;
	private RelativeLayout layout_three;
	private RelativeLayout layout_four;
	private RelativeLayout layout_five;
	private RelativeLayout layout_six;
	private CheckBox report_checkBox_one;
	private CheckBox report_checkBox_two;
	private CheckBox report_checkBox_three;
	private CheckBox report_check_four;
	private CheckBox report_check_five;
	private CheckBox report_check_six;
	private TextView report_send;
	private TextView report_cancle;
	private ImageView imageXX;
	private EditText cotext_edit;
	private AddReportController controller;
	private String editContext;
	private CAlbumInfoVO cAlbumInfoVO;
	private CReportParam param;
	private String textfive;
	private String textfour;
	private String textthree;
	private String textsix;
	private String texttwo;
	private String textone;
	/**
	 * Labels chosen so far, in click order; sendMessge joins these into the report content.
	 */
	private List<String> context;
	private int type;
	private int object_id;

	public ReportDialog(KidsFragment activity,CAlbumInfoVO cAlbumInfoVO) {
		// The fragment's host activity becomes the dialog context, so the fragment should be
		// attached when the dialog is built.
		super(activity.getActivity(), R.style.shareDialog);
		this.activity = activity;
		this.cAlbumInfoVO=cAlbumInfoVO;
		// Window attributes are set in the constructor: centered with zero x and y offsets.
		setProperty();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_report);
		setCanceledOnTouchOutside(false);
		// The controller and the label list are only created here, so Click and sendMessge rely on
		// onCreate having run first.
		controller = new AddReportController(activity);
		context = new ArrayList<String>();
		initView();
		initClickView();
		super.onCreate(savedInstanceState);

	}

	private void setProperty() {
		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.CENTER;
		win.setAttributes(lp);
	}
	@SuppressLint("ResourceAsColor")
	private void initView() {
		imageXX = (ImageView) findViewById(R.id.imageXX);
		title_report = (RelativeLayout) findViewById(R.id.title_report);
		title_report.setBackgroundColor(getContext().getResources().getColor(
				R.color.main_back_color));
		layout_one = (RelativeLayout) findViewById(R.id.layout_one);
		// The first row is made focusable and requests focus as soon as the views are bound.
		layout_one.setFocusable(true);
        layout_one.setFocusableInTouchMode(true);
        layout_one.requestFocus();
		layout_two = (RelativeLayout) findViewById(R.id.layout_two);
		layout_three = (RelativeLayout) findViewById(R.id.layout_three);
		layout_four = (RelativeLayout) findViewById(R.id.layout_four);
		layout_five = (RelativeLayout) findViewById(R.id.layout_five);
		layout_six = (RelativeLayout) findViewById(R.id.layout_six);
		report_checkBox_one = (CheckBox) findViewById(R.id.report_checkBox_one);
		report_checkBox_two = (CheckBox) findViewById(R.id.report_checkBox_two);
		report_checkBox_three = (CheckBox) findViewById(R.id.report_checkBox_three);
		report_check_four = (CheckBox) findViewById(R.id.report_check_four);
		report_check_five = (CheckBox) findViewById(R.id.report_check_five);
		report_check_six = (CheckBox) findViewById(R.id.report_check_six);
		cotext_edit = (EditText) findViewById(R.id.cotext_edit);
		report_send = (TextView) findViewById(R.id.report_send);
		report_cancle = (TextView) findViewById(R.id.report_cancle);
		// Captures the edit box text as it stands when the views are bound; it is refreshed only
		// in sendMessge, so row six's click uses this captured value.
		editContext = cotext_edit.getText().toString().trim();
		cotext_edit.setOnTouchListener(new View.OnTouchListener(){


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Ticking box six here does not touch the list; the typed text is picked up at
				// send time.
				report_check_six.setChecked(true);
				cotext_edit.setTextColor(getContext().getResources().getColor(R.color.c666666));
				// Returning false leaves the touch unconsumed, so the EditText still gets focus
				// and its cursor as usual.
				return false;
			}

		});
	}

	private void initClickView() {
		Click click = new Click();
		imageXX.setOnClickListener(click);
		report_send.setOnClickListener(click);
		report_cancle.setOnClickListener(click);
		layout_one.setOnClickListener(click);
		layout_two.setOnClickListener(click);
		layout_three.setOnClickListener(click);
		layout_four.setOnClickListener(click);
		layout_five.setOnClickListener(click);
		layout_six.setOnClickListener(click);

	}
	/**
	 * One listener for all rows and buttons, dispatched on the clicked view's id.
	 */
	private class Click implements View.OnClickListener {

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageXX:// 窗体消失
				dismiss();
				break;
			case R.id.layout_one:
				// Each reason row keeps list membership in step with its box; for example, a first
				// tap on an unticked row adds its label, and a second tap removes it again.
				if (report_checkBox_one.isChecked()) {
					context.remove("版权侵权");
					report_checkBox_one.setChecked(false);
				} else {
					context.add("版权侵权");
					report_checkBox_one.setChecked(true);
				}
				break;
			case R.id.layout_two:

				if (report_checkBox_two.isChecked()) {
					context.remove("音乐质量");
					report_checkBox_two.setChecked(false);
				} else {
					report_checkBox_two.setChecked(true);
					context.add("音乐质量");
				}
				break;
			case R.id.layout_three:
				if (report_checkBox_three.isChecked()) {
					context.remove("内容错误");
					report_checkBox_three.setChecked(false);
				} else {
					report_checkBox_three.setChecked(true);
					context.add("内容错误");
				}
				break;
			case R.id.layout_four:
				if (report_check_four.isChecked()) {
					context.remove("广告干扰");
					report_check_four.setChecked(false);
				} else {
					report_check_four.setChecked(true);
					context.add("广告干扰");
				}
				break;
			case R.id.layout_five:
				if (report_check_five.isChecked()) {
					report_check_five.setChecked(false);
					context.remove("色情反动");
				} else {
					report_check_five.setChecked(true);
					context.add("色情反动");
				}
				break;
			case R.id.layout_six:
				// Unticking removes the captured editContext and greys the text with no cursor.
				// Ticking restores the cursor and dark text, and adds editContext only when it is
				// non-empty.
				if (report_check_six.isChecked()) {
					report_check_six.setChecked(false);
					context.remove(editContext);
					cotext_edit.setCursorVisible(false);
					cotext_edit.setTextColor(getContext().getResources().getColor(R.color.ccccccc));
				} else {
					report_check_six.setChecked(true);
					cotext_edit.setCursorVisible(true);//用户可输入编辑框是否显示光标
					cotext_edit.setTextColor(getContext().getResources().getColor(R.color.c666666));
					if (!editContext.equals(
							"")) {
						context.add(editContext);
					}
				}
				break;
			case R.id.report_send:
				sendMessge();
				break;
			case R.id.report_cancle:
				dismiss();
				break;
			}

		}

	}

	public void sendMessge() {
		StringBuffer buffer=new StringBuffer();
		// Falls back to an empty string, so the equals checks below never run on null.
		if (cotext_edit!=null&&cotext_edit.getText()!=null) {
			editContext = cotext_edit.getText().toString().trim();
		}else{
			editContext="";
		}
		// Typed text is added with a fixed prefix, and only while box six is ticked.
		if (!editContext.equals("")&&report_check_six.isChecked()) {
				context.add("其他："+editContext);
		}
		// The separator goes only before items after the first. For example, a list of "A", "B"
		// and "C" gives "A,B,C", with no leading comma.
		for (int i = 0; i < context.size(); i++) {

			if (i!=0) {
				buffer.append(",");
			}
			buffer.append(context.get(i));
		}
		String reportContext = buffer.toString().trim();
		param = new CReportParam();

		// The phone is copied only when the whole chain is non-null; otherwise the param carries
		// no mobile.
		if (StaticConstant.getUserInfoResult() != null && StaticConstant.getUserInfoResult().getUserInfo() != null
				&& StaticConstant.getUserInfoResult().getUserInfo().getPhone() != null) {
			String user_mobile = StaticConstant.getUserInfoResult().getUserInfo().getPhone();
			param.setUser_mobile(user_mobile);
		}
		String os_version = android.os.Build.VERSION.RELEASE;
		// Album fields are set only when an album was given. The price-scheme type is kept in the
		// field, while the param type is set to the constant 2.
		if (cAlbumInfoVO!=null) {
			if (cAlbumInfoVO.getPriceSchemeVO() != null) type = cAlbumInfoVO.getPriceSchemeVO().getType();
			object_id = cAlbumInfoVO.getAlbum_id();
			param.setObject_id(object_id);
			param.setType(2);
		}
		param.setContent(reportContext);
		param.setOs_version(os_version);
		int length = reportContext.length();
		// With no box ticked and no text, content is empty: a toast is shown and the dialog stays
		// open. Otherwise the report is sent and the dialog closes.
		if (!reportContext.equals("")) {
			controller.sendDate(param);
			dismiss();
		}else {
			activity.showToast("您输入的纠错信息不能为空");
		}
	}

}
