/*
 * Splash fragment that loads the server API address map, requests a welcome image and routes the
 * user onward. onCreate fills StaticConstant.UrlMap once per process; onActivityCreated saves the
 * launching intent's extras, builds image options and calls WelcomeController, which is handed
 * this fragment. showIamge and goNext are public and not called within this class; goNext posts
 * message 1 to mHandler, which picks the next activity and finishes the current one.
 */
package com.telrador.sds.client.welcome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telrador.kids.base.vo.client.init.CApiAddressResult;
import com.telrador.kids.base.vo.client.init.CApiAddressVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.utils.UtilFileManage;
import com.telrador.sds.client.utils.UtilGsonTransform;
import com.telrador.sds.client.welcome.controller.WelcomeController;

import java.util.HashMap;
import java.util.Map;

public class WelcomeFragmet extends KidsFragment {
	
	private WelcomeController controller;
	/**
	 * Extras of the launching intent, or null when it had none; forwarded only to MainActivity.
	 */
	private Bundle toBundle;
	private ImageView imageView;
	private DisplayImageOptions options;
	private ImageLoadingListener imageLoadingListener;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置动态接口
		initUrlMap();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is set before delegating to the superclass, whose returned view is passed
		// back; the title bar is hidden.
		setFragmentView(R.layout.welcome_fragment);
		getTitleBar().setVisibility(View.GONE);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getIntentPrama();
		imageView = (ImageView) contentLayout.findViewById(R.id.iv_welcome_backimage);
		// Created before gotoOtherScreen runs, since that method calls the controller directly.
		controller = new WelcomeController(this);
		
		// Images are cached in memory and on disk, kept at original size (ImageScaleType.NONE),
		// and decoded as RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888; a 1080x1920
		// image takes about 4 MB rather than 8 MB.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoadingListener = new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		};
		
		//继续其他操作
		gotoOtherScreen();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the fragment; goNext may be called from another thread and routing still runs
	 * there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			// Routing order: a first launch goes to the guide, then a user whose sex is null or
			// blank goes to the info form, and otherwise the app opens the main screen. Each
			// branch finishes this activity so Back cannot return to it. A screen already left
			// routes nowhere.
			case 1: {
				if(getActivity() == null) {
					break;
				}
				if(settingInfo.isFirst()) {
					Intent intent = new Intent(getActivity(), LeadActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					getActivity().finish();
				}else if(StaticConstant.getUserInfoResult() != null && StaticConstant.getUserInfoResult().getUserInfo() != null && 
						(StaticConstant.getUserInfoResult().getUserInfo().getSex() == null || StaticConstant.getUserInfoResult().getUserInfo().getSex().trim().length() == 0)) {
					Intent intent = new Intent(getActivity(), InitInfoActivity.class);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					getActivity().finish();
				}else{
					Intent intent = new Intent(getActivity(), MainActivity.class);
					// Extras from the launching intent pass through to MainActivity, so parameters
					// given at launch still reach it.
					if(toBundle != null) {
						intent.putExtras(toBundle);
					}
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					getActivity().finish();
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/***
	 * welcoid页面获取网络照片
	 */
	public void showIamge(String uri) {
		// A null uri leaves the ImageView unchanged; otherwise the inherited imageLoader loads it
		// with the cached options.
		if(uri != null) {
			imageLoader.displayImage(uri,imageView,options);
		}
	}
	
	public void goNext() {
		// Only what == 1 is handled; the message carries no data.
		mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * 进去各模块页面接口请求,其他页面的跳转补全
	 */
	private void gotoOtherScreen() {
		controller.getWelcomeImage();
	}
	
	/**
	 * 获取业务参数
	 */
	private void getIntentPrama() {
		// toBundle stays null when the launching intent had no extras.
		if(mContext.getIntent().getExtras() != null) {
			toBundle = mContext.getIntent().getExtras();
		}
	}

	/**
	 * 加载服务器的动态接口至内存
	 */
	private void initUrlMap() {
		// Runs only while the static map is null, so later fragments in the same process reuse it.
		// The stored file "getApiAddress" under AppData.filePath is parsed first; a null result, a
		// statusCode other than "success", or any exception falls back to AppData.URL_MAP_DEF.
		if(StaticConstant.UrlMap == null){
			CApiAddressResult apiAddressResult = null;
			try {
				String apiAddressList = UtilFileManage.readSDData(AppData.filePath, "getApiAddress") ;
				apiAddressResult = (CApiAddressResult) UtilGsonTransform.fromJson(apiAddressList,CApiAddressResult.class);
				if(apiAddressResult == null || !"success".equals(apiAddressResult.getStatusCode())){
					String apiAddress_sddlx = AppData.URL_MAP_DEF;
					apiAddressResult = (CApiAddressResult) UtilGsonTransform.fromJson(apiAddress_sddlx, CApiAddressResult.class);
				}
			} catch (Exception e) {
				String apiAddress_sddlx = AppData.URL_MAP_DEF;
				apiAddressResult = (CApiAddressResult) UtilGsonTransform.fromJson(apiAddress_sddlx, CApiAddressResult.class);
			}
			// Each entry maps title to path; a repeated title keeps the later path. The map is
			// assigned to UrlMap only after it is fully built.
			Map<String,String> map = new HashMap<String, String>();
			for (CApiAddressVO vo : apiAddressResult.getApiAddressList()) {
				map.put(vo.getTitle(), vo.getPath());
			}
			StaticConstant.UrlMap = map;
		}
	}
}
