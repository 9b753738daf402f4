/*
 * Offers a centered purchase prompt for one album from any Context. When the dialog is created it
 * takes the coin balance from the cached user info and checks it against the album's price scheme.
 * That check decides between a buy layout and a recharge-only layout. A buy tap hands the album id
 * to a controller built with this dialog. Recharge closes the dialog and sends a broadcast whose
 * action is TOPAYMAINFRAGMENT, and success shows a toast, calls the optional listener and cancels.
 */
package com.telrador.sds.client.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CBuyAlbumParam;
import com.telrador.kids.base.vo.client.album.CPriceSchemeVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.more.controller.BuyAlbumController2;

import java.util.List;

public class PayToastDialog2 extends AlertDialog {
	//标题
	private TextView title;
	//消息
	private TextView message;
	//充值
	private TextView to_pay;
	//立即购买
	private TextView sure;
	//去充值
	private TextView enough_pay;
	//取消
	private TextView cancle;
	//叉叉
	private ImageView image_xx;
	
	//充值提醒
	private TextView red_remind;
	//余额充足
	private LinearLayout enough_icon;
	//余额不足
	private RelativeLayout less_icon;
	//用户余额
	private TextView user_icon;
	
	/**
	 * This is the same Context given to the superclass; it is reused for the controller, the
	 * recharge broadcast and the success toast.
	 */
	private Context mContext;

	//用户的余额
	private double userIcon = 0;
	
	//用户信息
	private CUserInfoVO userInfo;
	
	private BuyAlbumController2 controller;
	
	//专辑信息
	private CAlbumInfoVO calbumInfoVO;
	//收费方式
	private CPriceSchemeVO cPriceSchemeVO;
	//多选相关
	private List<CProgramsVO> cProgramsVOs;
	
	private IBuyAlbumCompleteListener buyAlbumCompleteListener;
	
	/**
	 * The price scheme and program list are copied out of the album once, so a null album throws
	 * here.
	 */
	public PayToastDialog2(Context context, CAlbumInfoVO calbumInfoVO) {
		super(context);
		this.mContext = context;
		this.calbumInfoVO = calbumInfoVO;
		cPriceSchemeVO = calbumInfoVO.getPriceSchemeVO();
		cProgramsVOs = calbumInfoVO.getProgramsList();
		setProperty();
	}
	
	/**
	 * Only the album and the price scheme are replaced, and the program list keeps its old value.
	 * Because the text and layout are set up in onCreate on first show, calling this afterwards
	 * changes only the album id sent by the next buy tap.
	 */
	public void setAlbumInfo(CAlbumInfoVO calbumInfoVO) {
		this.calbumInfoVO = calbumInfoVO;
		cPriceSchemeVO = calbumInfoVO.getPriceSchemeVO();
	}
	
	public List<CProgramsVO> getcProgramsVOs() {
		return cProgramsVOs;
	}

	/**
	 * None of the album fields are set, so the buy layout stays hidden unless setAlbumInfo runs
	 * before the first show.
	 */
	public PayToastDialog2(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
		setProperty();
	}

	public PayToastDialog2(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		setProperty();
	}

	public PayToastDialog2(Context context) {
		super(context);
		this.mContext = context;
		setProperty();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are bound before initView, which sets their visibility through
		// getDialogMessage.
		setContentView(R.layout.dialog_buy);
		title = (TextView) findViewById(R.id.title);
		image_xx = (ImageView) findViewById(R.id.image_XX);
		message = (TextView) findViewById(R.id.message);
		red_remind = (TextView) findViewById(R.id.red_remind);
		to_pay = (TextView) findViewById(R.id.to_pay);
		sure = (TextView) findViewById(R.id.sure);
		enough_pay = (TextView) findViewById(R.id.enough_pay);
		enough_icon = (LinearLayout) findViewById(R.id.enough_icon);
		less_icon = (RelativeLayout) findViewById(R.id.less_icon);
		user_icon = (TextView) findViewById(R.id.user_icon);
		initView();
		initClickView();
		// Touching outside the window cancels the dialog rather than just dismissing it.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Only the close icon, buy button and the two recharge entries get the listener.
	 */
	private void initClickView() {
		Click click = new Click();
		image_xx.setOnClickListener(click);
		sure.setOnClickListener(click);
		enough_pay.setOnClickListener(click);
		less_icon.setOnClickListener(click);
	}
	
	private void initView() {
		// This line goes first because it refreshes userIcon, which the balance text on the next
		// line reads.
		message.setText(Html.fromHtml(getDialogMessage()));
		user_icon.setText(Html.fromHtml("您当前拥有<font color=#ff0000>"+ userIcon +"</font>金币"));
		sure.setText("立即购买");
		enough_pay.setText("去充值");
	}
	
    /**
	 * 跳出支付界面
	 */
	public void toPay() {
		this.dismiss();
		// The dialog does not open the payment screen itself; whichever receiver is registered for
		// this action handles the broadcast.
		Intent intent = new Intent("TOPAYMAINFRAGMENT");
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * 设置dialog的属性
	 */
	private void setProperty(){
		// The window is centered with no offset, and the constructors call this before show.
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}
	
	private class Click implements View.OnClickListener {

		private StringBuffer ids;
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.sure:
				toBuy();
				break;
			case R.id.image_XX:
				dismiss();
				break;
			case R.id.cancle:
				dismiss();
				break;	
			case R.id.less_icon:
				toPay();
				break;
			case R.id.enough_pay:
				toPay();
				break;
			default:
				break;
			}
		}
		
		private void toBuy(){
			// Each tap builds a fresh controller around this dialog and sends only the album id
			// and entrance 1.
			controller = new BuyAlbumController2(mContext, PayToastDialog2.this);
			CBuyAlbumParam param = new CBuyAlbumParam();
			param.setAlbum_id(calbumInfoVO.getAlbum_id());
			param.setEntrance(1);
			controller.sendByDate(param);
		}
		
		
	}
	
	/**
	 * 拼接CPriceSchemeVO的收费信息
	 */
	private String getDialogMessage() {
		StringBuffer buffer = new StringBuffer();
		// A missing result or user record is skipped, leaving the balance as it was.
		if(StaticConstant.getUserInfoResult() != null && StaticConstant.getUserInfoResult().getUserInfo() != null) {
			userIcon = StaticConstant.getUserInfoResult().getUserInfo().getCoin();
		}
		if(cPriceSchemeVO != null) {
			// Example: balance 20 with album price 15 and programs price 25 takes the recharge
			// layout because 25 > 20. A balance of 25 shows the buy button, since equal amounts
			// pass the strict test.
			buffer.append("本专辑为收费专辑.价格<font color=#ff0000>" + cPriceSchemeVO.getAlbum_price() + "</font>金币");
			//用户余额不足时提醒充值
			if(cPriceSchemeVO.getAlbum_price() > userIcon
					||cPriceSchemeVO.getPrograms_price() > userIcon) {
				red_remind.setVisibility(View.VISIBLE);
				//余额不足的提醒显示
				less_icon.setVisibility(View.VISIBLE);
				enough_icon.setVisibility(View.GONE);
				//充值入口显示
				to_pay.setVisibility(View.VISIBLE);
				//立即购买隐藏
				sure.setVisibility(View.GONE);
				//充值入口隐藏
				enough_pay.setVisibility(View.GONE);
			} else {
				//用户余额大于专辑价格
				red_remind.setVisibility(View.GONE);
				//余额不足的提醒隐藏
				less_icon.setVisibility(View.GONE);
				enough_icon.setVisibility(View.VISIBLE);
				//充值入口隐藏
				to_pay.setVisibility(View.GONE);
				//立即购买显示
				sure.setVisibility(View.VISIBLE);
				//充值入口显示
				enough_pay.setVisibility(View.VISIBLE);
			}
		} else { 
			//免费专辑的话出现金额不足。全部出现
			red_remind.setVisibility(View.VISIBLE);
			//余额不足的提醒显示
			less_icon.setVisibility(View.VISIBLE);
			enough_icon.setVisibility(View.GONE);
			//充值入口显示
			to_pay.setVisibility(View.VISIBLE);
			//立即购买隐藏
			sure.setVisibility(View.GONE);
			//充值入口隐藏
			enough_pay.setVisibility(View.GONE);
			buffer.append("本专辑为收费专辑.价格<font color=#ff0000>" + 5.0 + "</font>金币");
		}
		return buffer.toString();
	}

	public void onSuccess() {
		// The toast comes first, then the completion listener while the dialog is still visible,
		// and the final cancel closes the dialog and fires any cancel listener.
		MyToast myToast = new MyToast(mContext);
		myToast.setText("购买成功！");
		myToast.show();
		if(buyAlbumCompleteListener != null) {
			buyAlbumCompleteListener.onSuccess();
		}
		cancel();
	}
	
	public void onFailure(String result) {
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	public void setBuyAlbumCompleteListener(
			IBuyAlbumCompleteListener buyAlbumCompleteListener) {
		// Optional; when it is null, a successful purchase only toasts and closes the dialog.
		this.buyAlbumCompleteListener = buyAlbumCompleteListener;
	}

	/**
	 * 购买完成时的callback
	 *
	 */
	public interface IBuyAlbumCompleteListener {
		void onSuccess();
	}
}
