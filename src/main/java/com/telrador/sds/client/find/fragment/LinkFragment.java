/*
 * Shows a web page in a WebView with a progress bar, taking the address from a LinkEntryVo passed
 * in the fragment arguments. onCreate reads the argument, and onActivityCreated looks up the
 * views, sets the clients and loads the page. The resume, pause and destroy callbacks forward to
 * the WebView. Vertical drags on the page are sent out as BaseListView.UPSLIDE or DOWNSLIDE
 * broadcasts.
 */
package com.telrador.sds.client.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.view.BaseListView;
import com.telrador.sds.client.vo.LinkEntryVo;

/** 
 * 外链
 */
public class LinkFragment extends KidsFragment {
	private LinkEntryVo linkEntryVo;
	private WebView linkWebView;
	private ProgressBar linkProgressBar;
	
	/**
	 * Raw Y of the current reference touch point. A value of -1 means no reference is set.
	 */
	float scrollerY = -1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
			// Stays null when no arguments are given, and onActivityCreated then loads a fixed
			// address instead.
			linkEntryVo = (LinkEntryVo)getArguments().getSerializable("LinkEntryVo");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setFragmentView(R.layout.link_fragment);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLayout();
		linkWebView.setWebChromeClient(new LinkWebChromeClient());
		// A plain WebViewClient keeps followed links loading inside this WebView.
		linkWebView.setWebViewClient(new WebViewClient());
		linkWebView.getSettings().setJavaScriptEnabled(true);
		if(linkEntryVo!=null){
			getTitleBar().setTitleBarText(getString(R.string.app_name));
			linkWebView.loadUrl(linkEntryVo.getLinkURL());
		}else{
			linkWebView.loadUrl("http://www.storyapp.example");
		}
	}
	
	private void initLayout() {
		linkWebView = (WebView)contentLayout.findViewById(R.id.wv_link);
		linkProgressBar = (ProgressBar)contentLayout.findViewById(R.id.wv_pb);
		linkWebView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(scrollerY == -1) {
					scrollerY = event.getRawY();
				}
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scrollerY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Distances are raw pixels from the reference point, which is reset after each
					// broadcast. For example, a down at 300 then a move to 390 gives 300-390 =
					// -90, which is below -80, so DOWNSLIDE is sent and the reference becomes 390.
					// A later move to 330 gives 60, which is above 50, so UPSLIDE is sent.
					if(scrollerY - event.getRawY() < -80) {
						//手指向下滑动
						v.getContext().sendBroadcast(new Intent(BaseListView.DOWNSLIDE));
						scrollerY = event.getRawY();
					} else if(scrollerY - event.getRawY() > 50){
						//手指向上滑动 
						v.getContext().sendBroadcast(new Intent(BaseListView.UPSLIDE));
						scrollerY = event.getRawY();
					}
					break;
				default:
					// Up, cancel and other actions clear the reference.
					scrollerY = -1;
					break;
				}
				// Returning false leaves the event to the WebView, so the page still scrolls.
				return false;
			}
		});
	}
	
	
	private class LinkWebChromeClient extends WebChromeClient {
	    @Override
	    public void onProgressChanged(WebView view, int newProgress) {
	        linkProgressBar.setProgress(newProgress);
	        // The bar is hidden only at 100, so it reappears when a new page starts loading.
	        if(newProgress == 100){
	        	linkProgressBar.setVisibility(View.GONE);
	        }else{
		        linkProgressBar.setVisibility(View.VISIBLE);
	        }
	        super.onProgressChanged(view, newProgress);
	    }
	}

	
	@Override
	public void onResume() {
		super.onResume();
		linkWebView.onResume();
		// Needed because stopLoad calls pauseTimers, which pauses timers for all WebViews in the
		// process.
		linkWebView.resumeTimers();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		linkWebView.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		stopLoad();
		super.onDestroy();
	}
	//清空webview 释放内存
	private void stopLoad() {
		linkWebView.pauseTimers();
		linkWebView.stopLoading();
		linkWebView.loadData("<a></a>", "text/html", "utf-8");   
	}
	
}
