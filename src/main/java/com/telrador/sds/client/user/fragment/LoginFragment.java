/*
 * Login screen that supports username/password sign-in and Sina and QQ sign-in through the Umeng
 * social SDK, and sends every request through a LoginController. Clicks go through one onClick
 * switch. Each third-party flow first authorizes with doOauthVerify, then fetches the profile with
 * getPlatformInfo and maps its fields into a CThirdLoginParam. The social service is handed to
 * MainActivity while the view lives, and onActivityResult passes results to the SSO handler kept
 * for that request code. LoginProcess stores a logged-in user's id, toNext picks the next screen,
 * and noClickable re-enables the login button that onClick disables.
 */
package com.telrador.sds.client.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.telrador.kids.base.vo.client.base.CBaseInfo;
import com.telrador.kids.base.vo.client.userinfo.CThirdLoginParam;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.kids.base.vo.client.userinfo.CUserLoginParam;
import com.telrador.kids.base.vo.client.userinfo.CUserRegisterParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.user.controller.LoginController;
import com.telrador.sds.client.utils.StrUtil;
import com.telrador.sds.client.utils.UtilSharedPreferences;

import java.util.Map;
import java.util.Set;

public class LoginFragment extends KidsFragment implements View.OnClickListener{
	private EditText name_edit,password_edit;
	private TextView forget_txt;
	private ImageView name_clear,password_clear;
	private RelativeLayout login_layout,register_layout;
	private LinearLayout ll_sina,ll_qq;
	
	//第三方登录controller
	private UMSocialService mController;
	
	
	/**
	 * Built after init in onActivityCreated; every login path in onClick sends its request through
	 * it.
	 */
	private LoginController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.mine_logn);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("登录");
		//第三方登录
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		
		/**
		 * 配置MainActivity的分享controller，以实现返回执行
		 */
		((MainActivity)mContext).setmController(mController);
        mController.openUserCenter(mContext,16);
        
        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP KEY
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        // Registers the QQ SSO handler with the SDK once, whereas the Sina handler is set on each
        // Sina click in onClick.
        qqSsoHandler.addToSocialSDK(); 
	    
        init();
        //控制器
	    controller = new LoginController(this);
	}
	/**
	 * Clears the controller handed to MainActivity in onActivityCreated, so the activity holds it
	 * only while this view exists.
	 */
	@Override
	public void onDestroyView() {
		((MainActivity)mContext).setmController(null);
		super.onDestroyView();
	}
	
	/**
	 * Looks up views in contentLayout, which setFragmentView in onCreateView filled, and wires
	 * every clickable one to this fragment's onClick.
	 */
	private void init() {
		login_layout = (RelativeLayout)contentLayout.findViewById(R.id.mine_logn_login);
		register_layout = (RelativeLayout)contentLayout.findViewById(R.id.mine_logn_registered);
		name_clear = (ImageView)contentLayout.findViewById(R.id.mine_logn_name_clear);
		password_clear = (ImageView)contentLayout.findViewById(R.id.mine_logn_password_clear);
		
		name_clear.setOnClickListener(this);
		password_clear.setOnClickListener(this);
		register_layout.setOnClickListener(this);
		login_layout.setOnClickListener(this);
		
		
		
		
		name_edit = (EditText)contentLayout.findViewById(R.id.mine_logn_name);
		name_edit.addTextChangedListener(new TextWatcher() {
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
				if (s.toString() != null) {
					name_clear.setVisibility(View.VISIBLE);
				} else {
					name_clear.setVisibility(View.GONE);
				}
			}
		});
		
		password_edit = (EditText)contentLayout.findViewById(R.id.mine_logn_password);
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
				if (s.toString() != null) {
					password_clear.setVisibility(View.VISIBLE);
				} else {
					password_clear.setVisibility(View.GONE);
				}
			}
		});
		forget_txt = (TextView)contentLayout.findViewById(R.id.mine_logn_forget);
		forget_txt.setOnClickListener(this);
		
		//第三方登录
		ll_sina = (LinearLayout)contentLayout.findViewById(R.id.ll_logn_sina);
		ll_qq = (LinearLayout)contentLayout.findViewById(R.id.ll_logn_qq);
				
		ll_sina.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View v) {
		
		// Dispatch by view id; each case matches a view registered in init.
		switch(v.getId()){
		//第三方登录
		case R.id.ll_logn_sina:
			// The Sina handler is set just before authorizing, so onActivityResult can find it by
			// request code when the authorization result comes back.
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			//授权
			mController.doOauthVerify(mContext, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener(){

				@Override
				public void onCancel(SHARE_MEDIA arg0) {
					
				}

				@Override
				public void onComplete(Bundle bundle, SHARE_MEDIA arg1) {
					
					//获取usid
					if(bundle != null &&!TextUtils.isEmpty(bundle.getString("uid"))){
						//获取相关授权信息
						mController.getPlatformInfo(mContext, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
						    @Override
						    public void onStart() {						       
						    	showProgressDialog(true);
						    }

						    @Override
						    public void onComplete(int status, Map<String, Object> info) {
						        // Only status 200 with a non-null map builds a request; any other
						        // outcome closes the progress dialog opened in onStart and logs
						        // the status.
						        if(status == 200 && info != null){
						        	StringBuilder sb = new StringBuilder();
						            Set<String> keys = info.keySet();
						            for(String key : keys){						            	
						                sb.append(key + "=" + info.get(key).toString() + "\r\n");							                
						            }
						            Log.d("TestData", sb.toString());
						            //发起请求						        	
						        	CThirdLoginParam param = new CThirdLoginParam();
						        	// Sina gives its user id under the key uid, while QQ below
						        	// uses openid; the avatar and screen name keys are the same
						        	// for both platforms.
						        	param.setOpenid(info.get("uid").toString());
						        	param.setAvatar(info.get("profile_image_url").toString());
						        	param.setScreen_name(info.get("screen_name").toString());
						        	param.setType("sina");
						        	// The type string tags the platform as sina, matching qq in
						        	// the QQ branch.
						        	controller.thirdLiogin(param);
						        	
						        }
						        else{						        	
						        	removeProgressDialog();
						            Log.d("TestData","发生错误："+status);							            
						        }
						    }
						});
						
					} 
					
				}

				@Override
				public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
					
				}

				@Override
				public void onStart(SHARE_MEDIA arg0) {
					
				}
				
			});
		 break;
		case R.id.ll_logn_qq:			
			
			// QQ uses the handler registered in onActivityCreated, so none is set here, and the
			// bundle is not checked for a uid before the profile is fetched.
			mController.doOauthVerify(mContext, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener(){
				@Override
				public void onCancel(SHARE_MEDIA arg0) {	
					removeProgressDialog();
				}

				@Override
				public void onComplete(Bundle bundle, SHARE_MEDIA arg1) {
					//获取相关授权信息
					mController.getPlatformInfo(mContext, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
					    @Override
					    public void onStart() {						        
					    	showProgressDialog(false);
					    }

					    @Override
					    public void onComplete(int status, Map<String, Object> info) {
					        // Same rule as the Sina flow: status 200 with a non-null map sends the
					        // request, and anything else closes the dialog and logs the status.
					        if(status == 200 && info != null){
					        	//发起请求
					        	CThirdLoginParam param = new CThirdLoginParam();
					        	param.setOpenid(info.get("openid").toString());
					        	param.setScreen_name(info.get("screen_name").toString());
					        	param.setAvatar(info.get("profile_image_url").toString());
					        	param.setType("qq");
					        	controller.thirdLiogin(param);
					        
				        	
					        	StringBuilder sb = new StringBuilder();
					            Set<String> keys = info.keySet();
					            for(String key : keys){
					                sb.append(key + "=" + info.get(key).toString() + "\r\n");							                
					            }
					            Log.d("TestData", sb.toString());							            
					            
					        }
					        else{							        	
					        	removeProgressDialog();
					            Log.d("TestData","发生错误："+status);							            
					        }
					    }
					});						
					
				}

				@Override
				public void onError(SocializeException e, SHARE_MEDIA arg1) {
					
				}

				@Override
				public void onStart(SHARE_MEDIA arg0) {
					
				}				
			});
			
			break;
		
		case R.id.mine_logn_name_clear:
			if(name_edit.getText().toString()!=null){
				name_edit.setText("");
				// This must follow setText, because setText fires the watcher from init, which
				// makes the icon visible again.
				name_clear.setVisibility(View.GONE);
			}
			break;
		case R.id.mine_logn_password_clear:
			if(password_edit.getText().toString()!=null){
				password_edit.setText("");
				password_clear.setVisibility(View.GONE);
			}
			break;
		case R.id.mine_logn_forget:
			((MainActivity)getActivity()).mShowFragment(RetrieveFragment.class, true, null);
			break;
		case R.id.mine_logn_login://登录
			String name = name_edit.getText().toString();
			String password = password_edit.getText().toString();
			// Both fields must be non-empty by StrUtil.isEmpty; otherwise only a toast is shown
			// and no request is sent.
			if(StrUtil.isEmpty(name) || StrUtil.isEmpty(password)){
				showToast("用户名或密码不能为空");
			}
			else{
				CUserLoginParam param = new CUserLoginParam();
				param.setUsername(name);
				param.setPassword(password);
				controller.getData(param);
				// Disabled while the request is out to block repeated submissions; noClickable
				// turns it back on.
				login_layout.setClickable(false);
			}
			break;
		case R.id.mine_logn_registered:
			((MainActivity)getActivity()).mShowFragment(RegisterFragment.class, true, null);
			break;
		}
	}
	
	
	/**
	 * Saves the user id under the preference key UserId and copies it into the shared CBaseInfo
	 * from StaticConstant, so both hold the same id; mResult and its user info must be non-null.
	 */
	public void LoginProcess(CUserInfoResult mResult){
		//把userid保存起来	
		UtilSharedPreferences.getInstance(getActivity())
		                     .setInt("UserId", mResult.getUserInfo().getUser_id());		
		
		CBaseInfo baseInfo = StaticConstant.getBaseInfo(getActivity());
		baseInfo.setUser_id(mResult.getUserInfo().getUser_id());
	}
	
	
	/**
	 * If user info exists but sex is null or only whitespace, the user goes to
	 * PersonalCenterInfoFragment to complete the profile; in every other case, including missing
	 * user info, FindFragment opens on page 0.
	 */
	public void toNext() {
		if(StaticConstant.getUserInfoResult()!=null && StaticConstant.getUserInfoResult().getUserInfo()!=null){
			if(StaticConstant.getUserInfoResult().getUserInfo().getSex()==null||StaticConstant.getUserInfoResult().getUserInfo().getSex().trim().length()==0){
				// The profile screen gets an empty CUserRegisterParam, type 3 and the current
				// nickname in its bundle.
				CUserRegisterParam param = new CUserRegisterParam();
				Bundle bundle = new Bundle();	  
				bundle.putSerializable("param", param);
				bundle.putInt("type", 3);
				bundle.putString("Nickname", StaticConstant.getUserInfoResult().getUserInfo().getNickname());
				((MainActivity)getActivity()).mShowFragment(PersonalCenterInfoFragment.class, true, bundle);
			}
			else{
				Bundle bundle = new Bundle();
		        bundle.putInt("page", 0);
		        // Navigation happens only while the fragment is still attached to an activity.
		        if(getActivity()!=null){
		        	((MainActivity)getActivity()).mShowFragment(FindFragment.class, true, bundle);
		        }
			}
		}
		else{
			Bundle bundle = new Bundle();
	        bundle.putInt("page", 0);
	        if(getActivity()!=null){
	        	((MainActivity)getActivity()).mShowFragment(FindFragment.class, true, bundle);
	        }			
		}
	}
	
	
	/**
	 * Re-enables the login button that onClick disables when it sends a username/password request.
	 */
	public void noClickable(){
		login_layout.setClickable(true);
	}
	
	/**根据requestCode获取对应的SsoHandler*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // The SDK keeps SSO handlers keyed by request code; a result whose code has no handler is
	    // not forwarded.
	    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
	    if(ssoHandler != null){
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}
	
	
	
	

}
