/*
 * Adapts a list of recharge products to grid cells, showing each product's price and description.
 * The list comes from setProductList and an optional shared click listener from setItemClick.
 * getView fills each cell, stores the holder under a keyed tag and the product under the plain
 * tag, and attaches the listener, so a click handler can read the product from the clicked view.
 * With no list set, getCount reports zero cells.
 */
package com.telrador.sds.client.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.pay.CRechargeProductVO;
import com.telrador.sds.client.R;

import java.util.List;

public class PayGriedViewAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context context;
    private List<CRechargeProductVO> productList;
    private int type;
    private int selectIndex;
    private View.OnClickListener itemClick;

    public PayGriedViewAdapter(Context context){
        this.context=context;
        inflater = LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing until setProductList is called.
        return productList==null? 0 :productList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the product; a click handler gets the product from the
        // cell's tag instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            // On a new cell the holder is stored under the R.id.ll_payment_ktgold key, and reuse
            // reads it back from the same key, leaving the plain tag free for the product.
            convertView= inflater.inflate(R.layout.payment_gridview_item_ktgold, null);
            viewHolder.ll_payment_ktgold=(RelativeLayout) convertView.findViewById(R.id.ll_payment_ktgold);
            viewHolder.tv_payment_ktgold_number=(TextView) convertView.findViewById(R.id.tv_payment_ktgold_number);
            viewHolder.tv_payment_ktgold_product=(TextView) convertView.findViewById(R.id.tv_payment_ktgold_product);
            convertView.setTag(R.id.ll_payment_ktgold, viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag(R.id.ll_payment_ktgold);
        }
        if(productList!=null){
            // The price is followed by a line break and the unit, so a price of 30 shows as 30
            // with 元 on the line below.
            viewHolder.tv_payment_ktgold_number.setText(productList.get(position).getPrice()+"\n元");
            viewHolder.tv_payment_ktgold_product.setText(productList.get(position).getDescrible());
            // Both texts get the same fixed color on every row, so no cell is styled as selected
            // here.
            viewHolder.tv_payment_ktgold_number.setTextColor(0xFFFC8F1A);
            viewHolder.tv_payment_ktgold_product.setTextColor(0xFFFC8F1A);
        }
        // The ViewHolder is kept under a keyed tag, so the plain tag here holds the product,
        // not a holder.
        convertView.setTag(productList.get(position));
        // One listener instance serves every cell; it tells cells apart only through the product
        // placed on the plain view tag above.
        convertView.setOnClickListener(itemClick);
        return convertView;
    }
    static class ViewHolder{
        TextView tv_payment_ktgold_number;
        TextView tv_payment_ktgold_product;
        RelativeLayout ll_payment_ktgold;

    }
    public void setType(int type){
        this.type=type;
    }
    public void setPosition(int position){
        this.selectIndex=position;
    }
    /**
     * Returns the same list as getProductList.
     */
    public List<CRechargeProductVO> getCoinProductList() {
        return productList;
    }
    public List<CRechargeProductVO> getProductList() {
        return productList;
    }
    public void setProductList(List<CRechargeProductVO> productList) {
        this.productList = productList;
    }
    public View.OnClickListener getItemClick() {
        return itemClick;
    }
    public void setItemClick(View.OnClickListener itemClick) {
        this.itemClick = itemClick;
    }

}
