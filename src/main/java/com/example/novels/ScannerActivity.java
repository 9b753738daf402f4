/*
 * Runs ScannerManager's scan, shows each audio result as a row with four labelled fields, and
 * plays the tapped file through the bound NovelService. onCreate requests the scan before it reads
 * getAudioLists. It builds the rows from mAudioList in the same order, so a list position indexes
 * that list directly. The service proxy arrives later in onServiceConnected, and the binding is
 * held until onDestroy.
 */
package com.example.novels;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.novels.services.NovelInterface;
import com.example.novels.services.NovelService;
import com.rensabex.mediaplayer.model.AudioInformation;
import com.rensabex.mediaplayer.scanner.ScannerManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 扫描本地音频列表
 */
public class ScannerActivity extends Activity{
	ArrayList<AudioInformation> mAudioList ;
	private NovelInterface mInterfaceAIDL ;
	private boolean mBound;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanner);
		ScannerManager.getInstance().scanner(getBaseContext());
		mAudioList = ScannerManager.getInstance().getAudioLists(); 
		ListView list = (ListView) findViewById(R.id.list);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mAudioList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Title", "Title:"+mAudioList.get(i).getAudioTitle());
			map.put("Artist", "Artist:"+mAudioList.get(i).getAudioArtist());
			map.put("Album", "Album:"+mAudioList.get(i).getAudioAlbum());
			// Same mm:ss conversion as DownloadActivity: 125000 shows as Duration:02:05.
			map.put("Duration","Duration:"+ String.format("%02d:%02d", mAudioList.get(i).getAudioDuration() / 60000, mAudioList.get(i).getAudioDuration() / 1000 % 60));
			listItem.add(map);
		}

		// Keys and view IDs pair up by position: Title fills audioname, Artist audioartist, Album
		// audioablum and Duration audioduration.
		SimpleAdapter listitAdapter = new SimpleAdapter(this, listItem,// 数据源
				R.layout.listitem,// listitem的XML实现 // 动态数组与ListItem对应的子项
				new String[] { "Title","Artist","Album","Duration" }, // ListItem的XML文件里面的四个TextView
																// ID
				new int[] { R.id.audioname,R.id.audioartist,R.id.audioablum,R.id.audioduration });
		// 添加并且显示  
		list.setAdapter(listitAdapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					System.out.println(mAudioList.get(position).getAudioDir());
					// Passes the scanned file path, and the service stops and releases any current
					// player before opening this one.
					mInterfaceAIDL.start(mAudioList.get(position).getAudioDir());
					
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		
		// The result is kept so that onDestroy only unbinds when the bind actually succeeded.
		mBound = bindService(new Intent(this, NovelService.class), mConnection,
				BIND_AUTO_CREATE);
	}
	ServiceConnection mConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// mInterfaceAIDL stays null until this runs.
			mInterfaceAIDL = NovelInterface.Stub.asInterface(service);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁时才解绑，暂停时服务保持绑定，播放不中断
		if (mBound) {
			unbindService(mConnection);
			mBound = false;
		}
	}
	
	
}
