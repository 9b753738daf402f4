/*
 * Full-screen activity that hosts LeadFragment in the ll_welcome container under the tag
 * "welcome". onCreate requests no title before setting the layout, as Android requires, then adds
 * the fragment in a single transaction.
 */
package com.telrador.sds.client.welcome;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.LinearLayout;

import com.telrador.sds.client.R;

public class LeadActivity extends FragmentActivity {

	private LinearLayout layout;
	private  FragmentManager manager;
	private FragmentTransaction transaction;
	private LeadFragment leadFragment;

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
		leadFragment = new LeadFragment();
		// The transaction is committed during onCreate, before any state is saved, so commit does
		// not hit the state-loss exception.
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		transaction.add(R.id.ll_welcome, leadFragment,
				"welcome");
		Bundle bundle=new Bundle();
		bundle.putInt("type", 1);
		transaction.commit();
	}
}
