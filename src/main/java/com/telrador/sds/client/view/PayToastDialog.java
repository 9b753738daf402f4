/*
 * Shows a centered purchase prompt for one album on top of the calling fragment's activity. On
 * first creation it reads the coin balance from the cached user info and compares it with the
 * album's price scheme. The result is either a purchase layout with buy and recharge buttons or a
 * shortfall layout that offers only recharge. Buying passes the album id to a controller that is
 * given this dialog. onSuccess then toasts, notifies the optional listener and cancels, while
 * recharging dismisses the dialog and opens the payment fragment in MainActivity.
 */
package com.telrador.sds.client.view;

import android.app.AlertDialog;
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
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.more.controller.BuyAlbumController;
import com.telrador.sds.client.more.pay.PayMainFragment;

import java.util.List;

public class PayToastDialog extends AlertDialog {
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
	//title区域
	private RelativeLayout title_pay;
	
	//充值提醒
	private TextView red_remind;
	//余额充足
	private LinearLayout enough_icon;
	//余额不足
	private RelativeLayout less_icon;
	//用户余额
	private TextView user_icon;
	
	private KidsFragment kidsFragment;

	//用户的余额
	private double userIcon = 0;
	
	//用户信息
	private CUserInfoVO userInfo;
	
	private BuyAlbumController controller;
	
	//专辑信息
	private CAlbumInfoVO calbumInfoVO;
	//收费方式
	private CPriceSchemeVO cPriceSchemeVO;
	//多选相关
	private List<CProgramsVO> cProgramsVOs;
	
	private IBuyAlbumCompleteListener buyAlbumCompleteListener;
	
	/**
	 * The price scheme and program list are read once from the album here, so the album must not
	 * be null.
	 */
	public PayToastDialog(KidsFragment kidsFragment, CAlbumInfoVO calbumInfoVO) {
		super(kidsFragment.getActivity());
		this.kidsFragment = kidsFragment;
		this.calbumInfoVO = calbumInfoVO;
		cPriceSchemeVO = calbumInfoVO.getPriceSchemeVO();
		cProgramsVOs = calbumInfoVO.getProgramsList();
		setProperty();
	}
	
	/**
	 * Updates the album used by later buy taps and the price scheme, but keeps the earlier program
	 * list. The message and layout are built in onCreate, which runs once on first show, so a
	 * change made after that does not reach the screen.
	 */
	public void setAlbumInfo(CAlbumInfoVO calbumInfoVO) {
		this.calbumInfoVO = calbumInfoVO;
		cPriceSchemeVO = calbumInfoVO.getPriceSchemeVO();
	}
	
	public List<CProgramsVO> getcProgramsVOs() {
		return cProgramsVOs;
	}

	/**
	 * Album, price scheme and program list stay null, so without setAlbumInfo before the first
	 * show the dialog always takes the shortfall layout.
	 */
	public PayToastDialog(KidsFragment kidsFragment, boolean cancelable, OnCancelListener cancelListener) {
		super(kidsFragment.getActivity(), cancelable, cancelListener);
		this.kidsFragment = kidsFragment;
		setProperty();
	}

	public PayToastDialog(KidsFragment kidsFragment, int theme) {
		super(kidsFragment.getActivity(), theme);
		this.kidsFragment = kidsFragment;
		setProperty();
	}

	public PayToastDialog(KidsFragment kidsFragment) {
		super(kidsFragment.getActivity());
		this.kidsFragment = kidsFragment;
		setProperty();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view is looked up before initView because getDialogMessage changes their
		// visibility.
		setContentView(R.layout.dialog_buy);
		title = (TextView) findViewById(R.id.title);
		title_pay = (RelativeLayout) findViewById(R.id.title_pay);
		title_pay.setBackgroundColor(getContext().getResources().getColor(R.color.main_back_color));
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
		// A tap outside the window cancels the dialog, which also runs any cancel listener passed
		// to the cancelable constructor.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * One listener dispatches on view id, and the two recharge entries, less_icon and enough_pay,
	 * both lead to toPay.
	 */
	private void initClickView() {
		Click click = new Click();
		image_xx.setOnClickListener(click);
		sure.setOnClickListener(click);
		enough_pay.setOnClickListener(click);
		less_icon.setOnClickListener(click);
	}
	
	private void initView() {
		// This must come before the balance line because getDialogMessage refreshes userIcon; in
		// the other order the line would show the previous value, 0 on first creation.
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
		// The cast requires the fragment to be hosted by MainActivity, otherwise it throws
		// ClassCastException.
		MainActivity activity = (MainActivity) kidsFragment.getActivity();
		activity.mShowFragment(PayMainFragment.class, true, null);
		
	}
	
	/**
	 * 设置dialog的属性
	 */
	private void setProperty(){
		// Zero offsets with CENTER gravity put the window in the middle of the screen.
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
			// A new controller is created on every tap and handed this dialog; a null album here
			// throws NullPointerException.
			controller = new BuyAlbumController(kidsFragment, PayToastDialog.this);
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
		// Both levels are checked so that a missing result or user record leaves the balance
		// unchanged instead of throwing.
		if(StaticConstant.getUserInfoResult() != null && StaticConstant.getUserInfoResult().getUserInfo() != null) {
			userIcon = StaticConstant.getUserInfoResult().getUserInfo().getCoin();
		}
		if(cPriceSchemeVO != null) {
			// Example: album price 10, programs price 3 and balance 8 give 10 > 8, so the
			// shortfall layout is shown; a balance of 12 passes both tests and shows the buy
			// button. The comparisons are strict, so a balance equal to the price counts as
			// enough.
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

	/**
	 * The completion listener runs while the dialog is still showing. cancel is used rather than
	 * dismiss, so a cancel listener also fires.
	 */
	public void onSuccess() {
		kidsFragment.showToast("购买成功！");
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
		// Optional; when it is null, onSuccess only toasts and closes.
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
