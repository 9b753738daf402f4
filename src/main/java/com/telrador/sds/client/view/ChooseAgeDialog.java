/*
 * Shows a modal dialog with two wheel pickers for a lower and an upper age position, a row that
 * toggles a check box and resets both wheels, and a configurable title and button pair. The
 * constructor shows the dialog and swaps in the custom layout at once. setAge1 and setAge2 then
 * give each wheel its adapter, start position and listeners. When either wheel's scroll finishes,
 * both wheel positions are copied into age1 and age2, and the second wheel is pushed up if it sits
 * below the first. getAge1 and getAge2 report those stored positions, usually read from inside the
 * button listeners.
 */
package com.telrador.sds.client.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.view.wheelview.NumericWheelAdapter;
import com.telrador.sds.client.view.wheelview.OnWheelChangedListener;
import com.telrador.sds.client.view.wheelview.OnWheelScrollListener;
import com.telrador.sds.client.view.wheelview.WheelView;

import java.util.ArrayList;

public class ChooseAgeDialog {
	private String positive,negative;
    /**
     * Wheel item positions, not years. They are written by the setters and by the scroll-finished
     * listeners, never read from the wheels on demand.
     */
    private int age1,age2;
	private NumericWheelAdapter age1Adapter,age2Adapter;
	
	Context context;
    AlertDialog ad;
    TextView titleView;
    private TextView sure,cancle;

	private LinearLayout allAgeLayout;
	private CheckBox allCheckBox;
	private View canChoose;
	private WheelView age1WheelView,age2WheelView;
	
	/**
	 * True between the start and the end of a scroll on the first wheel.
	 */
	private boolean wheelScrolled1 = false;
	OnWheelScrollListener scrolledListener1 = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled1 = true;
		}
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled1 = false;
			age1 = wheel.getCurrentItem();
			// Both positions are re-read here, so a finished scroll on one wheel also refreshes
			// the stored value of the other.
			age2 = age2WheelView.getCurrentItem();
			// For example, if the first wheel stops at 3 and the second is at 1, the second wheel
			// is moved to 3; the field age2 keeps the 1 read just before.
			if(age2<age1){
				age2WheelView.setCurrentItem(age1, true);
			}
		}
	};
	/**
	 * Registered in setAge1 with an empty body, so changes during a scroll update nothing; only a
	 * finished scroll does.
	 */
	private OnWheelChangedListener changedListener1 = new OnWheelChangedListener(){		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
		}		
	};
	
	private boolean wheelScrolled2 = false;
	OnWheelScrollListener scrolledListener2 = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled2 = true;
		}
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled2 = false;
			age1 = age1WheelView.getCurrentItem();
			age2 = wheel.getCurrentItem();
			// The same rule applies when the second wheel is scrolled below the first: it is sent
			// back to the first wheel's position rather than moving the first one down.
			if(age2<age1){
				age2WheelView.setCurrentItem(age1, true);
			}
		}
	};
	private OnWheelChangedListener changedListener2 = new OnWheelChangedListener(){		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
		}		
	};
	private ImageView cancleImage;
    public ChooseAgeDialog(Context context) {
    	this.context=context;
        // ad.show() runs before setContentView so that the dialog's window exists and has its
        // default content before the custom layout replaces it.
        ad = new AlertDialog.Builder(context).create();
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.choose_age_dialog);
        cancleImage = (ImageView) window.findViewById(R.id.image_XX);             
        titleView=(TextView) window.findViewById(R.id.title);       
        titleView.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.main_back_color));  
        sure=(TextView) window.findViewById(R.id.sure);
        cancle=(TextView) window.findViewById(R.id.cancle);
        sure.setText(positive);
        cancle.setText(negative);
        
        allAgeLayout = (LinearLayout)window.findViewById(R.id.ll_chooseage_all);
        allCheckBox = (CheckBox)window.findViewById(R.id.cb_chooseage);
        canChoose =(View)window.findViewById(R.id.v_chooseage_cannot);
        age1WheelView = (WheelView)window.findViewById(R.id.wv_chooseage_1);
        age2WheelView = (WheelView)window.findViewById(R.id.wv_chooseage_2);
        
        // These are class-level WheelView settings rather than calls on the two wheels above: 40
        // dp of extra item height and 20 sp text, converted to pixels for this screen.
        WheelView.setADDITIONAL_ITEM_HEIGHT(UtilPixelTransfrom.dip2px(context, 40));//dip
        WheelView.setADDITIONAL_ITEM_HEIGHT(UtilPixelTransfrom.dip2px(context, 40));//dip
        WheelView.setTEXT_SIZE(UtilPixelTransfrom.sp2px(context, 20));//sp
        allAgeLayout.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {			
				// A click anywhere on the row flips the check box, and the new state then decides
				// the branch below.
				allCheckBox.setChecked(!allCheckBox.isChecked());
				if(allCheckBox.isChecked()){
					// Checking moves the wheels to positions 0 and 7, but age1 and age2 stay
					// unchanged unless a scroll listener runs.
					age1WheelView.setCurrentItem(0, true);
					age2WheelView.setCurrentItem(7, true);
					// Being clickable with an empty listener, this view consumes the taps it
					// receives while the box is checked.
					canChoose.setClickable(true);
					canChoose.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

						}
					});
				}else{
					// Unchecking removes the listener and clickability, so taps are no longer
					// consumed here.
					canChoose.setOnClickListener(null);
					canChoose.setClickable(false);
				}
			}
		});
        // Dialog窗口x图标点击事件处理
      	cancleImage.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				ChooseAgeDialog.this.dismiss();
  			}
  		});
    }
    public void setTitle(int resId){
		titleView.setText(resId);
    }
    public void setTitle(String title){
    	titleView.setText(title);
    }
    /**
     * Replaces both the label and the listener. Clicking does not close the dialog, so the
     * listener must call dismiss itself.
     */
    public void setPositiveButton(String text,View.OnClickListener listener){
    	sure.setText(text);
    	sure.setOnClickListener(listener);
    }   
    public void setNegativeButton(String text,View.OnClickListener listener){
    	cancle.setText(text);
    	cancle.setOnClickListener(listener);
     }
    public void dismiss() {
        ad.dismiss();
    }
	public int getAge1() {
		return age1;
	}
	/**
	 * Must run after the constructor, because it uses the wheel views found there. Each call
	 * builds a new adapter and registers the listeners again.
	 */
	public void setAge1(int age1) {
		this.age1 = age1;
		this.age1Adapter = new NumericWheelAdapter(1, 8, "%s岁");
		ArrayList<String> itemList = new ArrayList<String>();
		itemList.add("全 部");		
		itemList.add("0～2岁");
		itemList.add("3～5岁");
		itemList.add("0～8岁");
		age1Adapter.setItemList(itemList);
		age1WheelView.setAdapter(age1Adapter);
		age1WheelView.setCurrentItem(age1);//默认值
		age1WheelView.setVisibleItems(3); // count for show.
		age1WheelView.addChangingListener(changedListener1);// 数值改变事件:
		age1WheelView.addScrollingListener(scrolledListener1);// 滚动时间:
		age1WheelView.setCyclic(true);
		age1WheelView.setInterpolator(new AnticipateOvershootInterpolator());	
	}
	public int getAge2() {
		return age2;
	}
	/**
	 * Unlike the first wheel, this adapter is given no item list.
	 */
	public void setAge2(int age2) {
		this.age2 = age2;
		age2Adapter = new NumericWheelAdapter(1, 8, "%s岁");
		age2WheelView.setAdapter(age2Adapter);
		age2WheelView.setCurrentItem(age2);//默认值
		age2WheelView.setVisibleItems(3); // count for show.
		age2WheelView.addChangingListener(changedListener2);// 数值改变事件:
		age2WheelView.addScrollingListener(scrolledListener2);// 滚动时间:
		age2WheelView.setCyclic(true);
		age2WheelView.setInterpolator(new AnticipateOvershootInterpolator());	
	}
}
