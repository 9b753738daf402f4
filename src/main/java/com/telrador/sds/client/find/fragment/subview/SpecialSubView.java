/*
 * Shows specials in a two-column list. When the view becomes visible with an empty list, it asks
 * SpecialIndexController to load them. The list is replaced through setcSpecialInfoVOs and drawn
 * through showView, which creates the adapter on its first call and refreshes it on later calls.
 * The adapter packs two specials into each row, at indexes 2*row and 2*row+1. A tap on either half
 * opens SpecialDetailFragment with the tapped special in a Bundle.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.special.CSpecialListVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.controller.SpecialIndexController;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.find.fragment.SpecialDetailFragment;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题子view 页面
 * 
 */
public class SpecialSubView extends BaseSubView {

	/** 基础listview组件 */
	private BaseListView baseListView;
	/** 默认提示image组件 */
	private ImageView toastImageView;
	/**
	 * Shared by the constructor and by the adapter, which inflates each new row with it.
	 */
	private LayoutInflater inflater;
	/**
	 * Null until the first showView call; showView uses this null check to choose between creating
	 * the adapter and notifying it.
	 */
	private SepcialGridViewAdapter gridViewAdapter;
	
	private View specialView;
	private Context mContext;
	/** 查找fragment */
	private FindFragment findFragment;
	/** 专题控制器 */
	private SpecialIndexController specialIndexController;
	/** 专题列表 */
	private List<CSpecialListVO> cSpecialInfoVOs;

	@SuppressWarnings("unused")
	public SpecialSubView(Context c,FindFragment findFragment) {
		super(c, findFragment);

		// Both references are needed before inflation: mContext for the inflater and findFragment
		// for the adapter's display width.
		this.mContext = c;
		this.findFragment = findFragment;
		inflater = LayoutInflater.from(mContext);
		// With a non-null root, inflate attaches the layout to this view and returns the root, so
		// specialView is this view itself.
		specialView = inflater.inflate(R.layout.base_xlistview, this);
		
		// Starts empty so the size check in onViewShow triggers the first load.
		cSpecialInfoVOs = new ArrayList<CSpecialListVO>();
		// The controller is handed this view when it is built.
		specialIndexController = new SpecialIndexController(this);
		
		// Must follow inflation, because initLayout looks up child views of specialView.
		initLayout();
	}

	private void initLayout() {
		// Both ids must exist in base_xlistview, or the lookups return null and the setters below
		// throw.
		baseListView = (BaseListView) specialView.findViewById(R.id.blv_baselistview);
		toastImageView =(ImageView) specialView.findViewById(R.id.iv_toastimage);
		//设置默认提示图片
		setToastImageView(toastImageView);
		//加载更多
		baseListView.setPullLoadEnable(false);
		//下拉刷新
		baseListView.setPullRefreshEnable(false);	
	}
	
	private void initListener() {


	}
	
	@Override
	public void onViewShow() {
		// Loads only while no specials are held; once the list is filled, later shows reuse it and
		// request nothing.
		if(cSpecialInfoVOs.size() ==0) {
			specialIndexController.getSpecialIndex();
		}
		super.onViewShow();
	}

	/**
	 * 专题列表
	 * @return 专题列表
	 */
	public List<CSpecialListVO> getcSpecialInfoVOs() {
		return cSpecialInfoVOs;
	}

	/**
	 * 专题列表
	 * @param cSpecialInfoVOs 传入进来
	 */
	public void setcSpecialInfoVOs(List<CSpecialListVO> cSpecialInfoVOs) {
		// Replaces the reference the adapter reads on every getCount and getView call; call
		// showView afterwards so an existing adapter redraws.
		this.cSpecialInfoVOs = cSpecialInfoVOs;
	}

	
	public void showView() {
		// The first call binds a new adapter; later calls only notify it, so the rows are rebuilt
		// from whatever list the field now holds.
		if(gridViewAdapter==null){
			gridViewAdapter = new SepcialGridViewAdapter();
			baseListView.setAdapter(gridViewAdapter);			
		}
		else{
			gridViewAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 重新设置列表适配器
	 */
	private void updataContextLayout() {
		if(gridViewAdapter!=null)
				baseListView.setAdapter(gridViewAdapter);
	}
	
	/**
	 * @ClassName: SepcialGridViewAdapter
	 * @Description: 每行左右两个专题
	 * 
	 */
	private class SepcialGridViewAdapter extends BaseAdapter {
		/**
		 * Both widths are fixed once, in the constructor, from the fragment's display width.
		 */
		private int itemWidth = 0;
		private int imageWidth =0;
		private SpecialClickListener specialClickListener;
		
		public SepcialGridViewAdapter() {
			specialClickListener = new SpecialClickListener();
			// Subtracts 12dp of spacing and halves the rest. For example, on a 720px display where
			// dip2px gives 24 for 12dp and 18 for 9dp, itemWidth = (720-24)/2 = 348 and imageWidth
			// = 348-18 = 330.
			itemWidth=(findFragment.diaplayWidth-UtilPixelTransfrom.dip2px(mContext, 12.0f))/2;
			imageWidth = itemWidth-UtilPixelTransfrom.dip2px(mContext, 9);
		}

		@Override
		public int getCount() {
			// Rows are half the entries, rounded up: 5 specials give ceil(2.5) = 3 rows, 4 give 2,
			// and an empty or null list gives 0.
			return (int) (cSpecialInfoVOs == null ? 0:Math.ceil(cSpecialInfoVOs.size()*1.0/2));
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index rather than a special; click handling reads the special from
			// the view tag instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			if (convertView == null) {
				// A row is built only when there is no recycled view; recycled rows skip straight
				// to the holder stored in their tag.
				convertView = inflater.inflate(R.layout.find_main_specailsubview_item, null);
				viewHold = new ViewHold();
				viewHold.specialItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_find_special_item_layout_left);
				viewHold.specialImageView = (ImageView) convertView.findViewById(R.id.iv_find_special_item_left);
				viewHold.specialName = (TextView) convertView.findViewById(R.id.tv_find_special_item_name_left);
				viewHold.specialMessage = (TextView) convertView.findViewById(R.id.tv_find_special_item_message_left);
				////右边
				viewHold.specialItemLayout_right = (LinearLayout) convertView.findViewById(R.id.ll_find_special_item_layout_right);
				viewHold.specialImageView_right = (ImageView) convertView.findViewById(R.id.iv_find_special_item_right);
				viewHold.specialName_right = (TextView) convertView.findViewById(R.id.tv_find_special_item_name_right);
				viewHold.specialMessage_right = (TextView) convertView.findViewById(R.id.tv_find_special_item_message_right);
				//调整布局
				// 左边
				LinearLayout.LayoutParams itemLayout_params = new LinearLayout.LayoutParams(itemWidth,LayoutParams.WRAP_CONTENT);
				// Each half gets the same fixed width, so the two columns match however long their
				// text is.
				viewHold.specialItemLayout.setLayoutParams(itemLayout_params);
				//右边
				LinearLayout.LayoutParams itemLayout_params_right = new LinearLayout.LayoutParams(itemWidth,LayoutParams.WRAP_CONTENT);
				viewHold.specialItemLayout_right.setLayoutParams(itemLayout_params_right);
				//图片布局
				LinearLayout.LayoutParams imageLayout_params = new LinearLayout.LayoutParams(imageWidth,imageWidth);
				viewHold.specialImageView.setLayoutParams(imageLayout_params);
				viewHold.specialImageView_right.setLayoutParams(imageLayout_params);
				// Stores the holder so recycled rows skip the findViewById lookups.
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			
			// The left entry always exists, because rounding up in getCount keeps 2*row within
			// range: with 5 specials, rows 0 to 2 read indexes 0, 2 and 4.
			CSpecialListVO cSpecialInfoVO=cSpecialInfoVOs.get(position*2);
			//左边元素
			viewHold.specialItemLayout.setTag(cSpecialInfoVO);
			viewHold.specialItemLayout.setOnClickListener(specialClickListener);
			getKidsFragment().imageLoader.displayImage(cSpecialInfoVO.getSpecial_pic(),viewHold.specialImageView);
			viewHold.specialName.setText(cSpecialInfoVO.getSpecial_name());
			viewHold.specialMessage.setText(cSpecialInfoVO.getDynamic());
			//右边元素
			if ((position*2 +1)<cSpecialInfoVOs.size()) {
				viewHold.specialItemLayout_right.setVisibility(View.VISIBLE);
				
				CSpecialListVO cSpecialInfoVO_right=cSpecialInfoVOs.get(position*2+1);
				viewHold.specialItemLayout_right.setTag(cSpecialInfoVO_right);
				viewHold.specialItemLayout_right.setOnClickListener(specialClickListener);
				getKidsFragment().imageLoader.displayImage(cSpecialInfoVO_right.getSpecial_pic(),viewHold.specialImageView_right);
				viewHold.specialName_right.setText(cSpecialInfoVO_right.getSpecial_name());
				viewHold.specialMessage_right.setText(cSpecialInfoVO_right.getDynamic());	
			}
			else{
				// INVISIBLE keeps the empty half's space so the left item keeps its width. It also
				// hides a right half left visible by a recycled row.
				viewHold.specialItemLayout_right.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	/**
	 * Caches one row's views for both halves so reused rows avoid repeated lookups.
	 */
	private class ViewHold {
		private LinearLayout specialItemLayout;
		private ImageView specialImageView;
		private TextView specialName;
		private TextView specialMessage;
		
		private LinearLayout specialItemLayout_right;
		private ImageView specialImageView_right;
		private TextView specialName_right;
		private TextView specialMessage_right;
	}
	/**
	 * 专题点击 监听器
	 */
	private class SpecialClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			CSpecialListVO cSpecialInfoVO;
			//专题点击
			if ((cSpecialInfoVO = (CSpecialListVO) v.getTag()) != null) {
				// The special goes under key "CSpecialInfoVO", and the hosting activity is cast to
				// MainActivity to show SpecialDetailFragment, so this only works inside
				// MainActivity.
				Bundle bundle = new Bundle();
				bundle.putSerializable("CSpecialInfoVO", cSpecialInfoVO);
				((MainActivity) findFragment.getActivity()).mShowFragment(
						SpecialDetailFragment.class, true, bundle);
			}
		}
	}

}
