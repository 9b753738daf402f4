/*
 * Collects a child's nickname, sex and birthday on a form and, depending on the "type" argument,
 * sends them as a registration (type 0), a plain info update (type 1) or a partial profile update
 * (type 3), each through its own controller. onActivityCreated reads the arguments before init()
 * so that a type-3 nickname can prefill the edit box, and only then builds the controllers. Sex
 * and birthday arrive through the SexListener and TimeChangeListener callbacks and are kept in
 * fields that onClick reads when OK is pressed. ModifySuccess and RegisterSuccess write the result
 * into the shared StaticConstant user info and move on to MainActivity or FindFragment.
 */
package com.telrador.sds.client.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.base.CBaseInfo;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.kids.base.vo.client.userinfo.CUserRegisterParam;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateInfoParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.user.controller.InitInfoController;
import com.telrador.sds.client.user.controller.PersonalCenterInfoController;
import com.telrador.sds.client.user.controller.UserController;
import com.telrador.sds.client.user.listener.SexListener;
import com.telrador.sds.client.user.listener.TimeChangeListener;
import com.telrador.sds.client.user.view.SexRadioView;
import com.telrador.sds.client.user.view.TimeDialog;
import com.telrador.sds.client.utils.StrUtil;
import com.telrador.sds.client.utils.UtilSharedPreferences;

public class PersonalCenterInfoFragment extends KidsFragment implements
		View.OnClickListener,SexListener,TimeChangeListener {
	public static final String DATEPICKER_TAG = "datepicker";
	private SexRadioView radioView;
	/**
	 * Default sent in every request when the radio view never calls changeSex.
	 */
	private String sex = "男";
	private RelativeLayout time_layout;
	private RelativeLayout ok_layout;
	private TextView time;
	/**
	 * Stays null until a date is picked in TimeDialog, which makes the OK check reject the form.
	 */
	private String time_str;
	private EditText name_edit;
	/**
	 * Rebuilt on each OK click that passes validation, before the type switch, so ModifySuccess
	 * always copies the latest submitted values.
	 */
	private CUserUpdateInfoParam param = null;
 
	/**
	 * Stays -1 without arguments, which makes OK fall to the default case and send nothing; only
	 * 0, 1 and 3 send a request.
	 */
	private int type = -1;
	/**
	 * Used only by type 0; it comes from the arguments or from passParam, and its fields are
	 * overwritten just before RegisterUser.
	 */
	private CUserRegisterParam registerParam;
	private UserController userInfoController;
	private InitInfoController controller;
	private PersonalCenterInfoController personalCenterInfoController;
	private String nickName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.mine_personal_center_info);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		getTitleBar().setTitleBarText("填写宝宝信息");
		super.onActivityCreated(savedInstanceState);

		getTitleBar().setTitleBarLeftClcik(defaultClickListener);
		if (this.getArguments() != null) {
			Bundle bundle = getArguments();
			// Bundle.getInt returns 0 when the key is absent, so arguments without "type" behave
			// as registration.
			type = bundle.getInt("type");
			registerParam = (CUserRegisterParam) bundle
					.getSerializable("param");
			if(type==1||type==3){
				// INVISIBLE hides the back arrow but keeps its space in the title bar.
				getTitleBar().getLeftImage().setVisibility(View.INVISIBLE);
				if(type==3){
					// Kept unchanged as the original nickname; the type-3 branch of onClick
					// compares the edited name against it.
					nickName=bundle.getString("Nickname");
				}
			}
		}
		
		// Runs after the arguments are read because init() needs nickName for the prefill.
		init();
		controller = new InitInfoController(this);
		userInfoController= new UserController(this);
		personalCenterInfoController=new PersonalCenterInfoController(this);
	}

	private void init() {
		radioView = (SexRadioView)contentLayout.findViewById(
				R.id.mine_personal_center_info_sex);
		radioView.setListener(this);
		time_layout = (RelativeLayout)contentLayout.findViewById(
				R.id.mine_personal_center_info_time_layout);
		time_layout.setOnClickListener(this);
		ok_layout = (RelativeLayout)contentLayout.findViewById(
				R.id.mine_personal_center_info_ok);
		ok_layout.setOnClickListener(this);
		time = (TextView)contentLayout.findViewById(
				R.id.mine_personal_center_info_time);
		name_edit = (EditText)contentLayout.findViewById(
				R.id.mine_personal_center_info_name);
		// Null for every type except 3, and also when "Nickname" is missing.
		if(nickName!=null){
			name_edit.setText(nickName);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mine_personal_center_info_time_layout:
			// The chosen date comes back asynchronously through timeChange.
			TimeDialog dialog = new TimeDialog(this, "");
			dialog.setListener(this);
			dialog.show();
			break;
		case R.id.mine_personal_center_info_ok:
			String name = name_edit.getText().toString();
			// Name is checked before birthday; the first failure shows a toast and nothing is
			// sent.
			if(StrUtil.isEmpty(name)){
				showToast("请填写宝宝昵称！");
				break;
			}else if(time_str==null||time_str.length()<=1){
				showToast("请填写宝宝生日！");
				break;
			}else{
				param=new CUserUpdateInfoParam();
				param.setBirthday(time_str);
				param.setSex(sex);
				param.setNickname(name);
				switch (type) {
				// Registration needs at least 2 characters that pass isChineseOrEnglish, and the
				// values go onto registerParam rather than param.
				case 0:
					if(name.length()<2){
						showToast("您的宝宝昵称不能小于2位字符");
					}else if(StrUtil.isChineseOrEnglish(name)){
						registerParam.setBirthday(time_str);
						registerParam.setSex(sex);
						registerParam.setNickname(name);
						controller.RegisterUser(registerParam);
					}else{
						showToast("宝宝昵称为中文或字母");
					}
					break;
				case 1:
					controller.ModifyInfo(param);
					break;
				case 3:
					// Checks apply only to a changed name, e.g. original "Tom" resubmitted as
					// "Tom" skips both, while a new name "A" fails the length check.
					if(!nickName.equals(name)&&name.length()<2){
						showToast("您的宝宝昵称不能小于2位字符");
					}else if(!nickName.equals(name)&&!StrUtil.isChinese(name)){
						showToast("宝宝昵称为中文");
					}else{
						// This local shadows the field, so the field still holds the full version
						// built above, nickname included.
						CUserUpdateInfoParam param = new CUserUpdateInfoParam();
						param.setBirthday(time_str);
						param.setSex(sex);
						// An unchanged nickname is left unset, so only sex and birthday are sent
						// in that case.
						if(!nickName.equals(name))
						param.setNickname(name);
						personalCenterInfoController.updataUserData(param);
					}
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * Copies the last submitted values into the cached user info only when both exist, then opens
	 * MainActivity with a slide transition and finishes the current activity.
	 */
	public void ModifySuccess(){
		if(param!=null&&StaticConstant.getUserInfoResult()!=null&&StaticConstant.getUserInfoResult().getUserInfo()!=null){
			StaticConstant.getUserInfoResult().getUserInfo().setNickname(param.getNickname());
			StaticConstant.getUserInfoResult().getUserInfo().setBirthday(param.getBirthday());
			StaticConstant.getUserInfoResult().getUserInfo().setSex(param.getSex());
		}
		Intent intent=new Intent(getActivity(),MainActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		getActivity().finish();
	}
		
	
	@Override
	public void changeSex(String sex) {
		this.sex = sex;
	}

	@Override
	public void timeChange(String time) {
		// Kept both for the OK check and for display.
		this.time_str = time;
		this.time.setText(time);
	}
	
	//传过来的参数
	public void passParam(CUserRegisterParam param) {
		// Replaces whatever the arguments supplied; for type 0 it has to happen before OK is
		// pressed.
		registerParam = param;
	}

	/**
	 * Caches the result, saves the user id under "UserId" in shared preferences and in the base
	 * info, then refreshes user info; the jump to FindFragment happens even when param is null.
	 */
	public void RegisterSuccess(CUserInfoResult param) {
		if (param != null) {
			
			StaticConstant.setUserInfoResult(param);
			UtilSharedPreferences.getInstance(getActivity()).setInt(
					"UserId", param.getUserInfo().getUser_id());
			CBaseInfo baseInfo = StaticConstant.getBaseInfo(getActivity());
			baseInfo.setUser_id(param.getUserInfo().getUser_id());
			userInfoController.updateUserInfo();
		}
		((MainActivity) getActivity()).mShowFragment(FindFragment.class, true,
				null);
	}

	public void toMineView() {
		Bundle bundle = new Bundle();
		bundle.putInt("page", 0);
		// Skips navigation once the fragment has no host activity.
		if (getActivity() != null) {
			((MainActivity) getActivity()).mShowFragment(FindFragment.class,
					true, bundle);
		}
	}
	
	
	
}
