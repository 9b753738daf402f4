/*
 * Test fragment that shows an onCreate toast, uses the your_fragment layout and sets its title bar
 * text after the activity is created.
 */
package com.telrador.sds.client.test.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.view.MyToast;

public class YourFragment extends KidsFragment{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyToast t = new MyToast(getActivity());
		t.setText("onCreate");
		t.show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The layout is set before super.onCreateView, whose view is then returned.
		setFragmentView(R.layout.your_fragment);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("你的");
	}
}
