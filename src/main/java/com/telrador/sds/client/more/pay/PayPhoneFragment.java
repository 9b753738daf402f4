/*
 * Shows the phone-card recharge screen. onCreateView hands the layout to the KidsFragment base.
 * onActivityCreated then sets the title, looks up views, wires the listeners and loads one scaled
 * carrier image. Tapping a carrier box shows only that carrier's check mark, and tapping an amount
 * cell tells the grid adapter which cell is chosen. The bottom button opens PhoneBuyFragmengt
 * through MainActivity, passing null as the third argument.
 */
package com.telrador.sds.client.more.pay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.more.adapter.PhoneGriedViewAdapter;

/**
 * @Title: PayPhoneFragment.java
 * @Package com.telrador.sds.client.more.pay
 * @Description android手机点卡充值界面
 */
public class PayPhoneFragment extends KidsFragment {

    private RelativeLayout next_handle;//底部的充值操作按钮
    private GridView pay_icon_gridview;//手机点卡的点卡金额（gridview显示）
    private RelativeLayout chinamobile,chinatelecom,chinaunicom; //中国移动、中国联通、中国电信选择框
    private ImageView pay_chinamobile,pay_chinaunicom,pay_chinatelecom;//三种运行商的资源
    private ImageView mobile_xuanzhong,unicom_xuanzhong,telecom_xuanzhong;//当前选择运营
    private PhoneGriedViewAdapter phoneGriedViewAdapter;
    private int pic_width,pic_height;
    private LinearLayout.LayoutParams imageLayoutParams;//图片的父layout参数
    private RelativeLayout layout_chinamobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout id is registered before the base onCreateView call, which returns the
        // fragment's view.
        setFragmentView(R.layout.activity_pay_phone);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
        getTitleBar().setTitleBarText("充 值  (手机充值卡 )");
        // Order matters: initView fills the fields that initClickView and setImageResource
        // dereference, so calling either one first would throw a NullPointerException.
        initView();
        initClickView();
        setImageResource();
    }
    private void initView(){
        // Views are looked up through mContext rather than the fragment's own view, so the layout
        // must already be attached; running from onActivityCreated provides that.
        pay_icon_gridview = (GridView)mContext.findViewById(R.id.pay_phone_gridview);
        pay_chinamobile = (ImageView)mContext.findViewById(R.id.pay_chinamobile);
        pay_chinaunicom = (ImageView)mContext.findViewById(R.id.pay_chinaunicom);
        pay_chinatelecom = (ImageView)mContext.findViewById(R.id.pay_chinatelecom);
        chinamobile = (RelativeLayout)mContext.findViewById(R.id.chinamobile);
        chinatelecom = (RelativeLayout)mContext.findViewById(R.id.chinatelecom);
        chinaunicom = (RelativeLayout)mContext.findViewById(R.id.chinaunicom);
        mobile_xuanzhong = (ImageView)mContext.findViewById(R.id.mobile_xuanzhong);
        unicom_xuanzhong = (ImageView)mContext.findViewById(R.id.unicom_xuanzhong);
        telecom_xuanzhong = (ImageView)mContext.findViewById(R.id.telecom_xuanzhong);
        next_handle = (RelativeLayout)mContext.findViewById(R.id.next_handle);
    }
    private void setImageResource(){
        // Only the mobile carrier image is replaced here; the other two keep the drawables from
        // the layout. The two zero arguments have no effect because setImageSize overwrites them.
        pay_chinamobile.setImageBitmap(setImageSize(0, 0, R.drawable.pay_chinamobile));
    }
    private void initClickView(){
        ImageClick listener = new ImageClick();
        chinamobile.setOnClickListener(listener);
        chinatelecom.setOnClickListener(listener);
        chinaunicom.setOnClickListener(listener);  
        next_handle.setOnClickListener(listener);   
        // The adapter is created once and reused if the view is built again, so its selection
        // survives recreation of the views.
        if (phoneGriedViewAdapter == null) {
            phoneGriedViewAdapter = new PhoneGriedViewAdapter(getActivity());
        }
        pay_icon_gridview.setAdapter(phoneGriedViewAdapter);
        pay_icon_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter receives position + 1, so a tap on the first cell (position 0)
                // passes 1. notifyDataSetChanged then redraws the cells so the new choice shows.
                phoneGriedViewAdapter.setPosition(position + 1);
                phoneGriedViewAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * One listener instance serves four views and tells them apart by view id. Each carrier case
     * leaves exactly one check mark VISIBLE and sets the others to GONE, which also removes them
     * from layout.
     */
    class ImageClick implements View.OnClickListener{

        public void onClick(View v) {
            switch(v.getId()){
                case R.id.chinamobile:
                    mobile_xuanzhong.setVisibility(View.VISIBLE);
                    unicom_xuanzhong.setVisibility(View.GONE);
                    telecom_xuanzhong.setVisibility(View.GONE);
                    break;
                case R.id.chinaunicom:
                    unicom_xuanzhong.setVisibility(View.VISIBLE);
                    mobile_xuanzhong.setVisibility(View.GONE);
                    telecom_xuanzhong.setVisibility(View.GONE);
                    break;
                case R.id.chinatelecom:
                    telecom_xuanzhong.setVisibility(View.VISIBLE);
                    unicom_xuanzhong.setVisibility(View.GONE);
                    mobile_xuanzhong.setVisibility(View.GONE);
                    break;
                // The bottom action button moves on to the purchase screen; any other id falls
                // through to default and does nothing.
                case R.id.next_handle:
                    topay();
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * 描述：进入充值现金币界面
     */
    public void topay(){
        ((MainActivity)getActivity()).mShowFragment(PhoneBuyFragmengt.class, true, null);
    }




    /**
     * Decodes the drawable id and returns a copy scaled to exactly 140 by 128 pixels; whatever
     * newWidth and newHeight the caller passes is overwritten. Example: a 280×256 source gives
     * scales 0.5 and 0.5, producing 140×128. A source with another aspect ratio is stretched,
     * because each axis is scaled on its own.
     */
    private Bitmap setImageSize(int newWidth,int newHeight,int id){
        //获得图片的宽高
        Bitmap bitMap = BitmapFactory.decodeResource(getResources(), id);
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        newWidth = 140;
        newHeight = 128;
        //计算缩放比例
        float scaleWidth=(float)newWidth/width;
        // The float cast keeps the fraction; integer division would give 0 for any source larger
        // than the target.
        float scaleHeight=(float)newHeight/height;
        //取得想要缩放的matrix参数
        Matrix matrix=new Matrix();
        // Passing true as the filter argument to createBitmap smooths the scaled pixels.
        matrix.postScale(scaleWidth, scaleHeight);
        //得到新的图片
        return Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
    }
}
