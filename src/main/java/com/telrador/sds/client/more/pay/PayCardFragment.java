/*
 * Lists the recharge products of the second recharge channel and starts a bank card payment
 * through the UnionPay plugin. onActivityCreated sets the title, creates a PayCardController, asks
 * it for data with getData and sets up the views and two adapters. showView gives channel 1's coin
 * and VIP products to the adapters and lays them out two per row. A tap sends the product id to
 * the controller's getBankPayResult, and cardPay hands an order string to the plugin together with
 * handler.
 */
package com.telrador.sds.client.more.pay;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.upomp.lthj.util.PluginHelper;
import com.telrador.kids.base.vo.client.pay.CRechargeChannelVO;
import com.telrador.kids.base.vo.client.pay.CRechargeProductResult;
import com.telrador.kids.base.vo.client.pay.CRechargeProductVO;
import com.telrador.kids.base.vo.client.pay.CThirdPayParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.more.adapter.PayGriedViewAdapter;
import com.telrador.sds.client.more.controller.PayCardController;
import com.telrador.sds.client.utils.UtilPixelTransfrom;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：银联卡支付
 */
public class PayCardFragment extends KidsFragment {
  private LinearLayout pay_icon_gridview, pay_memeber_gridview;
  private PayCardController controller;
  /**
   * adapterCorn serves coin products (type 3) and adapterMemeber serves VIP products (type 4);
   * they are built once per fragment instance.
   */
  private PayGriedViewAdapter adapterCorn, adapterMemeber;
  private TextView telephone;
  private List<CRechargeProductVO> bankCoinList;
  private List<CRechargeProductVO> bankMemberList;
  /**
   * The product result most recently passed to showView.
   */
  private CRechargeProductResult result;

  /**
   * Shared by both adapters; it reads the product from the clicked view's tag and skips views that
   * have no tag.
   */
  private class ItemClick implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      CRechargeProductVO tempProductVO = (CRechargeProductVO) v.getTag();
      if (tempProductVO != null) {
        CThirdPayParam cThirdPayParam = new CThirdPayParam();
        cThirdPayParam.setRecharge_product_id(tempProductVO.getId());
        // Only the product id is sent; the bank payment request is made by the controller.
        controller.getBankPayResult(cThirdPayParam);

      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the same layout as the Alipay page, so the same view ids are looked up below.
    setFragmentView(R.layout.activity_pay_bao);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getTitleBar().setTitleBarText("充值(银行卡)");
    controller = new PayCardController(this);
    controller.getData();
    initView();
  }

  /**
   * 功能：初始化
   */
  private void initView() {
    telephone = (TextView) contentLayout.findViewById(R.id.telephone);
    telephone.setText(Html.fromHtml("3.客服电话：<font color=#fa7040>4001234567</font>"));


    // The null checks stop the adapters from being rebuilt if initView runs again on this
    // instance.
    if (adapterCorn == null) {
      adapterCorn = new PayGriedViewAdapter(getActivity());
      adapterCorn.setType(3);
      adapterCorn.setItemClick(new ItemClick());
    }
    if (adapterMemeber == null) {
      adapterMemeber = new PayGriedViewAdapter(getActivity());
      adapterMemeber.setType(4);
      adapterMemeber.setItemClick(new ItemClick());
    }

    pay_icon_gridview = (LinearLayout) contentLayout.findViewById(R.id.pay_icon_gridview);
    pay_memeber_gridview = (LinearLayout) contentLayout.findViewById(R.id.pay_memeber_gridview);
  }

  /**
   * 功能：显示支付的界面
   */
  public void showView(CRechargeProductResult cRechargeProductResultC) {
    // Expects the channel list to have at least two entries, because this screen reads index 1 for
    // the bank card channel.
    this.result = cRechargeProductResultC;
    bankCoinList = new ArrayList<CRechargeProductVO>();
    bankCoinList = ((CRechargeChannelVO) result.getRechargeChannelList().get(1)).getCoinProductList();

    bankMemberList = new ArrayList<CRechargeProductVO>();
    bankMemberList = ((CRechargeChannelVO) result.getRechargeChannelList().get(1)).getVipProductList();

    // The adapters get channel 1's coin and VIP lists directly.
    adapterCorn.setProductList(((CRechargeChannelVO) result.getRechargeChannelList()
        .get(1)).getCoinProductList());
    adapterMemeber.setProductList(((CRechargeChannelVO) result.getRechargeChannelList()
        .get(1)).getVipProductList());

    adapterCorn.notifyDataSetChanged();
    adapterMemeber.notifyDataSetChanged();

    // 每行放两个商品
    pay_icon_gridview.removeAllViews();
    // Two products per row with a 10dp spacer between them: 3 products give rows (0,1) and (2,
    // filler). i goes up once inside the body and once in the loop header.
    for (int i = 0; i < adapterCorn.getCount(); i++) {
      LinearLayout tempLayout = new LinearLayout(mContext);
      tempLayout.setOrientation(LinearLayout.HORIZONTAL);
      // Width 0 with weight 1 splits the row evenly between the two cells.
      LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
      tempLayout.addView(adapterCorn.getView(i, null, null), tempLayoutParams);
      tempLayout.addView(new View(mContext), new LinearLayout.LayoutParams(UtilPixelTransfrom.dip2px(mContext, 10), LinearLayout.LayoutParams.MATCH_PARENT));
      i++;
      if (i < adapterCorn.getCount()) {
        tempLayout.addView(adapterCorn.getView(i, null, null), tempLayoutParams);
      } else {
        // The filler keeps a single last item at half the row width.
        tempLayout.addView(new View(mContext), tempLayoutParams);
      }

      pay_icon_gridview.addView(tempLayout);
    }

    // Clearing the container first means a repeated call rebuilds the rows instead of adding more.
    pay_memeber_gridview.removeAllViews();
    for (int i = 0; i < adapterMemeber.getCount(); i++) {
      LinearLayout tempLayout = new LinearLayout(mContext);
      tempLayout.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
      tempLayout.addView(adapterMemeber.getView(i, null, null), tempLayoutParams);
      tempLayout.addView(new View(mContext), new LinearLayout.LayoutParams(UtilPixelTransfrom.dip2px(mContext, 10), LinearLayout.LayoutParams.MATCH_PARENT));

      i++;
      if (i < adapterMemeber.getCount()) {
        tempLayout.addView(adapterMemeber.getView(i, null, null), tempLayoutParams);
      } else {
        tempLayout.addView(new View(mContext), tempLayoutParams);
      }

      pay_memeber_gridview.addView(tempLayout);
    }
  }

  /**
   * Bound to the looper of the thread constructing the fragment and passed to the plugin in
   * cardPay.
   */
  private Handler handler = new Handler() {
  };

  /**
   * Encodes orderInfo with the platform default charset and passes it under key "xml", with
   * action_cmd set to "cmd_pay_plugin"; a null orderInfo throws at getBytes.
   */
  public void cardPay(String orderInfo) {
    Bundle mBundle = new Bundle();
    System.err.println(orderInfo);
    byte[] to_upmop = orderInfo.getBytes();
    mBundle.putByteArray("xml", to_upmop);
    mBundle.putString("action_cmd", "cmd_pay_plugin");
    PluginHelper.LaunchPlugin(getActivity(), handler, mBundle);
  }
}
