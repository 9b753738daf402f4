/*
 * Screen that binds or changes the user's phone. It requests an SMS code, blocks a new request
 * during a 60-second countdown, fills the code from an incoming SMS, checks the form and submits
 * it through BindController. A background thread decrements the shared time field each second and
 * posts to a Handler, which updates the countdown text, colour and click listener on its own
 * thread. BindSuccess stores the returned profile and opens the personal center. onDestroy
 * unregisters the SMS receiver and sets time to -1 so the countdown loop ends.
 */
package com.telrador.sds.client.user.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.sms.CSmsParam;
import com.telrador.kids.base.vo.client.userinfo.CUserBoundPhoneParam;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.broadcast.SMSReceiver;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.user.controller.BindController;
import com.telrador.sds.client.utils.StrUtil;

/**
 * @说明:绑定手机号页面
 * 
 */
public class BindPhoneFragment extends KidsFragment implements View.OnClickListener {
	private EditText phone_edit;//手机号
	private EditText code_edit;//验证码
	private TextView code_time;//时间
	private EditText password_edit;//密码
	private EditText password2_edit;//密码2
	private RelativeLayout code_layout;//获取验证码布局
	private RelativeLayout next_layout;//完成布局
	/**
	 * Starts at 61 so the first decrement shows 60. onDestroy sets it to -1 to end the countdown
	 * thread.
	 */
	private int time = 61;	//验证码时间（秒）
	private SMSReceiver smsReceiver;
	private BindController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		setFragmentView(R.layout.mine_bind_phone);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Is_aulit equal to 1 picks the change-binding title. A missing profile or user info falls
		// back to the plain binding title.
		if(StaticConstant.getUserInfoResult()!=null&&StaticConstant.getUserInfoResult().getUserInfo()!=null&&StaticConstant.getUserInfoResult().getUserInfo().getIs_aulit()==1){
			getTitleBar().setTitleBarText("修改手机绑定");
		}else{
			getTitleBar().setTitleBarText("手机绑定");
		}
		init();
		controller=new BindController(this);
	}
	
		
	/**
	 * 初始化控件
	 */
	private void init(){
		phone_edit=(EditText)contentLayout.findViewById(R.id.mine_bind_phone_phone);
		code_edit=(EditText)contentLayout.findViewById(R.id.mine_bind_phone_validation_edit);
		code_time=(TextView)contentLayout.findViewById(R.id.mine_bind_phone_validation_time);
		password_edit=(EditText)contentLayout.findViewById(R.id.mine_bind_phone_password);
		password2_edit=(EditText)contentLayout.findViewById(R.id.mine_bind_phone_password2);
		code_layout=(RelativeLayout)contentLayout.findViewById(R.id.mine_bind_phone_validation_layout);
		next_layout=(RelativeLayout)contentLayout.findViewById(R.id.mine_bind_phone_complete);
		code_layout.setOnClickListener(this);
		next_layout.setOnClickListener(this);
	}
    
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mine_bind_phone_validation_layout://验证码
			String phone=phone_edit.getText().toString();
			if(!StrUtil.isEmpty(phone)){
				if(StrUtil.isMobileNo(phone)){
					CSmsParam param=new CSmsParam();
					param.setPhone(phone);
					// Type "2" is used here and again as the bind request's code_type, so the code
					// and the binding use the same type.
					param.setType("2");
					controller.getCodeData(param);//获取验证码
					// Clicks are removed at once, so a second tap cannot post another code request
					// before the first Handler message arrives. The Handler restores them when
					// time reaches 0.
					code_layout.setOnClickListener(null);
					updateCodeTime();
					// Registered only once per fragment and reused for later code requests.
					// onDestroy clears the callback and unregisters it.
					if(smsReceiver==null){//注册监听
						smsReceiver = new SMSReceiver();
						SMSReceiver.SMSCodeCallBack callBack = new SMSReceiver.SMSCodeCallBack() {
							@Override
							public void authSMSCode(String SMSCode) {
								code_edit.setText(SMSCode);
							}
						};
						smsReceiver.setCodeCallBack(callBack);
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
		case R.id.mine_bind_phone_complete:
			String password=password_edit.getText().toString();
			String password2=password2_edit.getText().toString();
			String code=code_edit.getText().toString();
			String phoneTemp=phone_edit.getText().toString();
			// Checks run in order and only the first failure is shown. For example, an empty code
			// together with mismatched passwords reports only the missing code.
			if(StrUtil.isEmpty(phoneTemp)){
				showToast("请输入手机号");
			}else if(StrUtil.isEmpty(code)){
				showToast("请输入验证码");
			}else if(StrUtil.isEmpty(password)||StrUtil.isEmpty(password2)){
				showToast("密码不能为空");
			}else if(!StrUtil.isMobileNo(phoneTemp)){
				showToast("请输入正确的手机号");
			}else{
				if(!password.equals(password2)){
					showToast("两次输入的密码不相同");
				}else{
					CUserBoundPhoneParam param=new CUserBoundPhoneParam();
					param.setPassword(password);
					param.setPhone(phoneTemp);
					param.setAuth_code(code);
					param.setCode_type("2");
					controller.BindUser(param);
				}
			}
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		if(smsReceiver!=null){
			smsReceiver.setCodeCallBack(null);
			mContext.unregisterReceiver(smsReceiver);//注销监听
			smsReceiver=null;
		}
		super.onDestroy();
		// Any value of 0 or below makes the countdown thread's loop end at its next check.
		time=-1;
		code_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.m76ca25));
	}
	/**
	 * @description：验证码倒计时
	 */
	public void updateCodeTime(){
		// Each call resets time and starts a new thread. The text runs from 60 down to 1, then the
		// 0 message restores the button.
		time=61;
		new Thread(){
			public void run() {
				// The thread shares only the time field with the Handler. Every view change
				// happens in handleMessage.
				while(time>0){
					try {
						time--;
					   handler.sendEmptyMessage(0);
					   Thread.sleep(1000);
					    } catch (InterruptedException e) {
					    	e.printStackTrace();
					    }
					 }
				}
		}.start();
	}
	/**
	 * 设置时间
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// At 0, the code text, the green colour and the click listener come back. Any other
			// value shows the seconds left, greys the button and keeps clicks off. The getActivity
			// checks skip the colour change when the fragment is detached.
			if (time == 0) {
				code_time.setText("获取验证码");
				code_layout.setOnClickListener(BindPhoneFragment.this);
				if(getActivity()!=null){
				code_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.m76ca25));
				}
			}else{
				code_time.setText("("+time+")"+"秒");
				if(getActivity()!=null){
				code_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.maaaaaa));
				}
				code_layout.setOnClickListener(null);
			}
		}
	};
    /**
     * Re-enables the code button without waiting for the countdown to reach 0.
     */
    public void setListener(){
    	code_layout.setOnClickListener(this);
     }
//----------------------------接口------------------------------
	/**
	 * @description: 绑定成功
	 *     @param infoResult用户信息
	 */
	public void BindSuccess(CUserInfoResult infoResult){
		// A null profile keeps the stored one, but navigation to the personal center still
		// happens.
		if (infoResult != null) {
			StaticConstant.setUserInfoResult(infoResult);//保存到静态常量
		}
		((MainActivity)getActivity()).mShowFragment(PersonalCenterFragment.class, true, null);	
	}
}
