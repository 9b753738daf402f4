/*
 * Runs the forgotten-password screen, where the user enters a phone number, requests an SMS code
 * and taps next. Requesting a code sends the number with type "4" to RetrieveController, starts
 * the same countdown through the handler and shared time field, and registers an SMS receiver that
 * fills the code box. Next checks the inputs locally and passes a CUserFindPasswordParam to
 * RetrievePasswordFragment; the code is not checked with the server in this class.
 */
package com.telrador.sds.client.user.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.sms.CSmsParam;
import com.telrador.kids.base.vo.client.userinfo.CUserFindPasswordParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.broadcast.SMSReceiver;
import com.telrador.sds.client.user.controller.RetrieveController;
import com.telrador.sds.client.utils.StrUtil;

public class RetrieveFragment extends KidsFragment implements View.OnClickListener{
	
	private SMSReceiver smsReceiver;
	private EditText phone_edit;
	private EditText code_edit;
	private RelativeLayout code_layout;
	private RelativeLayout next_layout;
	private RetrieveController controller;
	/**
	 * Decremented by the countdown thread and shown by the handler; 0 re-enables the code button,
	 * and -1 from onDestroy stops the thread.
	 */
	private int time = 61;
	private TextView code_time;
	private ImageView phone_clear;
	/**
	 * Bound to the looper of the thread that creates the fragment, and reads time when each
	 * message is handled. Above 0 the button is greyed and unclickable; at 0 its label, color and
	 * listener return.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(time == 0){
				code_time.setText("获取验证码");
				code_layout.setOnClickListener(RetrieveFragment.this);
				if(getActivity()!=null){
					code_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.m76ca25));
				}

			}else{
				code_time.setText("("+time+")秒");
				code_layout.setOnClickListener(null);
				if(getActivity()!=null){
					code_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.maaaaaa));
				}
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.mine_forget_password);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("找回密码");
		init();
		controller = new RetrieveController(this);
	}

	private void init() {
		phone_edit = (EditText) contentLayout.findViewById(R.id.mine_forget_password_phone);
		code_edit = (EditText) contentLayout.findViewById(R.id.mine_forget_password_code);
		phone_clear = (ImageView) contentLayout.findViewById(R.id.forget_password_phone_clear);
		code_time = (TextView)contentLayout.findViewById(R.id.mine_forget_password_code_time);
		code_layout = (RelativeLayout) contentLayout.findViewById(R.id.mine_forget_password_code_layout);
		next_layout = (RelativeLayout) contentLayout.findViewById(R.id.mine_forget_password_next);
		code_layout.setOnClickListener(this);
		next_layout.setOnClickListener(this);
		// The icon appears after every edit.
		phone_clear.setOnClickListener(this);
		
		phone_edit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString()!=null){
					phone_clear.setVisibility(View.VISIBLE);
				}else{
					phone_clear.setVisibility(View.GONE);
				}		
			}
			
		});
		
	}

	@Override
	public void onClick(View v) {
		String phone_temp;
		String code;
		switch (v.getId()) {
		case R.id.forget_password_phone_clear:
			// Hiding comes after setText(""), because clearing the text fires afterTextChanged,
			// which shows the icon again.
			if(phone_edit.getText().toString()!=null){
				phone_edit.setText("");
				phone_clear.setVisibility(View.GONE);
			}
			break;
		case R.id.mine_forget_password_code_layout:
			String phone = phone_edit.getText().toString();
			if(!StrUtil.isEmpty(phone)){
				if( StrUtil.isMobileNo( phone)){
					CSmsParam param = new CSmsParam();
					param.setPhone(phone);
					param.setType("4");
					controller.getCode(param);
					// Dropping the listener before the countdown starts stops a quick second tap
					// from sending another request.
					code_layout.setOnClickListener(null);
					updateCodeTime();
					// fill in the verification code from the incoming SMS
					if (smsReceiver == null) {
						smsReceiver = new SMSReceiver();
						SMSReceiver.SMSCodeCallBack codeCallBack = new SMSReceiver.SMSCodeCallBack() {
							@Override
							public void authSMSCode(String SMSCode) {
								code_edit.setText(SMSCode);
							}
						};
						smsReceiver.setCodeCallBack(codeCallBack);
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
						mContext.registerReceiver(smsReceiver, intentFilter);
					}
				}else{
					showToast("请输入正确的手机号");
				}
			}else{
				showToast("请输入手机号");
			}
			break;
		case R.id.mine_forget_password_next:
			phone_temp = phone_edit.getText().toString();
			code = code_edit.getText().toString();
			// Checks stop at the first failure: empty phone, empty code, then phone format, so a
			// malformed number is reported only once both fields are filled.
			if(StrUtil.isEmpty(phone_temp)){
				showToast("请输入手机号");
			}else if(StrUtil.isEmpty(code)){
				showToast("请输入验证码");
			}else if(StrUtil.isMobileNo(phone_temp)){
				CUserFindPasswordParam param2 = new CUserFindPasswordParam();
				param2.setCode_type("4");
				param2.setPhone(phone_temp);
				// The phone number doubles as the username, and code type "4" matches the one used
				// when requesting the code.
				param2.setUsername(phone_temp);
				param2.setAuth_code(code);
				Bundle bundle = new Bundle();
				bundle.putSerializable("param", param2);
				((MainActivity)getActivity()).mShowFragment(RetrievePasswordFragment.class, true, bundle);
				
			}else{
				showToast("请输入正确的手机号");
			}
			break;
		}
	}
	private void updateCodeTime() {
		// Starting at 61 means the first decrement shows 60; after 61 one-second steps time
		// reaches 0 and the handler restores the button.
		this.time = 61;
		new Thread(){
			public void run() {
				while(time>0){
					try {
						time--;
						handler.sendEmptyMessage(0);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	@Override
	public void onDestroy() {
		if (null != smsReceiver) {
			smsReceiver.setCodeCallBack(null);
			mContext.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		super.onDestroy();
		// -1 fails the thread's time>0 test, ending its loop after the current sleep.
		time = -1;
		code_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.m76ca25));
	}
	/**
	 * Makes the code button clickable again before the countdown finishes.
	 */
	public void setListener() {
		this.code_layout.setOnClickListener(this);
	}
}
