/*
 * Shows a reset-password form with two password fields, each with a clear icon that is visible
 * only while its field has text. On confirm, the input is checked in this order: both fields
 * non-empty, then equal, then 6 to 12 characters. If all checks pass, the new password is written
 * into the parameter object received as the "param" argument, and the controller is asked to
 * modify the password. ModifySuccess replaces this screen with the login fragment.
 */
package com.telrador.sds.client.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrador.kids.base.vo.client.userinfo.CUserFindPasswordParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.user.controller.RetrievePasswordController;
import com.telrador.sds.client.utils.StrUtil;

/**
 * 修改密码 Fragment
 */
public class RetrievePasswordFragment extends KidsFragment implements View.OnClickListener{
	/**
	 * Read from the "param" fragment argument. It stays null when no arguments were given, and
	 * then a valid confirm sends nothing.
	 */
	private CUserFindPasswordParam param;
	private EditText password_edit,password_edit2;
	private RelativeLayout ok_layout;
	private RetrievePasswordController controller;
	private ImageView imageOne,imageTwo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.mine_modify_password);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("重置密码");
		if(getArguments() != null){
			param = (CUserFindPasswordParam) getArguments().get("param");
		}
		init();
		// The controller is created after init, so the click listeners are live before it exists,
		// but no click can reach it during this same call.
		controller = new RetrievePasswordController(this);
	}
	
	private void init(){
		password_edit = (EditText) contentLayout.findViewById(R.id.mine_modify_password_edit);
		password_edit2 = (EditText) contentLayout.findViewById(R.id.mine_modify_password_edit2);
		ok_layout = (RelativeLayout) contentLayout.findViewById(R.id.mine_modify_password_ok);
		imageOne = (ImageView) contentLayout.findViewById(R.id.mine_modify_password_clear);
		imageTwo = (ImageView) contentLayout.findViewById(R.id.two_mine_modify_password_clear);
		ok_layout.setOnClickListener(this);
		imageOne.setOnClickListener(this);
		imageTwo.setOnClickListener(this);
		password_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The icon follows the field's current length, so deleting the last character
				// hides it again.
				if(s.length() > 0){
					imageOne.setVisibility(View.VISIBLE);
				}else{
					imageOne.setVisibility(View.GONE);
				}
			}
		});
		
		password_edit2.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						if(s.length() > 0){
							imageTwo.setVisibility(View.VISIBLE);
						}else{
							imageTwo.setVisibility(View.GONE);
						}
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_modify_password_clear:
			if(password_edit.getText().toString() != null){
				// Setting empty text also fires the watcher above, which hides the icon as well.
				password_edit.setText("");
				imageOne.setVisibility(View.GONE);
			}
			break;
		case R.id.two_mine_modify_password_clear:
			if(password_edit2.getText().toString() != null){
				password_edit2.setText("");
				imageTwo.setVisibility(View.GONE);
			}
			break;
		case R.id.mine_modify_password_ok:
			String password = password_edit.getText().toString();
			String password2 = password_edit2.getText().toString();
			// Each failed check shows one toast and leaves the switch before the controller is
			// called.
			if(!StrUtil.isEmpty(password) && !StrUtil.isEmpty(password2)){
				if(!password.equals(password2)){
					showToast("两次输入的密码不相同");
					break;
				}
			}else{
				showToast("密码不能为空");
				break;
			}
			// Only the first field's length is checked, since it already equals the second. For
			// example, "abc12" (5 chars) is rejected and "abc123" (6 chars) is accepted.
			if(password.length() >= 6 && password.length() <= 12){
				if(param != null){
					param.setNewPassword(password);
					controller.modifyPassword(param);
				}
			}else{
				showToast("密码设置要求为6~12位字符");
			}
			break;
		}
	}

	/**
	 * This casts the host activity to MainActivity, so it works only when the fragment is hosted
	 * there.
	 */
	public void ModifySuccess(){
		//重置密码成功  回到登录界面
		((MainActivity)getActivity()).mShowFragment(LoginFragment.class, true, null);
	}
	
	
}
