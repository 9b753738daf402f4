/*
 * Collects a recharge card number and password and checks that both are filled in; a complete
 * entry only shows a toast, and no request is sent. The views are looked up in onActivityCreated
 * from contentLayout, after the base fragment's setup has run.
 */
package com.telrador.sds.client.more.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.utils.StrUtil;

/**
 * @Description 手机充值卡支付: entry of the card number and password after PayPhoneFragment. There
 * is no phone-card payment channel, so a complete entry is answered with "not available" and no
 * coins are added.
 */
public class PhoneBuyFragmengt extends KidsFragment {

    private EditText card_number;
    private EditText card_password;
    private View ok_handle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout id is set before delegating to the base onCreateView, and the view that call
        // returns is the one this fragment shows.
        setFragmentView(R.layout.activity_pay_phone_buy);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getTitleBar().setTitleBarText("充 值  (手机充值卡 )");
        card_number = (EditText) contentLayout.findViewById(R.id.pay_phone_buy_card_number);
        card_password = (EditText) contentLayout.findViewById(R.id.pay_phone_buy_card_password);
        ok_handle = contentLayout.findViewById(R.id.pay_phone_buy_ok);
        ok_handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty trims, so a card number made only of spaces counts as missing. The
                // number is checked first, so each tap shows only one prompt.
                if (StrUtil.isEmpty(card_number.getText().toString())) {
                    showToast("请输入充值卡卡号");
                } else if (StrUtil.isEmpty(card_password.getText().toString())) {
                    showToast("请输入充值卡密码");
                } else {
                    showToast("手机充值卡支付暂不可用");
                }
            }
        });
    }
}
