/*
 * Wraps a caller-supplied layout holding a radio group and five numbered radio buttons, and
 * exposes selection by position (1 to 5), reading of the checked ID and clearing.
 */
package com.telrador.sds.client.play.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrador.sds.client.R;

public class RadioButtonView extends LinearLayout {
	
	private RadioGroup radioGroup;
	
	private RadioButton radioButton1,radioButton2,radioButton3,radioButton4,radioButton5;
	
	private View radioButtonView;
	
	private Context activity;
	
	private int layout;
	
	/**
	 * The layout passed in must contain the radio group and all five button IDs looked up in
	 * initLayout, or those fields stay null.
	 */
	public RadioButtonView(Context activity,int Layout){
		
		super(activity);
		
		this.activity = activity;
		
		this.layout=Layout;
		
		initLayout();
		
	}
	
	private void initLayout(){
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		radioButtonView = inflater.inflate(layout, this);
		
		radioGroup = (RadioGroup) radioButtonView.findViewById(R.id.rg_play_dialog_shut_down_radio_group);
		radioButton1 = (RadioButton) radioButtonView.findViewById(R.id.rb_play_dialog_shut_down_radio_button1);
		radioButton2 = (RadioButton) radioButtonView.findViewById(R.id.rb_play_dialog_shut_down_radio_button2);
		radioButton3 = (RadioButton) radioButtonView.findViewById(R.id.rb_play_dialog_shut_down_radio_button3);
		radioButton4 = (RadioButton) radioButtonView.findViewById(R.id.rb_play_dialog_shut_down_radio_button4);
		radioButton5 = (RadioButton) radioButtonView.findViewById(R.id.rb_play_dialog_shut_down_radio_button5);
		
	}
	
	/**
	 * Returns the checked button's view ID, not its 1-to-5 position; RadioGroup gives -1 when
	 * nothing is checked.
	 */
	public int getRadioButtonID(){
		
		int selectID = radioGroup.getCheckedRadioButtonId();
		
		return selectID;
		
	}
	
	public void setChecked(int ID){
		
		// Positions outside 1 to 5 fall through the switch and leave the selection unchanged.
		switch(ID){
		case 1:
			radioButton1.setChecked(true);
			break;
		case 2:
			radioButton2.setChecked(true);
			break;
		case 3:
			radioButton3.setChecked(true);
			break;
		case 4:
			radioButton4.setChecked(true);
			break;
		case 5:
			radioButton5.setChecked(true);
			break;
		}
		
	}
	
	public void clearCheck(){
		
		radioGroup.clearCheck();
		
	}

}
