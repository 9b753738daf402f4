/*
 * Recharge form for a story card: the user enters a card number and password and taps the confirm
 * area. If both fields are non-empty, they are put into a CCardConversionParam and passed to
 * PayFatherController.getDate; otherwise a toast asks for both. The controller and views are set
 * up before super.onActivityCreated is called.
 */
package com.telrador.sds.client.more.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telrador.kids.base.vo.client.pay.CCardConversionParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.more.controller.PayFatherController;
import com.telrador.sds.client.utils.StrUtil;

/**
 * 功能：充值中心，奶爸故事卡充值界面(支付主页面--充值中心)
 */
public class PayFatherragment extends KidsFragment {
  private EditText cardEdit, passwordEdit;
  private RelativeLayout sure;
  private PayFatherController controller;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setFragmentView(R.layout.activity_pay_father);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The controller is built with this fragment before the click handler that uses it is
    // attached.
    controller = new PayFatherController(this);
    getTitleBar().setTitleBarText("充值 (奶爸故事卡 )");
    initView();
    initClickView();
    super.onActivityCreated(savedInstanceState);
  }

  private void initView() {
    // The views are found through mContext.findViewById, which searches the activity's view tree
    // rather than contentLayout.
    cardEdit = (EditText) mContext.findViewById(R.id.cardEdit);
    passwordEdit = (EditText) mContext.findViewById(R.id.passwordEdit);
    sure = (RelativeLayout) mContext.findViewById(R.id.sure);
  }

  private void initClickView() {
    sure.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        String editCard = cardEdit.getText().toString();
        String passwordCard = passwordEdit.getText().toString();
        // Both fields must be non-empty as judged by StrUtil.isEmpty; if either is empty, nothing
        // is sent.
        if (StrUtil.isEmpty(editCard) == false && StrUtil.isEmpty(passwordCard) == false) {
          CCardConversionParam cCardConversionParam = new CCardConversionParam();
          cCardConversionParam.setCard_no(editCard);
          cCardConversionParam.setPassword(passwordCard);
          // The card number and password go to the controller as typed.
          controller.getDate(cCardConversionParam);
        } else {
          showToast("卡号，密码不能为空");
        }

      }

    });
  }
}
