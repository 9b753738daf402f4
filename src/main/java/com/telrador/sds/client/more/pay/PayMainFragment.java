/*
 * Recharge hub: it shows the account nickname, coin balance and membership state taken from
 * StaticConstant's user info, and routes taps to the payment screens. Taps on Alipay, bank card
 * and PayWXin go through mStartFragment, which opens the screen only when the user's phone is
 * bound and otherwise shows a reminder dialog. The story card entry and the account header open
 * their screens directly.
 */
package com.telrador.sds.client.more.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.user.fragment.BindPhoneFragment;
import com.telrador.sds.client.user.fragment.MineTankFragment;
import com.telrador.sds.client.view.ReminderDialog;

/**
 * 功能：充值主界面
 */
public class PayMainFragment extends KidsFragment {
  private RelativeLayout rl_payment_main_payview;
  /**
   * The four payment entries; all share one PayMainClick listener.
   */
  private LinearLayout payment_main_pre_paid_zhifubao, payment_main_pre_paid_card, payment_main_pre_paid_phone, payment_main_pre_paid_Dady;
  private TextView userNumber, coin, member;
  private ImageView pay_main_arrow;
  private ReminderDialog dialog;

  private class PayMainClick implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      // Routes by view id; ids not listed fall to default and do nothing.
      switch (v.getId()) {
        // The account header opens MineTankFragment without any phone check.
        case R.id.rl_payment_main_payview:
          mStartMyTank();
          break;
        case R.id.payment_main_pre_paid_zhifubao://支付宝支付
          mStartFragment(PayBaoFragment.class);
          break;
        case R.id.payment_main_pre_paid_card://银联卡支付
          mStartFragment(PayCardFragment.class);
          break;
        // This entry opens PayWXin, and like the two above it goes through the phone binding
        // check.
        case R.id.payment_main_pre_paid_phone://微信支付
        	mStartFragment(PayWXin.class);
          break;
        // Story card recharge skips the phone binding check.
        case R.id.payment_main_pre_paid_Dady://奶爸故事卡支付
          mStartDady();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setFragmentView(R.layout.activity_pay_main);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getTitleBar().setTitleBarText("充值中心");
    initView();//初始化界面
    initClickView();//界面点击事件
  }

  /**
   * 查找控件
   */
  private void initView() {
    rl_payment_main_payview = (RelativeLayout) mContext.findViewById(R.id.rl_payment_main_payview);
    pay_main_arrow = (ImageView) mContext.findViewById(R.id.pay_main_arrow);
    payment_main_pre_paid_zhifubao = (LinearLayout) mContext.findViewById(R.id.payment_main_pre_paid_zhifubao);
    payment_main_pre_paid_card = (LinearLayout) mContext.findViewById(R.id.payment_main_pre_paid_card);
    payment_main_pre_paid_phone = (LinearLayout) mContext.findViewById(R.id.payment_main_pre_paid_phone);
    payment_main_pre_paid_Dady = (LinearLayout) mContext.findViewById(R.id.payment_main_pre_paid_Dady);
    userNumber = (TextView) mContext.findViewById(R.id.tv_payment_main_payview_account);
    coin = (TextView) mContext.findViewById(R.id.tv_payment_main_payview_ktgold);
    member = (TextView) mContext.findViewById(R.id.tv_payment_main_payview_integral);

    // If user info is missing, the three labels keep whatever text the layout gives them.
    if (StaticConstant.getUserInfoResult() != null && StaticConstant.getUserInfoResult().getUserInfo() != null) {
      userNumber.setText("账户：" + StaticConstant.getUserInfoResult().getUserInfo().getNickname());
      coin.setText(String.valueOf("金币：" + StaticConstant.getUserInfoResult().getUserInfo().getCoin()));
      // No end date and no start date gives the "open membership" prompt. No end date but a start
      // date gives the expired message. Otherwise the end date is shown.
      if (StaticConstant.getUserInfoResult().getUserInfo().getVip_end_date() == null) {
        if (StaticConstant.getUserInfoResult().getUserInfo().getVip_start_date() == null) {
          member.setText("会员：开通会员");
        } else {
          member.setText("会员： 您的会员已到期");
        }
      } else {
        member.setText("会员：" + StaticConstant.getUserInfoResult().getUserInfo().getVip_end_date());
      }

    }

  }

  /**
   * 添加点击事件监听
   */
  private void initClickView() {
    PayMainClick clickListener = new PayMainClick();
    payment_main_pre_paid_zhifubao.setOnClickListener(clickListener);
    payment_main_pre_paid_card.setOnClickListener(clickListener);
    payment_main_pre_paid_phone.setOnClickListener(clickListener);
    payment_main_pre_paid_Dady.setOnClickListener(clickListener);
    rl_payment_main_payview.setOnClickListener(clickListener);
  }

  /**
   * 判断手机是否绑定
   * 1:已经绑定 0:没有绑定
   */
  public void mStartFragment(Class fragment) {
    // Does nothing when user info is missing. phone_aulit 1 opens the requested fragment, 0 shows
    // the binding reminder, and any other value does nothing.
    if (StaticConstant.getUserInfoResult() != null && StaticConstant.getUserInfoResult().getUserInfo() != null) {
      if (StaticConstant.getUserInfoResult().getUserInfo().getPhone_aulit() == 1) {
        ((MainActivity) getActivity()).mShowFragment(fragment, true, null);
      }
      if (StaticConstant.getUserInfoResult().getUserInfo().getPhone_aulit() == 0) {
        showRemindDialog();
      }
    }


  }
  
  /**
   * mStartWXin, mStartTwo and mStartOne open their screens directly, without the binding check
   * that mStartFragment applies.
   */
  public void mStartWXin(){
	  ((MainActivity) getActivity()).mShowFragment(PayWXin.class, true, null);
  }
  
  public void mStartTwo(){
	  ((MainActivity) getActivity()).mShowFragment(PayCardFragment.class, true, null);

  }
  
  public void mStartOne(){
	  ((MainActivity) getActivity()).mShowFragment(PayBaoFragment.class, true, null);

  }

  /**
   * Builds the reminder dialog: confirm dismisses it and opens BindPhoneFragment, and cancel only
   * dismisses it.
   */
  private void showRemindDialog() {
    dialog = new ReminderDialog(getActivity());
    dialog.setTitle("温馨提示");
    dialog.setMessage("为了您的账户安全，充值前请先绑定手机");
    dialog.setImageXX();

    dialog.setPositiveButton("确定", new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // The dialog is dismissed before navigating to the phone binding page.
        dialog.dismiss();
        ((MainActivity) getActivity()).mShowFragment(BindPhoneFragment.class, true, null);//跳转到绑定手机页面
      }

    });
    dialog.setNegativeButton("取消", new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        dialog.dismiss();
      }

    });
  }

  /**
   * Opens the account page.
   */
  public void mStartMyTank() {
    ((MainActivity) getActivity()).mShowFragment(MineTankFragment.class, true, null);
  }

  /**
   * Opens the story card recharge form.
   */
  public void mStartDady() {
    ((MainActivity) getActivity()).mShowFragment(PayFatherragment.class, true, null);
  }

  /**
   * Opens PayPhoneFragment directly.
   */
  public void mStartPhone() {
    ((MainActivity) getActivity()).mShowFragment(PayPhoneFragment.class, true, null);
  }

  /**
   * Opens the bank card screen directly, like mStartTwo.
   */
  public void mStatrCard() {
    ((MainActivity) getActivity()).mShowFragment(PayCardFragment.class, true, null);
  }
}
