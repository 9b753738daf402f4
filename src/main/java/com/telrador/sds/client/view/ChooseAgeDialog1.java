/*
 * Shows a modal dialog with one cyclic wheel of five labelled age ranges and a configurable title
 * and button pair. When a scroll finishes, the wheel position is translated into a lower and upper
 * bound stored in age1 and age2. setAge1 maps stored bounds back to a wheel position and reads
 * age2 while doing so. setAge2 must therefore be called first for the second range to be chosen.
 * The constructor shows the dialog immediately, and callers read getAge1 and getAge2, usually from
 * the button listeners.
 */
package com.telrador.sds.client.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.view.wheelview.NumericWheelAdapter;
import com.telrador.sds.client.view.wheelview.OnWheelChangedListener;
import com.telrador.sds.client.view.wheelview.OnWheelScrollListener;
import com.telrador.sds.client.view.wheelview.WheelView;

import java.util.ArrayList;

public class ChooseAgeDialog1 {
	private String positive,negative;
    private int age1,age2;
	private NumericWheelAdapter age1Adapter;

	Context context;
    AlertDialog ad;
    TextView titleView;
    private TextView sure,cancle;
	private View canChoose;
	private WheelView age1WheelView;
	
	/**
	 * True between the start and the end of a scroll on the wheel.
	 */
	private boolean wheelScrolled1 = false;
	OnWheelScrollListener scrolledListener1 = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled1 = true;
		}
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled1 = false;
			// The position is converted to bounds; for example, position 2 gives 3 and 5, and
			// position 0 gives 0 and 10. Any position outside 0 to 4 leaves both fields as they
			// were.
			int index = wheel.getCurrentItem();
			switch (index) {
			case 0:
				age1 = 0;
				age2 = 10;
				break;
			case 1:
				age1 = 0;
				age2 = 2;
				break;
			case 2:
				age1 = 3;
				age2 = 5;
				break;
			case 3:
				age1 = 6;
				age2 = 8;
				break;
			case 4:
				age1 = 9;
				age2 = 10;
				break;

			default:
				break;
			}
		}
	};
	private OnWheelChangedListener changedListener1 = new OnWheelChangedListener(){		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
		}		
	};
	
	private ImageView cancleImage;
    public ChooseAgeDialog1(Context context) {
    	this.context=context;
        ad = new AlertDialog.Builder(context).create();
        // The dialog is shown before setContentView so its window exists when the custom layout
        // replaces the default content.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.choose_age_dialog1);
        cancleImage = (ImageView) window.findViewById(R.id.image_XX);             
        titleView=(TextView) window.findViewById(R.id.title);       
        titleView.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.main_back_color));  
        sure=(TextView) window.findViewById(R.id.sure);
        cancle=(TextView) window.findViewById(R.id.cancle);
        sure.setText(positive);
        cancle.setText(negative);
        
        canChoose =(View)window.findViewById(R.id.v_chooseage_cannot);
        age1WheelView = (WheelView)window.findViewById(R.id.wv_chooseage_1);
        
        // Class-level WheelView settings of 40 dp extra item height and 20 sp text, converted to
        // pixels for this screen.
        WheelView.setADDITIONAL_ITEM_HEIGHT(UtilPixelTransfrom.dip2px(context, 40));//dip
        WheelView.setTEXT_SIZE(UtilPixelTransfrom.sp2px(context, 20));//sp
    }
    public void setTitle(int resId){
		titleView.setText(resId);
    }
    public void setTitle(String title){
    	titleView.setText(title);
    }
    /**
     * Replaces the label and the listener; the dialog stays open unless the listener calls
     * dismiss.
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
	 * Takes a lower bound, not a wheel position. It must run after the constructor, because the
	 * wheel view is found there.
	 */
	public void setAge1(int age1) {
		this.age1 = age1;
		this.age1Adapter = new NumericWheelAdapter(0, 4, "%s岁");
		// Five labels, one for each position from 0 to 4 that the scroll listener translates.
		ArrayList<String> itemList = new ArrayList<String>();
		itemList.add("全 部");	
		itemList.add("0～2岁");
		itemList.add("3～5岁");
		itemList.add("6～8岁");
		itemList.add("9～10岁");
		age1Adapter.setItemList(itemList);
		age1WheelView.setAdapter(age1Adapter);
		// Reverse mapping: 0 goes to position 1 when age2 is 2 and to position 0 otherwise; 3, 6
		// and 9 go to 2, 3 and 4. For example, setAge2(2) followed by setAge1(0) selects position
		// 1. Any other bound leaves the wheel position untouched.
		switch (age1) {
		case 0:
			if(age2 == 2){
				age1WheelView.setCurrentItem(1);//默认值
			}else{
				age1WheelView.setCurrentItem(0);//默认值
			}
			break;
		case 3:
			age1WheelView.setCurrentItem(2);//默认值
			break;
		case 6:
			age1WheelView.setCurrentItem(3);//默认值
			break;
		case 9:
			age1WheelView.setCurrentItem(4);//默认值
			break;
		}
		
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
	 * Only stores the value; the wheel is not moved until setAge1 runs.
	 */
	public void setAge2(int age2) {
		this.age2 = age2;
	}
}
