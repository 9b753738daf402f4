/*
 * Dialog for changing the user's sex. A SexRadioView inside it reports each choice back through
 * changeSex, and the yes button uploads the current choice through ModifyTimeAndSexController
 * before closing. No and close only dismiss, so an unconfirmed choice is dropped.
 */
package com.telrador.sds.client.user.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrador.kids.base.vo.client.userinfo.CUserUpdateInfoParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.user.controller.ModifyTimeAndSexController;
import com.telrador.sds.client.user.fragment.PersonalCenterFragment;
import com.telrador.sds.client.user.listener.SexListener;

public class SexDialog extends Dialog implements SexListener {
	private ModifyTimeAndSexController controller;
	private PersonalCenterFragment fragment;
	private SexRadioView sexRadioView;
	/**
	 * The starting value is replaced by the constructor argument, then kept in step with the radio
	 * view.
	 */
	private String sex = "男";
	private MyListener listener = new MyListener();
	private RelativeLayout yes_layout;
	private RelativeLayout no_layout;
	private ImageView close_img;

	public SexDialog(PersonalCenterFragment fragment, String sex) {
		super(fragment.getActivity(), R.style.DefaultDialog);
		this.fragment = fragment;
		this.sex = sex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_sex);
		setCanceledOnTouchOutside(true);
		init();
		// The controller is used only on a yes click, which cannot happen before onCreate has run.
		controller = new ModifyTimeAndSexController(fragment);
	}

	/**
	 * 按钮监听
	 * 
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.mine_sex_yes: {
				// The request carries only the sex field.
				CUserUpdateInfoParam param = new CUserUpdateInfoParam();
				param.setSex(sex);
				controller.uploadData(param);
				SexDialog.this.dismiss();
				break;
			}
			case R.id.mine_sex_no: {
				SexDialog.this.dismiss();
				break;
			}
			case R.id.mine_sex_close: {
				SexDialog.this.dismiss();
			}
			}
		}
	}

	private void init() {
		yes_layout = (RelativeLayout) findViewById(R.id.mine_sex_yes);
		no_layout = (RelativeLayout) findViewById(R.id.mine_sex_no);
		close_img = (ImageView) findViewById(R.id.mine_sex_close);
		yes_layout.setOnClickListener(listener);
		no_layout.setOnClickListener(listener);
		close_img.setOnClickListener(listener);
		sexRadioView = (SexRadioView) findViewById(R.id.sex_radio);
		// The listener is set before setSex, so the initial selection calls changeSex with the
		// value the field already holds.
		sexRadioView.setListener(this);
		sexRadioView.setSex(sex);
		sexRadioView.setCenter(true);
	}

	@Override
	public void changeSex(String sex) {
		this.sex = sex;
	}
}
