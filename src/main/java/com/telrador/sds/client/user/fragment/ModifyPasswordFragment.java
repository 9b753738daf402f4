/*
 * Password change form: onClick validates the three fields and, when they pass, sends the old and
 * new password to ModifyPasswordController. Success then returns to PersonalCenterFragment.
 */
package com.telrador.sds.client.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telrador.kids.base.vo.client.userinfo.CUserUpdatePasswordParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.user.controller.ModifyPasswordController;
import com.telrador.sds.client.utils.StrUtil;

public class ModifyPasswordFragment extends KidsFragment implements View.OnClickListener{
	private EditText old_password,new_password,new_password2;
	private RelativeLayout ok_layout;
	
	private ModifyPasswordController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.mine_password);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("修改密码");
		
		init();
		
		//控制器
		controller = new ModifyPasswordController(this);
	}

	
	private void init(){
		old_password = (EditText)contentLayout.findViewById(R.id.mine_password_old);
		new_password = (EditText)contentLayout.findViewById(R.id.mine_password_new);
		new_password2 = (EditText)contentLayout.findViewById(R.id.mine_password_new2);
		ok_layout = (RelativeLayout)contentLayout.findViewById(R.id.mine_password_ok);
		ok_layout.setOnClickListener(this);
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: empty old password, then
	 * either new field empty, then the two new entries differing. A request is sent only when all
	 * three pass, and it carries a single copy of the new password.
	 */
	@Override
	public void onClick(View v) {
		String old = old_password.getText().toString();
		String newpassword = new_password.getText().toString();
		String newpassword2 = new_password2.getText().toString();
		if(StrUtil.isEmpty(old)){
			showToast("原密码不能为空");
		}
		else{
			 if(StrUtil.isEmpty(newpassword)||StrUtil.isEmpty(newpassword2)){
				 showToast("新密码不能为空");
			 }
			 else{
				 if(!newpassword.equals(newpassword2)){
					 showToast("两次输入的密码不同");
				 }
				 else{					 
					CUserUpdatePasswordParam param = new CUserUpdatePasswordParam();
					param.setOldPassword(old);
					param.setNewPassword(newpassword);
					controller.getData(param);
				 }
			 }
		}
	}
	
	/**
	 * Opens PersonalCenterFragment after a successful change; getActivity is cast to MainActivity,
	 * so the fragment must still be attached.
	 */
	public void Success(){
		((MainActivity)getActivity()).mShowFragment(PersonalCenterFragment.class, true, null);
	}
	
	

}
