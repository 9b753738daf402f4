/*
 * Runs the phone registration screen, where the user enters a phone number, requests an SMS code,
 * types a password twice and taps next. Requesting a code hands the number to RegisterController,
 * starts a countdown on a background thread that reports through the handler via the shared time
 * field, and registers an SMS receiver that fills the code box. The next button validates the
 * fields and asks the controller to check the code. showCheckSuccess forwards the stored phone,
 * password and code to PersonalCenterInfoFragment, and RegisterSuccess records the new user id and
 * opens FindFragment.
 */
package com.telrador.sds.client.user.fragment;

import android.annotation.SuppressLint;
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

import com.telrador.kids.base.vo.client.base.CBaseInfo;
import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.sms.CSmsParam;
import com.telrador.kids.base.vo.client.userinfo.CCheckAuthCodeParam;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.kids.base.vo.client.userinfo.CUserRegisterParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.broadcast.SMSReceiver;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.user.controller.RegisterController;
import com.telrador.sds.client.utils.StrUtil;
import com.telrador.sds.client.utils.UtilSharedPreferences;

public class RegisterFragment extends KidsFragment implements View.OnClickListener{
	
	private SMSReceiver smsReceiver;
	private RegisterController controller;
	private EditText phone_edit;
	private ImageView phone_clear;
	private EditText password_edit;
	private ImageView password_clear;
	private EditText password2_edit;
	private ImageView ensure_password_clear;
	private EditText code_edit;
	private RelativeLayout code_layout;
	private RelativeLayout next_layout;
	/**
	 * Set from the inputs on every next-button tap and read later by showCheckSuccess, so it
	 * passes on the values from the last tap rather than the current field contents.
	 */
	private String password;
	private String password2;
	private String code;
	private String phoneTemp;
	/**
	 * Decremented by the countdown thread and displayed by the handler; 0 re-enables the code
	 * button, and -1 from onDestroy stops the thread.
	 */
	private int time = 61;
	private ImageView registered_password_clear;
	private TextView code_time;
	/**
	 * Bound to the looper of the thread that creates the fragment, and reads time when each
	 * message is handled. Above 0 it shows the seconds left, greys the button and drops its
	 * listener; at 0 it restores the label, color and listener.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(time == 0){
				code_time.setText("获取验证码");
				code_layout.setOnClickListener(RegisterFragment.this);
				if(getActivity()!=null){
					code_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.m76ca25));
				}
			}else{
				code_time.setText("("+time+")秒");
				if(getActivity()!=null){
					code_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.maaaaaa));
				}
				code_layout.setOnClickListener(null);
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.mine_registered);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("快速注册");
		init();
		controller = new RegisterController(this);
	}

	private void init() {
		phone_edit = (EditText) contentLayout.findViewById(R.id.mine_registered_phone);
		phone_clear = (ImageView) contentLayout.findViewById(R.id.registered_phone_clear);
		code_edit = (EditText) contentLayout.findViewById(R.id.mine_registered_validation_edit);
		code_time = (TextView) contentLayout.findViewById(R.id.mine_registered_validation_time);
		password_edit = (EditText) contentLayout.findViewById(R.id.mine_registered_password);
		password_clear = (ImageView) contentLayout.findViewById(R.id.registered_password_clear);
		password2_edit = (EditText) contentLayout.findViewById(R.id.mine_registered_password2);
		ensure_password_clear = (ImageView) contentLayout.findViewById(R.id.ensure_registered_password_clear);
		code_layout = (RelativeLayout) contentLayout.findViewById(R.id.mine_registered_validation_layout);
		next_layout = (RelativeLayout) contentLayout.findViewById(R.id.mine_registered_next);
		code_layout.setOnClickListener(this);
		next_layout.setOnClickListener(this);
		phone_clear.setOnClickListener(this);
		password_clear.setOnClickListener(this);
		ensure_password_clear.setOnClickListener(this);
		phone_edit.addTextChangedListener(new TextWatcher() {
			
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
				// Shows the clear icon after every edit, including one that empties the field;
				// only the clear buttons hide it.
				if(s.toString()!=null){
					phone_clear.setVisibility(View.VISIBLE);
				}else{
					phone_clear.setVisibility(View.GONE);
				}
			}
		});
		password_edit.addTextChangedListener(new TextWatcher() {
			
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
					password_clear.setVisibility(View.VISIBLE);
				}else{
					password_clear.setVisibility(View.GONE);
				}
			}
		});
		password2_edit.addTextChangedListener(new TextWatcher() {
			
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
					ensure_password_clear.setVisibility(View.VISIBLE);
				}else{
					ensure_password_clear.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registered_phone_clear:
			// Hiding must come after setText(""), because clearing the text fires
			// afterTextChanged, which makes the icon visible again.
			if(phone_edit.getText().toString()!=null){
				phone_edit.setText("");
				phone_clear.setVisibility(View.GONE);
			}
			break;
		case R.id.mine_registered_validation_layout:
			String phone = phone_edit.getText().toString();
			// A request is sent only for a non-empty phone that passes StrUtil.isMobileNo;
			// otherwise a toast is shown and the button stays clickable.
			if(!StrUtil.isEmpty(phone)){
				if( StrUtil.isMobileNo( phone)){
					CSmsParam param = new CSmsParam();
					param.setPhone(phone);
					// The same type "1" is sent with the code check and the registration
					// parameters.
					param.setType("1");
					controller.getCodeData(param);
					// The listener is dropped at once, so a second tap before the handler's first
					// message cannot send another request.
					updateCodeTime();
					code_layout.setOnClickListener(null);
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
		case R.id.ensure_registered_password_clear:
			if(password2_edit.getText().toString()!=null){
				password2_edit.setText("");
				ensure_password_clear.setVisibility(View.GONE);
			}
			break;
		case R.id.registered_password_clear:
			if(password_edit.getText().toString()!=null){
				password_edit.setText("");
				password_clear.setVisibility(View.GONE);
			}
			break;
		case R.id.mine_registered_next:
			password = password_edit.getText().toString();
			password2 = password2_edit.getText().toString();
			code = code_edit.getText().toString();
			phoneTemp = phone_edit.getText().toString();
			// Checks stop at the first failure: empty phone, empty code, either password empty,
			// password length, phone format, then match. For example, phone "123" with password
			// "abc12" gets the length message, since the 5-character password fails before the
			// phone is checked. Only the first password's length is tested; a second one of
			// another length fails the match.
			if(StrUtil.isEmpty(phoneTemp)){
				showToast("请输入手机号");
			}else if(StrUtil.isEmpty(code)){
				showToast("请输入验证码");
			}else if(StrUtil.isEmpty(password)||StrUtil.isEmpty(password2)){
				showToast("密码不能为空");
			}else if(password.length()>=6&&password.length()<=12){
				if(StrUtil.isMobileNo(phoneTemp)){
					if(password.equals(password2)){
						CCheckAuthCodeParam checkAuthCodeParam = new CCheckAuthCodeParam();
						checkAuthCodeParam.setCode_type("1");
						checkAuthCodeParam.setPhone(phoneTemp);
						checkAuthCodeParam.setAuth_code(code);
						controller.TestCodeData(checkAuthCodeParam);
					}else{
						showToast("两次输入的密码不相同");
					}
				}else{
					showToast("请输入正确的手机号");
				}
			}else{
				showToast("密码格式为6~12个字符");
			}
			break;
		}
	}
	private void updateCodeTime() {
		// Starting at 61 means the first decrement shows 60, and the 61st message, at 0,
		// re-enables the button; an interrupt is caught and the loop continues.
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
	 * Makes the code button clickable again before the countdown reaches 0.
	 */
	public void setListener() {
		this.code_layout.setOnClickListener(this);
	}
	public void RegisterSuccess(CUserInfoResult result) {
		// With a null result nothing is stored, but FindFragment is still shown. The user id goes
		// to the static user info, to shared preferences under "UserId", and to the CBaseInfo from
		// StaticConstant.
		if(result!=null){
			StaticConstant.setUserInfoResult(result);
			UtilSharedPreferences
			.getInstance(getActivity()).setInt("UserId",  result.getUserInfo().getUser_id());
			CBaseInfo base = StaticConstant.getBaseInfo(getActivity());
			base.setUser_id(result.getUserInfo().getUser_id());
		}
		((MainActivity)getActivity()).mShowFragment(FindFragment.class, true, null);
	}
	public void showCheckSuccess(CBaseResult baseResult) {
		// Uses the fields captured at the last next-button tap and opens
		// PersonalCenterInfoFragment with them and type 0.
		CUserRegisterParam param2 = new CUserRegisterParam();
		param2.setPassword(password);
		param2.setPhone(phoneTemp);
		param2.setAuth_code(code);
		param2.setCode_type("1");
		Bundle bundle = new Bundle();
		bundle.putSerializable("param", param2);
		bundle.putInt("type", 0);
		((MainActivity)getActivity()).mShowFragment(PersonalCenterInfoFragment.class, true, bundle);
		
	}

}
