/*
 * Edits the user's nickname: the field is prefilled from the "nink_name" argument, checked on OK
 * and sent through ModifyNameController. ModifySuccess writes the returned nickname into the
 * cached StaticConstant user info and returns to PersonalCenterFragment, while the clear icon
 * empties the field.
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

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateInfoParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.user.controller.ModifyNameController;
import com.telrador.sds.client.utils.StrUtil;

public class PersonalCenterNameFragment extends KidsFragment implements View.OnClickListener{

	private EditText name_edit;
	private RelativeLayout ok_layout;
	private String nink_name;
	private ModifyNameController controller;
	private CUserUpdateInfoParam param=null;
	private ImageView img_clear;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.mine_personal_center_editor);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("编辑昵称");

		// Fetched before the null check but only used inside it.
		Bundle bundle = this.getArguments();
		if (this.getArguments() != null) {
			nink_name = bundle.getString("nink_name");
		}
		
		init();
		controller = new ModifyNameController(this);
	
	}

	private void init() {
		name_edit = (EditText) contentLayout
				.findViewById(R.id.mine_personal_center_editor_name);
		name_edit.setText(nink_name);
		name_edit.setCursorVisible(true);
		ok_layout = (RelativeLayout) contentLayout
				.findViewById(R.id.mine_personal_center_editor_ok);
		ok_layout.setOnClickListener(this);
	    img_clear = (ImageView)contentLayout
			.findViewById(R.id.mine_personal_center_editor_clear);
	   img_clear.setOnClickListener(this);
	
	   // Every text change ends by making the clear icon visible; only the clear click hides it.
	   name_edit.addTextChangedListener(new TextWatcher() {
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				 int arg3) {
		 }
		public void afterTextChanged(Editable arg0) {
		if(arg0.toString()!=null){
		 img_clear.setVisibility(View.VISIBLE);
		}else{
		 img_clear.setVisibility(View.GONE);
		}
		 }
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mine_personal_center_editor_ok:
			String name = name_edit.getText().toString();
			// Checks run in order: empty, fewer than 2 characters, then isChineseOrEnglish; e.g.
			// "a" stops at the length toast.
			if(StrUtil.isEmpty(name)){
				showToast("昵称不能为空");
				break;
			}else if(name.length()<2){
				showToast("您的昵称不能小于2位字符");
			}else if(!StrUtil.isChineseOrEnglish(name)){
				showToast("只能输入中文或字母");
				break;
			}else {
			// Kept in a field, though ModifySuccess reads the server result rather than this.
			param=new CUserUpdateInfoParam();
			param.setNickname(name);
			controller.getData(param);
			}
			break;
			case R.id.mine_personal_center_editor_clear:
			if(name_edit.getText().toString()!=null){
				 // setText fires the watcher, which shows the icon again, so hiding it must come
				 // after this call.
				 name_edit.setText("");
				 img_clear.setVisibility(View.GONE);
				 }
			
			break;
		}
	}
	
	/**
	 * Updates the cache only when the result and the cached info both carry user info; navigation
	 * happens either way.
	 */
	public void ModifySuccess(CUserInfoResult param){
		if(param!=null&&StaticConstant.getUserInfoResult()!=null&&StaticConstant.getUserInfoResult().getUserInfo()!=null&&param.getUserInfo()!=null){
			StaticConstant.getUserInfoResult().getUserInfo().setNickname(param.getUserInfo().getNickname());
		}
		((MainActivity) getActivity()).mShowFragment(PersonalCenterFragment.class,
				true, null);
	}

}
