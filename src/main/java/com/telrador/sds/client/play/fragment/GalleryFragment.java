/*
 * Full-screen activity that pages through the picture list of one program in an album, with a page
 * seek bar, a window brightness slider, an orientation toggle, a save/share popup and buttons that
 * jump to the previous or next program that has pictures. onCreate reads the album and program
 * position from the Intent, copies that program's pictures into list, then builds the views and
 * listeners in that order. The ViewPager, the page seek bar and the "n/total" text are kept in
 * step through each other's listeners. Navigation between programs swaps list and index and
 * rebinds the same adapter instance.
 */
package com.telrador.sds.client.play.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.play.adapter.GalleryPagerAdapter;
import com.telrador.sds.client.share.ShareDialog;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.view.MyToast;
import com.telrador.sds.client.vo.ShareVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集 Activity
 */
public class GalleryFragment extends FragmentActivity {

	private ViewPager viewPager;
	private SeekBar seekBar;
	private SeekBar lightnessSeekBar;
	private TextView pageText;
	/**
	 * Created once in initLayout and reused; program navigation replaces its data with setList
	 * instead of creating a new adapter.
	 */
	private GalleryPagerAdapter adapter;
    private ImageView orientation;
    private ImageView more;
    private LinearLayout progressLayout;
    private LinearLayout lightnessLayout;
    private TextView title;
    private ImageView backButton;
    private LinearLayout previousButton;
    private LinearLayout nextButton;
    private LinearLayout pageButton;
    private LinearLayout lightnessButton;
    
    /**
     * Non-null only while the save/share menu is open; each dismissal path sets it back to null so
     * that popMoreWindow and onKeyDown can test for an open menu.
     */
    private PopupWindow popupWindow;
    private Button save_pic;
    private Button share_pic;
    
    private CAlbumInfoVO albumInfo;
    private CProgramsVO program; 
    /**
     * Picture paths of the program being shown; its size drives the page text and the seek bar
     * maximum (size - 1).
     */
    private List<String> list;
    /**
     * Position of the current program in albumInfo's program list, changed by the previous/next
     * buttons.
     */
    private int index;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to run before any content is set, so it comes ahead of
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			this.setContentView(R.layout.play_fragment_gallery_portrait);
		}else {
			this.setContentView(R.layout.play_fragment_gallery_portrait);
		}
        albumInfo = (CAlbumInfoVO)getIntent().getSerializableExtra("AlbumInfo");
        index = getIntent().getIntExtra("index", 0);
        // An out-of-range position falls back to the first program, e.g. index 7 with 5 programs
        // becomes 0; the album must have at least one program or the get below throws.
        if(index>=albumInfo.getProgramsList().size())
        {
        	index = 0;
        }
        program = albumInfo.getProgramsList().get(index);
        // Order matters: test needs program to be set, initLayout needs list, and initListener
        // needs the views that initLayout looks up.
        test();
        initLayout();
        initListener();
    }
    
	/**右上角保存/分享菜单**/
	private void initPopuptWindow(){
    	View popupWindow_view = getLayoutInflater().inflate(R.layout.play_window_gallery_right_menu, null, false);
        // The menu is 120 x 86 dp and is created focusable, so it takes key and touch focus while
        // shown.
        popupWindow = new PopupWindow(popupWindow_view, UtilPixelTransfrom.dip2px(this.getApplicationContext(), 120), UtilPixelTransfrom.dip2px(this.getApplicationContext(), 86), true);
        // Anchored at the top-right corner of the window, offset 6 dp in from the right and 75 dp
        // down from the top.
        popupWindow.showAtLocation(popupWindow_view, Gravity.TOP|Gravity.RIGHT, UtilPixelTransfrom.dip2px(getApplicationContext(), 6), UtilPixelTransfrom.dip2px(getApplicationContext(), 75));
        // A touch reaching the menu's root view closes it and clears the field; returning false
        // leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
        save_pic = (Button) popupWindow_view.findViewById(R.id.play_gallery_window_save);
        share_pic = (Button) popupWindow_view.findViewById(R.id.play_gallery_window_share);
        share_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When albumInfo is null, the dialog is given a null ShareVo.
				ShareVo shareVo = null;
				if(albumInfo != null)
				{
					shareVo = new ShareVo();
					shareVo.setShareAblumId(albumInfo.getAlbum_id());
					shareVo.setShareAblumName(albumInfo.getAlbum_name());
					shareVo.setShareImage(albumInfo.getCover());
				}
				ShareDialog dialog = new ShareDialog(GalleryFragment.this,shareVo);
		        dialog.show();
			}
		});
        save_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存图片逻辑
				if(adapter != null){
					// The saved file name joins the album name and the name of the program chosen
					// in onCreate.
					if(adapter.savePic(albumInfo.getAlbum_name() + program.getPrograms_name())){
						Toast.makeText(GalleryFragment.this, "已保存到："+AppData.picturePath, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(GalleryFragment.this, "保存失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
	}
    
	/**生成图片路径集合**/
	private void test(){
		// A new list is built each time, so it stays empty rather than null when the program has
		// no pictures.
		list = new ArrayList<String>();
		if(program.getPicList() != null && program.getPicList().size() > 0)
			list.addAll(program.getPicList());
	}
	
	/**初始化布局**/
	private void initLayout() {
		viewPager = (ViewPager) this.findViewById(R.id.vp_play_gallery_view_pager);
		seekBar = (SeekBar) this.findViewById(R.id.sb_play_gallery_seekBar);
		lightnessSeekBar = (SeekBar) this.findViewById(R.id.sb_play_gallery_seekBar_lightness);
		pageText = (TextView) this.findViewById(R.id.tv_play_gallery_page);
		orientation = (ImageView) this.findViewById(R.id.iv_play_gallery_orientation);
        more = (ImageView) this.findViewById(R.id.iv_play_gallery_more);
        progressLayout = (LinearLayout) this.findViewById(R.id.play_fragment_gallery_progress_layout);
        lightnessLayout = (LinearLayout) this.findViewById(R.id.play_fragment_gallery_lightness_layout);
        title = (TextView) this.findViewById(R.id.tv_play_gallery_title);
        backButton = (ImageView) this.findViewById(R.id.iv_play_gallery_back);
        previousButton = (LinearLayout) this.findViewById(R.id.ll_play_gallery_previous);
        nextButton = (LinearLayout) this.findViewById(R.id.ll_play_gallery_next);
        pageButton = (LinearLayout) this.findViewById(R.id.ll_play_gallery_page);
        lightnessButton = (LinearLayout) this.findViewById(R.id.ll_play_gallery_lightness);

        title.setText(albumInfo.getAlbum_name());
		adapter = new GalleryPagerAdapter(this, list);
		viewPager.setAdapter(adapter);
		// Page text is one-based: item 0 of a 5-picture list shows "1/5".
		pageText.setText((viewPager.getCurrentItem() + 1) + "/" + list.size());
		seekBar.setMax(list.size() - 1);
		// The brightness slider runs 0..195; setBrightness adds 60, giving 60..255 on the 0..255
		// scale.
		lightnessSeekBar.setMax(195);
	}

	/**初始化监听器**/
	private void initListener() {
		GalleryClickListener clickListener =  new GalleryClickListener();
		orientation.setOnClickListener(clickListener);
        more.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        pageButton.setOnClickListener(clickListener);
        lightnessButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
		// Every listener below shares list, viewPager, seekBar and pageText with the program
		// navigation code.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The seek bar maximum is list.size() - 1, so this matches only the last page.
				if (arg0 == seekBar.getMax()) {
					MyToast myToast = new MyToast(GalleryFragment.this);
					myToast.setText("这是最后一张图了");
					myToast.show();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Runs on each scroll state change, syncing the text and seek bar to the page the
				// pager settles on.
				pageText.setText((viewPager.getCurrentItem() + 1) + "/" + list.size());
				seekBar.setProgress(viewPager.getCurrentItem());
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			/**状态改变**/
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// User drags move the pager; programmatic setProgress calls (fromUser false) only
				// refresh the page text, so the two listeners do not loop.
				if (fromUser) {
					viewPager.setCurrentItem(progress);
				} else {
					pageText.setText((viewPager.getCurrentItem() + 1) + "/" + list.size());
				}

			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}

		});
		
		lightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			/**状态改变**/
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// Applied live on every progress change, including calls from setProgress in
				// popLightness.
				setBrightness(GalleryFragment.this, progress);
				
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}

		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// A back press first closes an open menu and consumes the event; only without a menu is it
		// passed on. Keys other than back return false without reaching super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
				popupWindow = null;
				flag = true;
			}else{
				flag = super.onKeyDown(keyCode, event);
			}
		}
		return flag;
	}
	/**
    * 检测系统是否开启自动调节亮度
    */
   public static boolean isAutoBrightness(ContentResolver aContentResolver) {
       // Stays false when the mode setting is missing.
       boolean automicBrightness = false;
       try {
           automicBrightness = Settings.System.getInt(aContentResolver,
                   Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
       } catch (SettingNotFoundException e) {
           e.printStackTrace();
       }

       return automicBrightness;
   }
   
   public static int getScreenBrightness(Activity activity) {
	   // Returns 0 when the system brightness (0..255) cannot be read.
	   int nowBrightnessValue = 0;
	   ContentResolver resolver = activity.getContentResolver();
	   try {
	    nowBrightnessValue = android.provider.Settings.System.getInt(
	    		resolver, Settings.System.SCREEN_BRIGHTNESS);
	   } catch (Exception e) {
	    e.printStackTrace();
	   }
	   return nowBrightnessValue;
	 }

   /*
    * 改变亮度，进度值加 60 后按 255 换算
    */
   public static void setBrightness(Activity activity, int brightness) {
       // Only this window's attribute changes; the system brightness setting is not touched.
       WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
       
       // Progress 0 gives 60/255 ≈ 0.235, progress 195 gives 255/255 = 1.0.
       lp.screenBrightness = Float.valueOf(brightness+60) *(1f/255f);
       Log.d("lxy", "set  lp.screenBrightness == "+ lp.screenBrightness);
       activity.getWindow().setAttributes(lp);
   }

   /**
    * 停止自动亮度调节
    */
   public static void stopAutoBrightness(Activity activity) {
	   // Writes a system-wide setting, unlike setBrightness which affects only this window.
	   Settings.System.putInt(activity.getContentResolver(),
               Settings.System.SCREEN_BRIGHTNESS_MODE,
               Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
   }

   /**
    * 开启亮度自动调节
    */
   public static void startAutoBrightness(Activity activity) {
       Settings.System.putInt(activity.getContentResolver(),
               Settings.System.SCREEN_BRIGHTNESS_MODE,
               Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
   }

   /**
    * 保存亮度设置状态
    */
   public static void saveBrightness(ContentResolver resolver, int brightness) {
           // Writes the system brightness value, then notifies observers of that setting's URI so
           // they see the change.
           Uri uri = android.provider.Settings.System
                           .getUriFor("screen_brightness");
           android.provider.Settings.System.putInt(resolver, "screen_brightness",
                           brightness);
           resolver.notifyChange(uri, null);
   }
   
	/**
	 * One instance handles every clickable control, dispatching on the view id.
	 */
	private class GalleryClickListener implements OnClickListener {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
	            case R.id.iv_play_gallery_back: {
	            	finish();
	            } break;
	            case R.id.ll_play_gallery_page: {
	            	popPage();
	            } break;
	            case R.id.ll_play_gallery_lightness: {
	            	popLightness();
	            } break;
	            case R.id.iv_play_gallery_orientation: {
	            	// Requests the opposite of the current orientation.
	            	if (GalleryFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	            		GalleryFragment.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        		}else {
	        			GalleryFragment.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        		}
	            } break;
	            case R.id.iv_play_gallery_more: {
	            	popMoreWindow();
	            } break;
	            case R.id.ll_play_gallery_previous: {
	            	// Nothing happens on the first program.
	            	if(index!=0)
	            	{
	            		boolean hasfind = false;
	            		// Walks backward; i must stay at or above 0 and below getPrograms_num() -
	            		// 1. index is updated at each step, so it advances even past programs
	            		// without pictures.
	            		for(int i=index-1;i>=0&&i<albumInfo.getPrograms_num()-1;i--)
	            		{
	            			index = i;
	            			List<String> templist = albumInfo.getProgramsList().get(i).getPicList(); 
	            			if(templist!=null&&templist.size()>0)
	            			{
	            				// Example: index 3, program 2 empty, program 1 has 4 pictures;
	            				// index ends at 1, the pager is rebound and reset to page 0, and
	            				// the text reads "1/4".
	            				adapter.setList(templist);
	                			adapter.notifyDataSetChanged();
	                			seekBar.setMax(templist.size()-1);
	                			list = templist;
	                			seekBar.setProgress(0);
	                			// Setting the adapter again resets the pager, so paging starts
	                			// from the first picture of the new program.
	                			viewPager.setAdapter(adapter);
	                			viewPager.setCurrentItem(0);
	                			pageText.setText((viewPager.getCurrentItem() + 1) + "/" + templist.size());
	                			hasfind = true;
	                			break;
	            			}
	            		}
	            		// Reached when every program checked had a null or empty picture list.
	            		if(!hasfind){
	            			MyToast myToast = new MyToast(GalleryFragment.this);
							myToast.setText("没有啦");
							myToast.show();
	            		}
	            	}
	            } break;
	            case R.id.ll_play_gallery_next: {
	            	// The search walks forward to the next program with pictures, up to the last one.
	            	if(index!=albumInfo.getPrograms_num()-1)
	            	{
	            		boolean hasfind = false;
	            		for(int i=index+1;i<albumInfo.getPrograms_num();i++)
	            		{
	            			// index moves with each program checked, so with 4 programs, index 1
	            			// and programs 2 and 3 empty, it ends at 3 and the toast is shown.
	            			index = i;
	            			List<String> templist = albumInfo.getProgramsList().get(i).getPicList(); 
	            			if(templist!=null&&templist.size()>0)
	            			{
	            				adapter.setList(templist);
	                			adapter.notifyDataSetChanged();
	                			// Keeps the seek bar maximum at size - 1 so onPageSelected still
	                			// detects the last page of the new list.
	                			seekBar.setMax(templist.size()-1);
	                			list = templist;
	                			seekBar.setProgress(0);
	                			viewPager.setAdapter(adapter);
	                			viewPager.setCurrentItem(0);
	                			pageText.setText((viewPager.getCurrentItem() + 1) + "/" + templist.size());
	                			hasfind = true;
	                			break;
	            			}
	            		}
	            		if(!hasfind){
	            			MyToast myToast = new MyToast(GalleryFragment.this);
							myToast.setText("没有更多啦");
							myToast.show();
	            		}
	            	}
	            } break;
	            default: break;
			}
		}
		
		/**
		 * The page and brightness panels are exclusive: opening one hides the other.
		 */
		private void popPage() {
			if (progressLayout.getVisibility() == View.VISIBLE) {
            	progressLayout.setVisibility(View.GONE);
            } else {
            	progressLayout.setVisibility(View.VISIBLE);
    			lightnessLayout.setVisibility(View.GONE);
            }
		}

		private void popLightness() {
			if (lightnessLayout.getVisibility() == View.VISIBLE) {
            	lightnessLayout.setVisibility(View.GONE);
            } else {
            	lightnessLayout.setVisibility(View.VISIBLE);
    			progressLayout.setVisibility(View.GONE);
    			// Seeds the slider from the system brightness minus the 60 offset, e.g. a system
    			// value of 160 gives progress 100.
    			int lightness = getScreenBrightness(GalleryFragment.this);
    			lightnessSeekBar.setProgress(lightness-60);
            }

		}
		
		private void popMoreWindow() {
			// A second tap dismisses an open menu and clears the field, so the next tap rebuilds
			// the menu.
			if(popupWindow!=null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
				popupWindow = null;
			}else{
				// Builds and shows a new menu each time it is opened.
				initPopuptWindow();
			}
		}
	}

}
