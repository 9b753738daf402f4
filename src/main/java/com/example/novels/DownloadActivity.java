/*
 * Lists a fixed set of network audio addresses and plays the chosen one through the bound
 * NovelService. onCreate builds the list and controls, then binds the service, and the connection
 * callback stores the AIDL proxy that every control uses. Tapping an item starts the stream and
 * begins the handler's polling, which reads position, duration and buffering back from the
 * service. The seek bar and pause button send commands the other way. onDestroy stops the polling
 * before unbinding.
 */
package com.example.novels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.novels.services.NovelInterface;
import com.example.novels.services.NovelService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络源
 */
@SuppressLint("SdCardPath")
public class DownloadActivity extends Activity {
	private ListView mList;
	private ArrayList<Map<String, Object>> mListData;
	TextView mPosition;
	TextView mDuration;
	SeekBar mSeekBar;
	Button mPauseBtn;
	/**
	 * Null until onServiceConnected runs, which happens after onCreate returns.
	 */
	private NovelInterface mInterfaceAIDL;
	int mPrecent = 0;
	private String[] netSource = {
			"http://mat1.qq.com/news/2007images/2007single/03.mp3",
			"http://mat1.qq.com/news/2007images/2007single/04.mp3",
			"http://mat1.qq.com/news/2007images/2007single/05.mp3",
			"http://mat1.qq.com/news/2007images/2007single/06.mp3",
			"http://mat1.qq.com/news/2007images/2007single/07.mp3",
			"http://mat1.qq.com/news/2007images/2007single/08.mp3",
			"http://mat1.qq.com/news/2007images/2007single/10.mp3",
			"http://mat1.qq.com/news/2007images/2007single/11.mp3",
			"http://mat1.qq.com/news/2007images/2007single/12.mp3"
	};
	/**
	 * Polls the bound service and refreshes the position, duration and seek bar. Message 0
	 * re-posts itself every 500 ms, so the refresh keeps running once started, until onDestroy.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Both values are 0 from the service while it has no player, and
					// long2TimeFormat treats them as milliseconds.
					int position = (int)mInterfaceAIDL.getPosition();
					int duration = (int)mInterfaceAIDL.getDuration();
					mPosition.setText(long2TimeFormat(position));
					mDuration.setText(long2TimeFormat(duration));
					mSeekBar.setMax(100);
					// Progress is a 0–100 percentage, and adding 1 to duration avoids dividing by
					// zero while duration is 0. Example: position 30000 and duration 60000 give
					// 3000000 / 60001 = 49.
					mSeekBar.setProgress((int)(position*100/(duration+1)));
					// The secondary bar shows the service's latest buffering percentage on the
					// same 0–100 scale.
					mSeekBar.setSecondaryProgress(mInterfaceAIDL.getDownloadPercent());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessageDelayed(0, 500);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		mList = (ListView) findViewById(R.id.downloadlist);
		initData();
		bindService(new Intent(this, NovelService.class), mConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// Queued refreshes are dropped first so that none calls the service after unbinding.
		handler.removeMessages(0);
		unbindService(mConnection);
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mListData = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < netSource.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (i >= 10) {
				map.put("name", i + ".m4a");
				map.put("url", netSource[i]);
			} else {
				map.put("name", i + ".mp3");
				map.put("url",netSource[i]);
			}
			mListData.add(map);

		}
		
		SimpleAdapter adapter = new SimpleAdapter(this, mListData,
				R.layout.item_download, new String[] { "name" },
				new int[] { R.id.download_item_name });
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The position indexes netSource directly, which matches the row because the
					// rows were built from netSource in order.
					mInterfaceAIDL.start(netSource[position]);
					mPauseBtn.setText("PAUSE");
					handler.sendEmptyMessage(0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}	}
		});
		
		mSeekBar = (SeekBar)findViewById(R.id.seekbar);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				try {
					// Sends the 0–100 percentage. The service turns it into a time and ignores it
					// unless enough of the stream has buffered.
					mInterfaceAIDL.seek(seekBar.getProgress());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
		mPauseBtn = (Button)findViewById(R.id.pause);
		mPosition = (TextView)findViewById(R.id.position);
		mDuration = (TextView)findViewById(R.id.duration);
		
		mPauseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Chooses the action from the service's state: playing is paused, paused is
					// resumed, and in any other state, such as before any start, the press does
					// nothing and the label stays.
					if (mInterfaceAIDL.isPlay()) {
						mInterfaceAIDL.pause();
						mPauseBtn.setText("RESUME");
					}else if (mInterfaceAIDL.isPause()) {
						mInterfaceAIDL.resumePlayer();
						mPauseBtn.setText("PAUSE");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private String long2TimeFormat(long time){
		// Converts milliseconds to mm:ss without wrapping minutes at an hour. Example: 125000
		// gives 2 minutes and 125 % 60 = 5 seconds, so 02:05.
		return String.format("%02d:%02d", time / 60000, time / 1000 % 60);
	}
	ServiceConnection mConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mInterfaceAIDL = NovelInterface.Stub.asInterface(service);
		}
	};
}
