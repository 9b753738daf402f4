/*
 * Shows the WeChat recharge screen with two product lists: coin packs and monthly VIP packs.
 * onActivityCreated builds the views and both adapters, then creates a PayCardController with this
 * fragment and asks it for data. showView takes the loaded CRechargeProductResult and uses the
 * channel at index 2. It feeds that channel's coin and VIP lists into two PayGriedViewAdapter
 * instances, then builds their item views by hand, two per row, inside plain LinearLayout
 * containers.
 */
package com.telrador.sds.client.more.pay;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.pay.CRechargeChannelVO;
import com.telrador.kids.base.vo.client.pay.CRechargeProductResult;
import com.telrador.kids.base.vo.client.pay.CRechargeProductVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.more.adapter.PayGriedViewAdapter;
import com.telrador.sds.client.more.controller.PayCardController;
import com.telrador.sds.client.utils.UtilPixelTransfrom;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: PayWXin.java
 * @Package com.telrador.sds.client.more.pay
 * @Description 现金充值（通过购买现金币vip包月）
 */
public class PayWXin extends KidsFragment{
    private LinearLayout pay_icon_gridview;//现在充值的点卡金额（gridview显示）
    private LinearLayout pay_memeber_gridview;//vip包月的充值金额（gridview显示）
    private PayGriedViewAdapter adapterCorn;//现在充值适配器
    private PayGriedViewAdapter adapterMemeber;//vip包月适配器
    private PayCardController controller;
    private CRechargeProductResult result;
    private List<CRechargeProductVO> baoCoinList;
    private List<CRechargeProductVO> baoMemberList;
    private TextView telephone;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setFragmentView(R.layout.activity_pay_bao);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // All setup runs before super.onActivityCreated, which is called last.
        getTitleBar().setTitleBarLeftText("充值(微信)");
        initView();
        // The request starts only after initView, so the containers and adapters exist before
        // showView can touch them.
        controller = new PayCardController(this);
        controller.getWXinDate();
        getTitleBar().setTitleBarText("充值 (微信)");
        super.onActivityCreated(savedInstanceState);
    }
    private void initView(){
        pay_icon_gridview = (LinearLayout)contentLayout.findViewById(R.id.pay_icon_gridview);
        telephone = (TextView)contentLayout.findViewById(R.id.telephone);
        // Html.fromHtml turns the font tag into a colored span, so only the number shows in that
        // color.
        telephone.setText(Html.fromHtml("3.客服电话：<font color=#fa7040>4000000000</font>"));
        pay_memeber_gridview = (LinearLayout)contentLayout.findViewById(R.id.pay_memeber_gridview);
        // Each adapter is created once; the two get different type values, 5 for coins and 6 for
        // VIP.
        if (adapterCorn == null) {
            adapterCorn = new PayGriedViewAdapter(getActivity());
            adapterCorn.setType(5);
        }
        if (adapterMemeber == null) {
            adapterMemeber = new PayGriedViewAdapter(getActivity());
            adapterMemeber.setType(6);
        }
    }
    public void showView(CRechargeProductResult cRechargeProductResult){
        result = cRechargeProductResult;
        baoCoinList = new ArrayList<CRechargeProductVO>();
        // The channel index 2 is fixed. The channel list must hold at least three entries, or
        // get(2) throws IndexOutOfBoundsException. That element must be a CRechargeChannelVO, or
        // the cast fails.
        baoCoinList = ((CRechargeChannelVO) result.getRechargeChannelList().get(2)).getCoinProductList();
        baoMemberList = new ArrayList<CRechargeProductVO>();
        baoMemberList = ((CRechargeChannelVO) result.getRechargeChannelList().get(2)).getVipProductList();
        // The adapters receive the same coin and VIP lists that were just stored in the fields.
        adapterCorn.setProductList(((CRechargeChannelVO) result.getRechargeChannelList().get(2)).getCoinProductList());
        adapterMemeber.setProductList(((CRechargeChannelVO) result.getRechargeChannelList().get(2)).getVipProductList());
        // The rows below are built by calling getView directly, so they reflect the new lists
        // whether or not any observer is attached.
        adapterCorn.notifyDataSetChanged();
        adapterMemeber.notifyDataSetChanged();

        // Clearing first makes a repeated showView call replace the rows instead of appending a
        // second copy.
        pay_icon_gridview.removeAllViews();
        // Each pass consumes two items, because the loop's i++ and the one at the end both advance
        // i. Example: with 5 items the rows are (0,1), (2,3), then (4, blank), giving three rows.
        for (int i = 0; i < adapterCorn.getCount(); i++) {
            LinearLayout tempLayout = new LinearLayout(mContext);
            tempLayout.setOrientation(LinearLayout.HORIZONTAL);//设置两个item排版
            // A width of 0 with weight 1 splits the leftover width equally between the two cells.
            // The same params object is shared by both cells.
            LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
            // getView is called with a null convertView and a null parent, so it must build a
            // fresh view each time.
            tempLayout.addView(adapterCorn.getView(i, null, null), tempLayoutParams);
            // A fixed spacer of 10dp, converted to pixels, separates the two cells.
            tempLayout.addView(new View(mContext), new LinearLayout.LayoutParams(
                    UtilPixelTransfrom.dip2px(mContext,10), LinearLayout.LayoutParams.FILL_PARENT));//设置间隔，使用空布局
            if((i+1)<adapterCorn.getCount()){
                tempLayout.addView(adapterCorn.getView(i+1, null, null), tempLayoutParams);
            }else {
                // With an odd count, a weighted empty view fills the second slot, so the last item
                // keeps half the width instead of stretching across the row.
                tempLayout.addView(new View(mContext), tempLayoutParams);
            }
            pay_icon_gridview.addView(tempLayout);
            i++;
        }

        pay_memeber_gridview.removeAllViews();
        // The VIP list is laid out the same way: two items per row, with a spacer and a blank
        // filler for an odd count.
        for (int i = 0; i < adapterMemeber.getCount(); i++) {
            LinearLayout tempLayout = new LinearLayout(mContext);
            tempLayout.setOrientation(LinearLayout.HORIZONTAL);//设置两个item排版
            LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
            tempLayout.addView(adapterMemeber.getView(i, null, null), tempLayoutParams);
            tempLayout.addView(new View(mContext), new LinearLayout.LayoutParams(
                    UtilPixelTransfrom.dip2px(mContext,10), LinearLayout.LayoutParams.FILL_PARENT));//设置间隔，使用空布局
            if((i+1)<adapterMemeber.getCount()){
                tempLayout.addView(adapterMemeber.getView(i+1, null, null), tempLayoutParams);
            }else {
                tempLayout.addView(new View(mContext), tempLayoutParams);
            }
            pay_memeber_gridview.addView(tempLayout);
            i++;
        }
    }
}
