/*
 * Adapts a user's favorite albums to list rows with cover, name, rank or listener count, program
 * count, age tag, and as many content tags as fit the row width. It also runs a multi-select
 * delete mode: showMultiChoice shows a checkbox per row, CheckBoxClick and selectAll fill
 * deleteList, cancle drops the selection, and ensure sends the selected album ids to
 * CollectionController for removal. getCount sets hasData before getView reads it, so a null or
 * empty list draws one blank placeholder row. The fragment supplies the context, display width and
 * image loader.
 */
package com.telrador.sds.client.user.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateFavoriteParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.listener.AlbumClickListener;
import com.telrador.sds.client.user.controller.CollectionController;
import com.telrador.sds.client.user.fragment.CollectionFragment;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.view.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private CollectionFragment fragment;
	private boolean hasData=false;
	private AlbumClickListener clickListener;
	/**
	 * Chooses what the hot text shows: LISTTYPE_COMMON shows the rank, LISTTYPE_AGE the listening
	 * count.
	 */
	private int listType=LISTTYPE_COMMON;//0,表示普通收藏列表；1，表示分岁节目列表 ；
	private List<CAlbumBaseVO> albumList;
	private boolean ifhasCheckBox;
	private CheckBoxClick checkBoxClick;
	/**
	 * Albums ticked for removal; the list survives row recycling, is emptied by cancle and ensure,
	 * and is replaced wholesale by selectAll.
	 */
	private List<CAlbumBaseVO> deleteList;
	private CollectionController controller;
	private boolean checkboxState;

	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

	public CollectionAdapter(CollectionFragment collectionFragment) {
		this.fragment = collectionFragment;
		controller = new CollectionController(fragment);
		inflater=LayoutInflater.from(collectionFragment.mContext);
		clickListener=new AlbumClickListener(collectionFragment);
		deleteList = new ArrayList<CAlbumBaseVO>();
		checkBoxClick = new CheckBoxClick();
	}

	@Override
	public int getCount() {
		if (albumList!=null&&albumList.size()!=0) {
			hasData=true;
			return albumList.size();
		}else {
			hasData=false;
			return 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!hasData) {
			View view = new TextView(fragment.mContext);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			return view;
		}else{
			ViewHold viewHold;
			// A recycled placeholder has no tag, so this check also catches it and inflates a real
			// row.
			if (convertView==null||convertView.getTag()==null) {
				convertView = inflater.inflate(R.layout.base_special_item_layout, null);
				viewHold=new ViewHold();
				viewHold.itemlayout=(LinearLayout) convertView.findViewById(R.id.ll_special_item);
		        viewHold.image=(ImageView) convertView.findViewById(R.id.iv_special_item_image);        
		        viewHold.name=(TextView) convertView.findViewById(R.id.tv_special_item_name);
		        viewHold.mark_pic=(View) convertView.findViewById(R.id.v_special_item_rank_pic);
		        viewHold.hot=(TextView) convertView.findViewById(R.id.tv_special_item_rank);
		        viewHold.num=(TextView) convertView.findViewById(R.id.tv_special_item_count);
		        viewHold.ageTag=((TextView) convertView.findViewById(R.id.tv_special_item_agetag));
		        viewHold.contextTag=((LinearLayout) convertView.findViewById(R.id.ll_special_item_tags));
		        viewHold.collectionCheckBox=(CheckBox) convertView.findViewById(R.id.collection_item_chekBox);
				convertView.setTag(viewHold);
				// The centered layout for the hot text is applied only when a row is inflated, so
				// rows made earlier keep their params if the type changes later.
				if (listType==LISTTYPE_AGE) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity=Gravity.CENTER;
					viewHold.hot.setLayoutParams(layoutParams);
				}
			}else{
				viewHold=(ViewHold) convertView.getTag();
			}
			
			// Tag views left from the recycled row's previous album are cleared before new ones
			// are added.
			viewHold.contextTag.removeAllViews();
			// Space left for tags is the display width minus 130 dp. For example, with 460 px left
			// and 10 dp equal to 20 px: a 200 px tag leaves 260, then 240 after the gap; a 180 px
			// tag leaves 60, then 40; a third tag of 100 px gives -60 and stops the loop, so two
			// tags are shown.
			int leftWidth =fragment.diaplayWidth-UtilPixelTransfrom.dip2px(fragment.mContext, 130);
			CAlbumBaseVO albumBaseVO = albumList.get(position);
			List<String> taglist = new ArrayList<String>();
			// Tag_list holds string arrays; they are flattened into one list, skipping null
			// arrays.
			for (int i = 0; albumBaseVO.getTag_list()!=null&&i < albumBaseVO.getTag_list().size(); i++) {
				for (int j = 0; albumBaseVO.getTag_list().get(i)!=null&&j < albumBaseVO.getTag_list().get(i).length; j++) {
					taglist.add(albumBaseVO.getTag_list().get(i)[j]);
				}
			}
			
			for (int j = 0; taglist!=null&&j < taglist.size(); j++) {
				TagTextView textView = new TagTextView(fragment.mContext);
				textView.setTagText(taglist.get(j));
				leftWidth-=UtilPixelTransfrom.getViewWidt(textView);
				// The overflow check comes before the gap is subtracted, so a tag is shown
				// whenever its own width still fits.
				if (leftWidth<0) {
					break;
				}
			    viewHold.contextTag.addView(textView);
			    leftWidth-=UtilPixelTransfrom.dip2px(fragment.mContext, 10);
			}
			
			if (ifhasCheckBox) {
				viewHold.collectionCheckBox.setVisibility(View.VISIBLE);
				// Each row shows whether its album is in deleteList.
				viewHold.collectionCheckBox.setChecked(deleteList.contains(albumBaseVO));
				viewHold.collectionCheckBox.setOnClickListener(checkBoxClick);
				viewHold.collectionCheckBox.setTag(albumBaseVO);
			}else{
				viewHold.collectionCheckBox.setVisibility(View.GONE);
			}
		    viewHold.itemlayout.setTag(albumBaseVO);
			viewHold.itemlayout.setOnClickListener(clickListener);
			fragment.imageLoader.displayImage(albumBaseVO.getCover(),viewHold.image);
	        viewHold.name.setText(albumBaseVO.getAlbum_name());
	        switch (listType) {
			case LISTTYPE_COMMON:
				viewHold.hot.setText(albumBaseVO.getRank()+"");
				viewHold.mark_pic.setBackgroundResource(R.drawable.item_rank);
				break;
			case LISTTYPE_AGE:
				viewHold.hot.setText(albumBaseVO.getListening_num()+"人在听");
				viewHold.mark_pic.setBackgroundResource(R.drawable.item_age);
			default:
				break;
			}
	       
	        viewHold.num.setText("节目: "+albumBaseVO.getPrograms_num());//节目数量 
	        viewHold.ageTag.setText(albumBaseVO.getAlbum_age());//年龄
			return convertView;
		}
	}
	
	public final static int LISTTYPE_COMMON = 0;
	public final static int LISTTYPE_AGE = 1;
	public void setListType(int listType) {
		this.listType=listType;
	}
	
	private class ViewHold {
		LinearLayout itemlayout;
		ImageView image;         
		TextView name;
		View mark_pic;
		TextView hot;
		TextView num;	
		TextView ageTag;
		LinearLayout contextTag;
		CheckBox collectionCheckBox;
	}
	
	/**
	 * Enters select mode: checkboxes appear and show whatever deleteList already holds.
	 */
	public void showMultiChoice(){
		ifhasCheckBox = true;
		checkboxState=false;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Selects every album by replacing deleteList with the whole albumList and redrawing the
	 * ticks.
	 */
	public void selectAll(){
		deleteList.clear();
		checkboxState=true;
		deleteList.addAll(albumList);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Leaves select mode and discards the selection without contacting the server.
	 */
	public void cancle(){
		ifhasCheckBox=false;
		deleteList.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Joins the selected album ids with commas (ids 12 and 34 give "12,34") and sends them with
	 * status 0 to controller.deleFavorit, then clears the selection and hides the checkboxes. With
	 * nothing selected, the id string is empty and the call is still made.
	 */
	public void ensure(){
		ifhasCheckBox=false;
		CUserUpdateFavoriteParam param=new CUserUpdateFavoriteParam();
		List<String> ids=new ArrayList<String>();
		StringBuffer sb=new StringBuffer();
		for (int i = 0; i < deleteList.size(); i++) {
			if (i!=0) {
				sb.append(",");
			}
			sb.append(deleteList.get(i).getAlbum_id());
		}
		param.setAlbum_id(sb.toString().trim());
		param.setStatus(0);
		controller.deleFavorit(param);
		deleteList.clear();
		this.notifyDataSetChanged();
	}
	private class CheckBoxClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The CheckBox has already toggled when onClick runs, so isChecked is the new state;
			// the album comes from the tag set in getView.
			CheckBox view = (CheckBox) v;
			CAlbumBaseVO cAlbumBaseVO= (CAlbumBaseVO) v.getTag();
			if (view.isChecked()) {
			   if (!deleteList.contains(cAlbumBaseVO)) {
				deleteList.add(cAlbumBaseVO);
			}
			}else{
			  if (deleteList.contains(cAlbumBaseVO)) {
				  deleteList.remove(cAlbumBaseVO);
			}
			}
			// Any selection switches the fragment to its confirm state; an empty one returns it to
			// the select-all state.
			if (deleteList.size()>0) {
				fragment.setEnsureStatus();
			}else {
				fragment.setChooseAllStatus();
			}
		}
	}
}
