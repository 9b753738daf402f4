/*
 * Shows the category index as a list whose rows each hold up to three category tiles. Showing the
 * view asks CategoryController for the category list until showView has run once; showView creates
 * the row adapter on the first call and refreshes it afterwards. The adapter reads the shared
 * cCategoryIndexVOs list by index, sizes tiles from the fragment's display width, and tags each
 * tile with its category. Tapping a tile opens CategoryResultFragment through MainActivity with
 * that category in the arguments.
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
import android.widget.RelativeLayout;

import com.telrador.kids.base.vo.client.category.CCategoryIndexVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.controller.CategoryController;
import com.telrador.sds.client.find.fragment.CategoryResultFragment;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类subview
 * 
 */
public class CategorySubView extends BaseSubView{

	/** 分类控制器*/
	private CategoryController controller;
	
	private FindFragment findFragment;
	
	private LayoutInflater inflater;
	private CategoryGridAdapter gridAdapter;
	
	/**
	 * Set only when showView creates the adapter, so each show before then repeats the request.
	 */
	private boolean hasRequsetData = false;
	
	private View catetoryView;

	private BaseListView baseListView;
	
	/** 分类列表*/
	private List<CCategoryIndexVO> cCategoryIndexVOs; 
	/**
	 * One listener shared by every tile; it reads the category from the tile's tag.
	 */
	private CategoryItemClick categoryItemClick;
	private ImageView toastImageView;
	
	
	/**
	 * Tile side in pixels, copied from the adapter when it is created; stays 0 before that.
	 */
	private int itemWidth = 0;
	
	public CategorySubView(Context context, FindFragment findFragment) {
		super(context, findFragment);
		this.findFragment = findFragment;
		inflater = LayoutInflater.from(context);
		catetoryView = inflater.inflate(R.layout.base_xlistview, this);
		// The controller is built with this view; requests start only from onViewShow, so the list
		// created just below exists before any data can arrive.
		controller = new CategoryController(this);
		initLayout();
		cCategoryIndexVOs = new ArrayList<CCategoryIndexVO>();
	}
	
	private void initLayout() {
		baseListView = (BaseListView) catetoryView.findViewById(R.id.blv_baselistview);
		toastImageView = (ImageView) catetoryView.findViewById(R.id.iv_toastimage);
		setToastImageView(toastImageView);
		// Both pull gestures are off, so the category index is one unpaged list.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(false);
	}

	public void onViewShow() {
		if (!hasRequsetData) {
			getData();
		}
		super.onViewShow();
	}
	
	public void getData() {
		controller.getCategoryList();
	}
	
	public void showView() {
		if (gridAdapter == null) {
			gridAdapter = new CategoryGridAdapter();
			categoryItemClick = new CategoryItemClick();
			// categoryItemClick must exist before rows are drawn, because getView attaches it to
			// every tile.
			hasRequsetData = true;
			baseListView.setAdapter(gridAdapter);
		} else {
			gridAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the live list the adapter indexes, so filling it and then calling showView updates
	 * the rows.
	 */
	public List<CCategoryIndexVO> getcCategoryIndexVOs() {
		return cCategoryIndexVOs;
	}

	public ImageView getToastImageView() {
		return toastImageView;
	}
	
	private class  CategoryGridAdapter extends BaseAdapter{

		int itemWid = 0;
		
		public CategoryGridAdapter() {
			// Three tiles share the display width minus 14 dp: at 1080 px with 14 dp taken as 42
			// px, each tile is 346 px square.
			itemWid = (getKidsFragment().diaplayWidth - UtilPixelTransfrom.dip2px(findFragment.mContext, 14))/3;
			itemWidth = itemWid;
		}
		
		@Override
		public int getCount() {
			// One row per three categories, rounded up: 7 categories give 3 rows.
			return cCategoryIndexVOs == null?0:(int)Math.ceil(cCategoryIndexVOs.size() * 1.0 / 3);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.out.println("haha");
			ViewHold viewHold = null;
			// New rows get square tiles when the width is known; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.find_main_categorysubview_listview_item, null);
				viewHold = new ViewHold();
				viewHold.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_category_item);
				viewHold.imageView = (ImageView) convertView.findViewById(R.id.iv_category_item_image);
				
				viewHold.itemLayout_1 = (RelativeLayout) convertView.findViewById(R.id.rl_category_item_1);
				viewHold.imageView_1 = (ImageView) convertView.findViewById(R.id.iv_category_item_image_1);
				
				viewHold.itemLayout_2 = (RelativeLayout) convertView.findViewById(R.id.rl_category_item_2);
				viewHold.imageView_2 = (ImageView) convertView.findViewById(R.id.iv_category_item_image_2);
				if (itemWid > 0) {
					viewHold.itemLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWid, itemWid));
					viewHold.itemLayout_1.setLayoutParams(new LinearLayout.LayoutParams(itemWid, itemWid));
					viewHold.itemLayout_2.setLayoutParams(new LinearLayout.LayoutParams(itemWid, itemWid));
				}
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			// Row n shows categories 3n, 3n+1 and 3n+2; the first always exists because getCount
			// rounds up.
			CCategoryIndexVO indexVO = cCategoryIndexVOs.get(position*3);
			viewHold.itemLayout.setTag(indexVO);
			viewHold.itemLayout.setOnClickListener(categoryItemClick);
			getKidsFragment().imageLoader.displayImage(indexVO.getCategory_pic(), viewHold.imageView);
			
			// Missing trailing tiles are made INVISIBLE rather than GONE so the remaining tiles
			// keep their position; with 7 categories, row 2 shows only index 6.
			if (position*3 + 1 < cCategoryIndexVOs.size()) {
				viewHold.itemLayout_1.setVisibility(View.VISIBLE);
				CCategoryIndexVO indexVO_1 = cCategoryIndexVOs.get(position*3 + 1);
				viewHold.itemLayout_1.setTag(indexVO_1);
				viewHold.itemLayout_1.setOnClickListener(categoryItemClick);
				getKidsFragment().imageLoader.displayImage(indexVO_1.getCategory_pic(), viewHold.imageView_1);
			} else {
				viewHold.itemLayout_1.setVisibility(View.INVISIBLE);
			}
			
			if (position*3 +2 < cCategoryIndexVOs.size()) {
				viewHold.itemLayout_2.setVisibility(View.VISIBLE);
				CCategoryIndexVO indexVO_2 = cCategoryIndexVOs.get(position*3 +2);
				viewHold.itemLayout_2.setTag(indexVO_2);
				viewHold.itemLayout_2.setOnClickListener(categoryItemClick);
				getKidsFragment().imageLoader.displayImage(indexVO_2.getCategory_pic(), viewHold.imageView_2);
			} else {
				viewHold.itemLayout_2.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Holds the three tile containers and images of one row, stored in the row's tag.
	 */
	private class ViewHold {
		private RelativeLayout itemLayout;
		private ImageView imageView;
		private RelativeLayout itemLayout_1;
		private ImageView imageView_1;
		private RelativeLayout itemLayout_2;
		private ImageView imageView_2;
	}
	
	private class CategoryItemClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Tiles are tagged in getView; the cast to MainActivity requires the fragment's host
			// to be that activity.
			CCategoryIndexVO indexVO = (CCategoryIndexVO) v.getTag();
			if (indexVO != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("CCategoryIndexVO", indexVO);
				((MainActivity)findFragment.getActivity()).mShowFragment(CategoryResultFragment.class, true, bundle);
			}
		}
	}
	
	/**
	 * Measures the first row and multiplies its height by a line count, falling back to itemWidth
	 * per line when the measured height is 0.
	 */
	private void setGridViewHeight() {	
		if (gridAdapter != null && gridAdapter.getCount() > 0) {
			View view = gridAdapter.getView(0, null, null);
			view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
					android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
			int height = view.getHeight();
			int line = (int) Math.ceil(gridAdapter.getCount()/3);
			if (height == 0) {
				height = itemWidth * line;
			} else {
				height = height * line;
			}
			int width = findFragment.diaplayWidth - UtilPixelTransfrom.dip2px(findFragment.mContext,12);
		}
	}
}
