/*
 * Shows and edits the signed-in user's profile. Text views are filled from the shared user info
 * held by StaticConstant, and a tap on each row opens a dialog or another fragment. Activity
 * results with request code 1 (a picked Uri) or 2 (a photo file on external storage) go to a 1:1
 * crop, and the crop returns with code 3. That result is saved as a JPEG, shown, and then uploaded
 * on a background thread started through mHandler. A birthday picked in the dialog goes through
 * timeChange to the controller, and ModifySucces stores the returned user info and refreshes the
 * sex and birthday labels.
 */
package com.telrador.sds.client.user.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoVO;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateInfoParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.user.controller.ModifyTimeAndSexController;
import com.telrador.sds.client.user.listener.TimeChangeListener;
import com.telrador.sds.client.user.view.ImageDialog;
import com.telrador.sds.client.user.view.SexDialog;
import com.telrador.sds.client.user.view.TimeDialog;
import com.telrador.sds.client.utils.StrUtil;
import com.telrador.sds.client.utils.UtilFileManage;
import com.telrador.sds.client.utils.UtilGsonTransform;
import com.telrador.sds.client.utils.UtilSharedPreferences;
import com.telrador.sds.client.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @see 个人信息中心
 */
public class PersonalCenterFragment extends KidsFragment implements View.OnClickListener,TimeChangeListener{
	
	
	// 基础信息
	/** 头像 */
	private CircleImageView imageView;
	/** 昵称 */
	private TextView name_txt;
	/** 性别 */
	private TextView sex_txt;
	/** 手机号 */
	private TextView phone_txt;
	/** 生日 */
	private TextView birthday_txt;
	
	/** 头像按钮 */
	private RelativeLayout layout_img;
	/** 修改昵称按钮 */
	private RelativeLayout layout_name;
	/** 修改性别按钮 */
	private RelativeLayout layout_sex;
	/** 修改生日按钮 */
	private RelativeLayout layout_birthday;
	/** 修改手机号按钮 */
	private RelativeLayout layout_phone;
	/** 修改密码按钮 */
	private RelativeLayout layout_mm;
	/** 退出按钮 */
	private RelativeLayout layout_btn;
	
	/**
	 * The user record shown on this screen; it stays null while StaticConstant holds no user info
	 * result, so every read of it is guarded.
	 */
	private CUserInfoVO infoVO= null;
    
	/**时间修改Controller*/
	private ModifyTimeAndSexController controller;
	
	/** surbNail */
	private byte[] mContent;
	
	/**
	 * Created on the thread that builds the fragment and runs its messages there. setPicToView
	 * sends message 100 once the avatar file is written, and that starts the upload on a new
	 * thread, since Android forbids network calls on the main thread.
	 */
	private Handler mHandler= new Handler(){
		public void handleMessage(Message msg) {
			msg.getData();
			switch (msg.what) {
			case 100:
				new Thread(downloadRun).start();
				break;
			}
		}
	};
	/**
	 * Exceptions from the upload are only printed, so a failed upload leaves the new avatar on
	 * screen with no message to the user.
	 */
	Runnable downloadRun = new Runnable() {
		@Override
		public void run() {
			try {
				uploadFile();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is set before delegating to the base class, whose returned view becomes this
		// fragment's view.
		setFragmentView(R.layout.mine_personal_center);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("个人中心");
		if(StaticConstant.getUserInfoResult() != null){
			this.infoVO= StaticConstant.getUserInfoResult().getUserInfo();
		}
		// The order matters: infoVO must be read first so init can fill the text views, and
		// listener needs the views that init looks up.
		init();
		listener();
		controller = new ModifyTimeAndSexController(this);
	}
	
	@Override
	public void onMyResume(Bundle bundle) {
		super.onMyResume(bundle);
		if(StaticConstant.getUserInfoResult() !=null){
			if (StaticConstant.getUserInfoResult().getUserInfo() != null) {
				this.infoVO= StaticConstant.getUserInfoResult().getUserInfo();
				if(!StrUtil.isEmpty(this.infoVO.getNickname()))
				name_txt.setText(this.infoVO.getNickname());
				if(!StrUtil.isEmpty(this.infoVO.getPhone()))
				phone_txt.setText(this.infoVO.getPhone());
		   }
		}
	}
	@Override
	public void onDestroyView() {
		// Sends the UPUSERINIFOACTION broadcast while the view is torn down, before the base class
		// runs.
		mContext.sendBroadcast(new Intent("UPUSERINIFOACTION"));
		super.onDestroyView();
	}
	
	/**
	 * @see 初始化
	 */
	private void init(){
		// 获取控件
		layout_img= (RelativeLayout)contentLayout.findViewById(R.id.mine_personal_center_layout_img);
		layout_name= (RelativeLayout)contentLayout.findViewById(R.id.mine_personal_center_layout_name);
		layout_sex=(RelativeLayout)contentLayout.findViewById(R.id.mine_personal_center_layout_sex);
		layout_birthday= (RelativeLayout)contentLayout.findViewById(R.id.mine_personal_center_layout_birthday);
		layout_mm= (RelativeLayout)contentLayout.findViewById(R.id.mine_personal_center_layout_mm);
		layout_phone= (RelativeLayout)contentLayout.findViewById(R.id.mine_personal_center_layout_phone);
		layout_btn= (RelativeLayout)contentLayout.findViewById(R.id.mine_personal_center_layout_btn);
		
		// 获取文本框
		name_txt= (TextView)contentLayout.findViewById(R.id.name_txt);
		sex_txt= (TextView)contentLayout.findViewById(R.id.sex_txt);
		phone_txt= (TextView)contentLayout.findViewById(R.id.phone_txt);
		birthday_txt= (TextView)contentLayout.findViewById(R.id.birthday_txt);
		imageView= (CircleImageView)contentLayout.findViewById(R.id.mine_personal_center_useimg);
		// 初始化数据
		if(infoVO != null){
			if(!StrUtil.isEmpty(this.infoVO.getNickname()))
			name_txt.setText(infoVO.getNickname());
			if(!StrUtil.isEmpty(this.infoVO.getSex())){
				if(this.infoVO.getSex().equals("男")){
					sex_txt.setText("王子");
				}
				if(this.infoVO.getSex().equals("女")){
					sex_txt.setText("公主");
				}
			}
			if (!StrUtil.isEmpty(this.infoVO.getBirthday())) {
				String birthday_temp = "";
				// The birthday is split on '-' and each part gets a suffix, so "1-2-3" becomes
				// "1年2月3日". Parts after the third are dropped, and a value with no '-' gives only
				// the first part plus "年".
				String[] temp = this.infoVO.getBirthday().split("-");
				for (int i = 0; i < temp.length; i++) {
					if (i == 0) {
						birthday_temp = temp[0] + "年";
					}
					if (i == 1) {
						birthday_temp += temp[1] + "月";
					}
					if (i == 2) {
						birthday_temp += temp[2] + "日";
					}
				}
				birthday_txt.setText(birthday_temp);
			}
			if(!StrUtil.isEmpty(this.infoVO.getPhone()))
			phone_txt.setText(this.infoVO.getPhone());
			if(!StrUtil.isEmpty(this.infoVO.getAvatar()))
			this.imageLoader.displayImage(this.infoVO.getAvatar(), imageView, getUserImageOptions());
		}
	}
	/**
	 * @see 监听
	 */
	private void listener(){
		layout_img.setOnClickListener(this);
		layout_name.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
		layout_birthday.setOnClickListener(this);
		layout_mm.setOnClickListener(this);
		layout_phone.setOnClickListener(this);
		layout_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each row opens its own dialog or fragment; the logout row also clears the stored
		// account.
		switch (v.getId()) {
		case R.id.mine_personal_center_layout_img:
			ImageDialog dialog= new ImageDialog(this);
			dialog.show();
			break;
		case R.id.mine_personal_center_layout_name:
			Bundle bundle= new Bundle();
			// infoVO is only set once a user info result exists, so the nickname is null without
			// one.
			String nink_name= this.infoVO == null ? null : this.infoVO.getNickname();
			bundle.putString("nink_name", nink_name);
			((MainActivity)getActivity()).mShowFragment(PersonalCenterNameFragment.class, true,
					bundle);
			break;
		case R.id.mine_personal_center_layout_sex:
			// Falls back to "男" as the preselected sex when none is known.
			String sex= "男";
			if(infoVO != null ){
				if(!StrUtil.isEmpty(infoVO.getSex())){
					sex= infoVO.getSex();
				}
			}
			SexDialog sexDialog= new SexDialog(this,sex);
			sexDialog.show();

			break;
		case R.id.mine_personal_center_layout_birthday:
			// Stays null when no birthday is stored, and is passed to the dialog that way.
			String time= null;
			if(infoVO != null ){
				if(!StrUtil.isEmpty(infoVO.getBirthday())){
					time= infoVO.getBirthday();
				}
			}
			TimeDialog timeDialog= new TimeDialog(this,time);
			// The dialog reports the chosen date back through timeChange.
			timeDialog.setListener(this);
			timeDialog.show();
			break;
		case R.id.mine_personal_center_layout_phone:
			((MainActivity)getActivity()).mShowFragment(BindPhoneFragment.class, true,
					null);
			break;
		case R.id.mine_personal_center_layout_mm:
			((MainActivity)getActivity()).mShowFragment(ModifyPasswordFragment.class, true,
					null);
			break;
		case R.id.mine_personal_center_layout_btn:
			// Logs out locally by clearing the shared user info and the account's id (base info and
			// preference), so the next request gets the device's guest account. No server call is
			// made. The personal center closes before login shows, so Back from login goes to the
			// main screen.
			StaticConstant.setUserInfoResult(null);
			StaticConstant.getBaseInfo(mContext).setUser_id(0);
			UtilSharedPreferences.getInstance(mContext).setInt("UserId", 0);
			MainActivity main = (MainActivity) getActivity();
			main.onBackPressed();
			main.mShowFragment(LoginFragment.class, true,
					null);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled results just go on to the base class.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Code 1 carries a picked image Uri, code 2 means a camera photo was written to a
			// fixed external file, and code 3 is the crop result.
			case 1:
				if (data != null) {
					// 得到图片的全路径
					Uri uri = data.getData();
					startPhotoZoom(uri);
				}
				break;
			case 2:
				// The intent data is not used here; the photo is read from the fixed sdsImage.jpg
				// path on external storage.
				File temp = new File(Environment.getExternalStorageDirectory() + "/sdsImage.jpg");
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case 3:
				if (data != null) {
					setPicToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks a crop activity for a 1:1 crop at 150 by 150, returned as a bitmap extra with request
	 * code 3. If no crop activity exists, the Uri itself goes to setPicToView, which then reads
	 * the full image through the content resolver.
	 */
	public void startPhotoZoom(Uri uri) {
		// 设置裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		try {
			startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
			// 没有裁剪程序时直接用原图
			setPicToView(new Intent().setData(uri));
		}
	}

	/**
	 * Takes the bitmap from one of two sources: the intent's Uri, read into mContent and decoded,
	 * or the "data" bitmap extra from the crop. The bitmap is written as a JPEG at quality 100 to
	 * AppData.userImagePath, read back for display, and then the upload is started. When external
	 * storage is not mounted, nothing is saved, shown or uploaded.
	 */
	private void setPicToView(Intent data) {
		ContentResolver resolver = getActivity().getContentResolver();
		Bitmap photo = null;
		if (data != null) {
			if (data.getData() != null) {
				Uri originalUri = data.getData(); // 获得图片的uri
				try {
					mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null mContent makes getPicFromBytes return null, and the photo check below
				// catches that.
				photo = getPicFromBytes(mContent, null);
			} else {
				Bundle extras = data.getExtras();
				// 取得裁剪返回的图片
				photo = extras.get("data") == null ? null : (Bitmap) extras.get("data");
			}
			// Without a bitmap nothing is written or uploaded; a toast asks the user to pick an
			// image from the gallery.
			if (photo == null) {
				try {
					showToast("图片选择异常，请选择图库中的图片！");
					return;
				} catch (Exception e) {
					if (photo == null) {
						showToast("图片选择异常，请选择图库中的图片！");
						return;
					}
				}

			}
			String sdStatus = Environment.getExternalStorageState();
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				File files = new File(AppData.userImageFile);
				// Creates the avatar folder if needed; any old file is deleted so the new JPEG
				// takes its place.
				files.mkdirs();
				String path = AppData.userImagePath;
				File f = new File(path);
				if (f.exists()) {
					f.delete();
				}
				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(path);
					photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (outputStream != null) {
						try {
							outputStream.flush();
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Decoding the file back from disk means the view shows exactly what was saved.
				Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				imageView.setImageBitmap(bitmap);
				// Message 100 makes mHandler start downloadRun, which calls uploadFile.
				mHandler.sendEmptyMessage(100);
			}
		}
	}

	/**
	 * Sends a multipart POST to the URL stored under SDS_UPLOAD_AVATAR in UrlMap. The "param" part
	 * holds the base info as JSON, and the "file" part holds the avatar file when it exists. On
	 * status 200, the response body is written to a file named after CUserInfoResult under
	 * AppData.filePath. Network errors are thrown to the caller.
	 */
	private String uploadFile() throws org.apache.http.client.ClientProtocolException, Exception {
		HttpPost httpPost = new HttpPost(StaticConstant.UrlMap.get("SDS_UPLOAD_AVATAR"));
		Map<String, String> params = new HashMap<String, String>();
		MultipartEntity mutiEntity = new MultipartEntity();
		params.put("param", UtilGsonTransform.toJSON(StaticConstant.getBaseInfo(getActivity())));
		// The map holds just the one "param" entry here, and each entry becomes a text part.
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				mutiEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
			}
		}
		File file = new File(AppData.userImageFile + "touxiang.jpg");
		// If the file is missing, the request goes out without a file part.
		if (file != null && file.exists()) {
			mutiEntity.addPart("file", new FileBody(file));
		}
		HttpClient httpClient = new DefaultHttpClient();
		httpPost.setEntity(mutiEntity);
		HttpResponse reponse = httpClient.execute(httpPost);
		int stateCode = reponse.getStatusLine().getStatusCode();
		StringBuffer sb = new StringBuffer();
		if (stateCode == 200) {
			HttpEntity entity = reponse.getEntity();
			InputStream is = entity.getContent();
			String sResult = changeInputStream2String(is);
			Log.v("mc", "上传图片返回值" + sResult);
			UtilFileManage.writeSDData(AppData.filePath, CUserInfoResult.class.getName(), sResult);
		}
		// Aborting the request releases its connection for every status code, not only for 200.
		httpPost.abort();
		return sb.toString();
	}

	/**
	 * Reads the whole stream in 12 KB chunks and decodes the bytes with the platform default
	 * charset. A read error keeps whatever was read up to that point, and the stream is closed in
	 * every case.
	 */
	private static String changeInputStream2String(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len = 0;
		byte[] data = new byte[12 * 1024];
		try {
			while ((len = is.read(data)) != -1) {
				baos.write(data, 0, len);
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String result = new String(baos.toByteArray());
		return result;
	}

	/**
	 * @see 将字节数组转换为ImageView可调用的Bitmap对象
	 * @param bytes
	 * @param opts
	 * @return
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Null bytes give a null bitmap; null options use the default decode.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * Reads in 1 KB chunks until end of stream, then closes both streams. Read errors propagate to
	 * the caller.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * A null result is ignored. Otherwise the result becomes the shared user info, and the sex and
	 * birthday labels are rebuilt with the same rules as init; nickname and phone are not touched
	 * here.
	 */
	public void ModifySucces(CUserInfoResult _infoResult) {
		if (_infoResult != null ) {
			StaticConstant.setUserInfoResult(_infoResult);
			this.infoVO = _infoResult.getUserInfo();
			if(!StrUtil.isEmpty(this.infoVO.getSex())){
				if(this.infoVO.getSex().equals("男")){
					sex_txt.setText("王子");
				}
				if(this.infoVO.getSex().equals("女")){
					sex_txt.setText("公主");
				}
			}
			if (!StrUtil.isEmpty(this.infoVO.getBirthday())) {
				String birthday_temp = "";
				String[] temp = this.infoVO.getBirthday().split("-");
				for (int i = 0; i < temp.length; i++) {
					if (i == 0) {
						birthday_temp = temp[0] + "年";
					}
					if (i == 1) {
						birthday_temp += temp[1] + "月";
					}
					if (i == 2) {
						birthday_temp += temp[2] + "日";
					}
				}
				birthday_txt.setText(birthday_temp);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.telrador.sds.client.user.listener.TimeChangeListener#timeChange(java.lang.String)
	 */
	@Override
	public void timeChange(String time) {
		// Builds an update with only the birthday set and hands it to the controller. The birthday
		// label changes only when ModifySucces receives a result.
		CUserUpdateInfoParam param = new CUserUpdateInfoParam();
		param.setBirthday(time);
		controller.uploadData(param);
	}
}
