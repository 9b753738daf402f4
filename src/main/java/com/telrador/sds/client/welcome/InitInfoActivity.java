/*
 * Full-screen activity that shows PersonalCenterInfoFragment in the ll_welcome container with a
 * "type" argument of 1, and swallows the Back key so the screen cannot be left that way. The
 * no-title feature is requested before setContentView, which Android requires.
 */
package com.telrador.sds.client.welcome;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.telrador.sds.client.R;
import com.telrador.sds.client.user.fragment.PersonalCenterInfoFragment;

public class InitInfoActivity extends FragmentActivity {

	private LinearLayout layout;
	private  FragmentManager manager;
	private FragmentTransaction transaction;
	private PersonalCenterInfoFragment infoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		initLayout();
		initView();
	}

	private void initLayout() {
		layout = (LinearLayout)findViewById(R.id.ll_welcome);
	}

	private void initView() {
		infoFragment = new PersonalCenterInfoFragment();
		
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		transaction.add(R.id.ll_welcome, infoFragment,
				"welcome");
		Bundle bundle=new Bundle();
		bundle.putInt("type", 1);
		// Arguments are set before commit runs, while the fragment is not yet active; setArguments
		// fails once the fragment is active.
		infoFragment.setArguments(bundle);
		transaction.commit();
	}
	
	/**
	 * 按键监听，监听返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed; any other key returns false without reaching super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
}
