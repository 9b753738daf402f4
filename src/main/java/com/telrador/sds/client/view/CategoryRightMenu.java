/*
 * A right-side filter menu inflated from category_right_menu. It exposes four rows and two buttons
 * through getters so the caller can wire them up. Two ages and a rank string sit alongside the
 * views. setRightMenuAgeLable is the only method here that writes the ages into the first row's
 * right text. setAge1, setAge2 and setRank store values without touching any view.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;

public class CategoryRightMenu extends LinearLayout{

	private View rightMenu;
	private RelativeLayout line1Layout;
	private TextView line1Left;
	private TextView line1Right;
	private RelativeLayout line2Layout;
	private TextView line2Left;
	private Checkable line2Right;
	private RelativeLayout line3Layout;
	private LinearLayout line3LayoutItem;
	private TextView line3Left;
	private Checkable line3Right;
	private RelativeLayout line4Layout;
	private TextView line4Left;
	private TextView line4Right;
	private LinearLayout line4LayoutItem;
	private TextView button1;
	private TextView button2;
	
	/**
	 * The defaults 0 and 7 are not written to the label until setRightMenuAgeLable is called.
	 */
	private int age1=0;
	private int age2=7;
	/**
	 * Null until setRank is called. Nothing in this class reads it.
	 */
	private String rank;
	

	

	public CategoryRightMenu(Context context) {
		super(context);
		// When a root is given and the layout is attached to it, inflate returns the root itself.
		// So rightMenu is this view, and the lookups below search its inflated children.
		rightMenu = LayoutInflater.from(context).inflate(R.layout.category_right_menu, this);
		initLayout();
		// The empty listener makes this view clickable, so taps on blank parts of the menu are
		// consumed here instead of reaching views behind it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * This must run after rightMenu is assigned in the constructor, or every lookup would throw a
	 * NullPointerException.
	 */
	private void initLayout(){
		
		line1Layout = (RelativeLayout) rightMenu.findViewById(R.id.rl_categoryrightmenu_layout1);
		line1Left = (TextView) rightMenu.findViewById(R.id.tv_categoryrightmenu_layout1_left);
		line1Right = (TextView) rightMenu.findViewById(R.id.tv_categoryrightmenu_layout1_right);
		line4LayoutItem= (LinearLayout) rightMenu.findViewById(R.id.ll_categoryrightmenu_layout4);
		line4Layout = (RelativeLayout) rightMenu.findViewById(R.id.rl_categoryrightmenu_layout4);
		line4Left = (TextView) rightMenu.findViewById(R.id.tv_categoryrightmenu_layout4_left);
		line4Right = (TextView) rightMenu.findViewById(R.id.tv_categoryrightmenu_layout4_right);
		line2Layout = (RelativeLayout) rightMenu.findViewById(R.id.rl_categoryrightmenu_layout2);
		line2Left = (TextView) rightMenu.findViewById(R.id.tv_categoryrightmenu_layout2);
		// The view behind cb_categoryrightmenu_layout2 must implement Checkable, or this cast
		// throws. The same holds for the layout3 view.
		line2Right = (Checkable) rightMenu.findViewById(R.id.cb_categoryrightmenu_layout2);
		line3LayoutItem = (LinearLayout) rightMenu.findViewById(R.id.ll_categoryrightmenu_layout3);
		line3Layout = (RelativeLayout) rightMenu.findViewById(R.id.rl_categoryrightmenu_layout3);
		line3Left = (TextView) rightMenu.findViewById(R.id.tv_categoryrightmenu_layout3);
		line3Right = (Checkable) rightMenu.findViewById(R.id.cb_categoryrightmenu_layout3);
		button1 = (TextView) rightMenu.findViewById(R.id.tv_categoryrightmenu_button1);
		button2 = (TextView) rightMenu.findViewById(R.id.tv_categoryrightmenu_button2);
	}
	
	/**
	 * The pair (0,10) shows 全部 and is tested before equality. Equal ages such as (3,3) show "3岁",
	 * and any other pair such as (2,5) shows "2~5岁". The ages are stored only after the text is
	 * built.
	 */
	public void setRightMenuAgeLable(int rightage1,int rightage2){
		StringBuffer text = new StringBuffer();
		if (rightage1==0&&rightage2==10) {
			text.append("全部");
		} else if(rightage1==rightage2){
			text.append(rightage1+"岁");
		}else {
			text.append(rightage1+"~");
			text.append(rightage2+"岁");
		}
		age1 = rightage1;
		age2 = rightage2;
		line1Right.setText(text);
	}

	public View getRightMenu() {
		return rightMenu;
	}

	public RelativeLayout getLine1Layout() {
		return line1Layout;
	}

	public TextView getLine1Left() {
		return line1Left;
	}

	public TextView getLine1Right() {
		return line1Right;
	}

	public RelativeLayout getLine2Layout() {
		return line2Layout;
	}

	public TextView getLine2Left() {
		return line2Left;
	}

	public Checkable getLine2Right() {
		return line2Right;
	}

	public LinearLayout getLine3LayoutItem() {
		return line3LayoutItem;
	}

	public RelativeLayout getLine3Layout() {
		return line3Layout;
	}

	public TextView getLine3Left() {
		return line3Left;
	}

	public Checkable getLine3Right() {
		return line3Right;
	}

	public TextView getButton1() {
		return button1;
	}

	public TextView getButton2() {
		return button2;
	}

	public LinearLayout getLine4LayoutItem() {
		return line4LayoutItem;
	}

	public RelativeLayout getLine4Layout() {
		return line4Layout;
	}

	public TextView getLine4Left() {
		return line4Left;
	}

	public TextView getLine4Right() {
		return line4Right;
	}

	public int getAge1() {
		return age1;
	}

	/**
	 * Unlike setRightMenuAgeLable, this leaves line1Right unchanged. The same holds for setAge2.
	 */
	public void setAge1(int age1) {
		this.age1 = age1;
	}

	public int getAge2() {
		return age2;
	}

	public void setAge2(int age2) {
		this.age2 = age2;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}
}
