/*
 * Lists recommended apps with an icon, name and description, plus a button that either opens the
 * app or downloads it. For each row, getView asks isAvilible whether the app's package is
 * installed, labelling the button 打开 in black or 下载 in white. A click repeats that check: an
 * installed app is launched through startApp. Otherwise the app's path is queued with the system
 * DownloadManager under the app's name, and the returned download id is saved in the
 * downloadcomplete preferences. The list and fragment are supplied once in the constructor.
 */
package com.telrador.sds.client.more.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrador.kids.base.vo.client.other.CRecommendAppInfoVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsApplication;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.more.FindAppFragment;

import java.io.File;
import java.util.List;

public class RecomendAppAdapter extends  BaseAdapter {
	private  List<CRecommendAppInfoVO> result;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private FindAppFragment fragment;
	private PackageInfo packageInfo;
	private DownloadManager downloadManager;
	private PackageManager packageManager;
	private int position;
	public RecomendAppAdapter(List<CRecommendAppInfoVO> result,FindAppFragment fragment) {
		this.fragment = fragment;
		this.result=result;
		// The fragment must already be attached here, since its activity supplies the package
		// manager.
		packageManager=fragment.getActivity().getPackageManager();
	}

	@Override
	public int getCount() {
		return result==null? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Records the last row built; the click listener does not read this field but uses the
		// final position parameter it captures.
		this.position=position;
		ViewHold viewHold;
		if(convertView==null){
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.othersettings_recommend_item, null);
			viewHold.appdownlayout=(RelativeLayout) convertView.findViewById(R.id.other_recommend_app_down);
			viewHold.appImage=(ImageView) convertView.findViewById(R.id.other_recommend_app_icon_img);
			viewHold.appName=(TextView) convertView.findViewById(R.id.other_recommend_appname_text);
			viewHold.appdesc=(TextView) convertView.findViewById(R.id.other_recommend_appdesc_text);
			viewHold.downstatus=(TextView) convertView.findViewById(R.id.down_status);
			convertView.setTag(viewHold);
		}else{
			viewHold = (ViewHold) convertView.getTag();
		}
		// Icon, texts and button state are refilled on every call, so a reused view never keeps
		// another app's content.
		imageLoader.displayImage(result.get(position).getApp_img(), viewHold.appImage);
		viewHold.appName.setText(result.get(position).getApp_name());
		viewHold.appdesc.setText(result.get(position).getApp_describe());
		if(isAvilible(fragment.getActivity(), result.get(position).getApp_package_name())){
			viewHold.downstatus.setText("打开");
			viewHold.downstatus.setTextColor(this.fragment.mContext.getResources().getColor(R.color.black));
		}else{
			viewHold.downstatus.setTextColor(this.fragment.mContext.getResources().getColor(R.color.white));
			viewHold.downstatus.setText("下载");
		}
		// The row's app info is also placed on the button's tag, though the click handler reads
		// the list by position.
		viewHold.appdownlayout.setTag(result.get(position));
		viewHold.appdownlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@android.annotation.SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.GINGERBREAD)
			public void onClick(View v) {
				// Installation is checked again at click time, so an app installed after the row
				// was drawn is opened rather than downloaded.
				if(isAvilible(fragment.getActivity(), result.get(position).getApp_package_name())){
					startApp(fragment.getActivity(), result.get(position).getApp_package_name());
				}else{
					DownloadManager downloadManager = (DownloadManager) KidsApplication.getInstance().getSystemService("download");
					String downloadurl = result.get(position).getApp_path();
					DownloadManager.Request requset = new DownloadManager.Request(Uri.parse(downloadurl));
					// Creates AppData.installpath when it does not exist; the same value is then
					// passed as the destination directory type for the download.
					File mfile = new File(AppData.installpath);
					if(!mfile.exists()){
						mfile.mkdirs();
					}
					requset.setDestinationInExternalPublicDir(AppData.installpath,result.get(position).getApp_name());
					long downloadid =downloadManager.enqueue(requset);
					SharedPreferences prefs = fragment.getActivity().getSharedPreferences("downloadcomplete", 0);
					// Only one id is kept under downloadId, so a new download replaces the id
					// stored for the previous one.
					prefs.edit().putLong("downloadId", downloadid).commit();
				}
			}
    	});
		
		return convertView;
	}
	
	private  class ViewHold{
		private ImageView appImage;
		private TextView appName;
		private TextView appdesc;
		private TextView appSize;
		private ImageView appdown;
		private RelativeLayout appdownlayout;
		private TextView downstatus;
	}
	
	
	private SharedPreferences prefs;
	
	private void startApp(Context context , String packages){
		PackageManager mPacm = this.fragment.mContext.getPackageManager();
		Intent mApptent = new Intent();
		try {
			// If this lookup throws, mApptent keeps the empty Intent created above, and that
			// Intent is what gets started.
			mApptent = mPacm.getLaunchIntentForPackage(packages);
		} catch (Exception e) {
		}
		this.fragment.mContext.startActivity(mApptent);
	}
	
	/**
	 * Walks every installed package and compares names ignoring case. A null packageName matches
	 * nothing, because equalsIgnoreCase returns false for null.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}
	
}
