/*
 * Full-screen launch activity that logs its creation, sets the welcome layout and adds
 * WelcomeFragmet to the ll_welcome container, where the fragment decides which screen comes next.
 * No Bundle is passed to the fragment; it reads the activity's intent extras itself.
 */
package com.telrador.sds.client.welcome;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.telrador.sds.client.R;

public class WelcomeActivity extends FragmentActivity {

	private LinearLayout layout;
	private  FragmentManager manager;
	private FragmentTransaction transaction;
	private WelcomeFragmet welcomeFragmet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("WelcomeActivity", "onCreate");
		// Requested before super.onCreate and setContentView; after setContentView this call would
		// throw.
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
		welcomeFragmet = new WelcomeFragmet();
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		transaction.add(R.id.ll_welcome, welcomeFragmet,
				"welcome");
		transaction.commit();
	}
	
}
