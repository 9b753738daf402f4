/*
 * Lists the recharge products of the first recharge channel and starts an Alipay payment for the
 * one the user taps. onActivityCreated looks up the views, builds one adapter for coin products
 * and one for VIP products, then asks a PayCardController to load the products with getBaoData.
 * showView takes a CRechargeProductResult, hands channel 0's two product lists to the adapters and
 * lays their item views out two per row. A tap sends the tapped product's id to the controller's
 * getBaoPayResult. aliPay runs the AliPay SDK call on a background thread and posts the outcome to
 * handler.
 */
package com.telrador.sds.client.more.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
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
 * 功能：支付宝支付页面，充值中心(支付主页面--充值中心)
 */
public class PayBaoFragment extends KidsFragment {
        /**
         * Containers that showView fills row by row: coin products go into pay_icon_gridview and
         * VIP products into pay_memeber_gridview.
         */
        private LinearLayout pay_icon_gridview, pay_memeber_gridview;
        /**
         * adapterCorn serves coin products (type 1) and adapterMemeber serves VIP products (type
         * 2); both are created once in initView and only have their lists replaced later.
         */
        private PayGriedViewAdapter adapterCorn, adapterMemeber;
        private TextView telephone;
        private List<CRechargeProductVO> baoCoinList;
        private List<CRechargeProductVO> baoMemberList;
        /**
         * The product result most recently passed to showView.
         */
        private CRechargeProductResult result;
        /**
         * Created in onActivityCreated with this fragment; it loads the product list and also
         * receives the payment request from ItemClick.
         */
        private PayCardController controller;

        /**
         * One listener shared by both adapters; it finds the product through the clicked view's
         * tag, and a view with no tag is ignored.
         */
        private class ItemClick implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                        CRechargeProductVO tempProductVO = (CRechargeProductVO) v.getTag();
                        if (tempProductVO != null) {
                                CThirdPayParam cThirdPayParam = new CThirdPayParam();
                                cThirdPayParam.setRecharge_product_id(tempProductVO.getId());
                                // Only the product id goes into the payment parameters; the
                                // request itself is made by the controller.
                                controller.getBaoPayResult(cThirdPayParam);
                        }
                }
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // Registers the layout before view creation is handed to the base class.
                setFragmentView(R.layout.activity_pay_bao);//设置布局
                return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
                // showView uses the containers and adapters set here, so they are created before
                // the data request below.
                initView();//设置控件
                controller = new PayCardController(this);
                getTitleBar().setTitleBarText("充值 (支付宝)");//切换成支付宝支付页面，更改标题

                // Loads the product list for this screen.
                controller.getBaoData();//初始化支付产品列表
        }

        private void initView() {
                pay_icon_gridview = (LinearLayout) contentLayout.findViewById(R.id.pay_icon_gridview);
                telephone = (TextView) contentLayout.findViewById(R.id.telephone);
                // Html.fromHtml turns the font tag into a colored span, so only the number is
                // shown in that color.
                telephone.setText(Html.fromHtml("3.客服电话：<font color=#fa7040>4001234567</font>"));

                pay_memeber_gridview = (LinearLayout) contentLayout.findViewById(R.id.pay_memeber_gridview);
                // The null checks keep existing adapters if the view is built again on the same
                // fragment instance, so each adapter is created once per instance.
                if (adapterCorn == null) {
                        adapterCorn = new PayGriedViewAdapter(getActivity());
                        adapterCorn.setType(1);
                        adapterCorn.setItemClick(new ItemClick());//金币商品列表
                }
                if (adapterMemeber == null) {
                        adapterMemeber = new PayGriedViewAdapter(getActivity());
                        adapterMemeber.setType(2);
                        adapterMemeber.setItemClick(new ItemClick());//会员商品列表
                }
        }

        public void showView(CRechargeProductResult cRechargeProductResultC) {
                // Expects the result's channel list to hold at least one entry; this screen always
                // reads channel index 0, while the bank card screen reads index 1.
                this.result = cRechargeProductResultC;//支付产品

                baoCoinList = new ArrayList<CRechargeProductVO>();
                baoCoinList = ((CRechargeChannelVO) result.getRechargeChannelList().get(0)).getCoinProductList();

                baoMemberList = new ArrayList<CRechargeProductVO>();
                baoMemberList = ((CRechargeChannelVO) result.getRechargeChannelList().get(0)).getVipProductList();

                // The adapters get the coin and VIP lists straight from channel 0.
                adapterCorn.setProductList(((CRechargeChannelVO) result.getRechargeChannelList().get(0)).getCoinProductList());
                adapterMemeber.setProductList(((CRechargeChannelVO) result.getRechargeChannelList().get(0)).getVipProductList());

                adapterCorn.notifyDataSetChanged();//提醒适配器改变
                adapterMemeber.notifyDataSetChanged();

                // Old rows are removed first, so calling showView again replaces the rows instead
                // of appending to them.
                pay_icon_gridview.removeAllViews();//显示视图，每行两个商品
                // Each pass builds one row from two products: item i, a 10dp spacer, then item i+1
                // or an empty filler. With 5 products the rows are (0,1), (2,3) and (4, filler).
                for (int i = 0; i < adapterCorn.getCount(); i++) {
                        LinearLayout tempLayout = new LinearLayout(mContext);
                        tempLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // Width 0 with weight 1 makes the two cells split the width left after the
                        // spacer evenly; the same params object is used for both cells.
                        LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        // A null convertView and parent are passed, so each item view is obtained
                        // fresh and placed straight into the row.
                        tempLayout.addView(adapterCorn.getView(i, null, null), tempLayoutParams);
                        tempLayout.addView(new View(mContext), new LinearLayout.LayoutParams(UtilPixelTransfrom.dip2px(mContext, 10), LinearLayout.LayoutParams.MATCH_PARENT));
                        // This second increment, together with the loop's own, moves i forward by
                        // two per row.
                        i++;
                        if (i < adapterCorn.getCount()) {
                                tempLayout.addView(adapterCorn.getView(i, null, null), tempLayoutParams);
                        } else {
                                // The empty filler has the same weight, so a lone last item still
                                // takes only half the row.
                                tempLayout.addView(new View(mContext), tempLayoutParams);
                        }

                        pay_icon_gridview.addView(tempLayout);
                }

                pay_memeber_gridview.removeAllViews();
                // Same two-per-row layout for the VIP products.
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
         * Created when the fragment is constructed and bound to that thread's looper; it is passed
         * to the AliPay SDK and receives the message posted by aliPay.
         */
        private Handler handler = new Handler() {
        };

        /**
         * 功能：支付宝支付--调用第三方支付插件
         *
         * @param orderInfo
         */
        public void aliPay(final String orderInfo) {
                // pay returns the payment outcome as its result, so it is called on a new thread
                // rather than the UI thread.
                new Thread() {
                        public void run() {
                                AliPay alipay = new AliPay(getActivity(), handler);
                                String result = alipay.pay(orderInfo);//根据参数进行支付
                                if (result == null) {
                                        System.out.println("aliPay result is null");
                                } else {
                                        System.out.println(result);
                                }

                                // The outcome string, which can be null, is stored under key
                                // "result" in a message with what = 1001.
                                Message aliMessage = new Message();
                                Bundle data = new Bundle();
                                data.putString("result", result);
                                aliMessage.setData(data);
                                aliMessage.what = 1001;
                                handler.sendMessage(aliMessage);
                        }
                }.start();

        }
}
