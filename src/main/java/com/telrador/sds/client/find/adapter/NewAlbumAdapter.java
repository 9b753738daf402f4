/*
 * Renders the new-album list: each row shows one album from albumList, and a row whose position is
 * a key in dataMap also shows a day header with that day's date and a highlighted album count.
 * getView recycles rows through a ViewHold kept as the row's tag, fills or hides the header, fits
 * as many tags as the row width allows, and then binds cover, name, rank, program count and age.
 * setAlbumList and setDataMap must both be called before rows are drawn, because getView reads
 * dataMap directly. Every row uses the same AlbumClickListener, and each row attaches its album as
 * the layout's tag.
 */
package com.telrador.sds.client.find.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.listener.AlbumClickListener;
import com.telrador.sds.client.utils.UtilDateFormat;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.view.TagTextView;
import com.telrador.sds.client.vo.CNewAlbumDataLoacVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新上架专辑adapter
 */
public class NewAlbumAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private KidsFragment kidsFragment;
	private List<CAlbumBaseVO> albumList;
	/**
	 * Keyed by list position, and a row whose position has an entry shows the day header; a
	 * missing key hides it.
	 */
	private Map<Integer, CNewAlbumDataLoacVO> dataMap;
	/**
	 * One instance for all rows, created once so that binding a row allocates no listener.
	 */
	private AlbumClickListener clickListener;

	public NewAlbumAdapter(KidsFragment kidsFragment) {
		super();
		this.kidsFragment = kidsFragment;
		this.inflater = LayoutInflater.from(kidsFragment.mContext);
		clickListener = new AlbumClickListener(kidsFragment);
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

	public Map<Integer, CNewAlbumDataLoacVO> getDataMap() {
		return dataMap;
	}

	public void setDataMap(Map<Integer, CNewAlbumDataLoacVO> dataMap) {
		this.dataMap = dataMap;
	}

	@Override
	public int getCount() {
		// Before setAlbumList is called the list is null, so the adapter reports no rows instead
		// of failing.
		return albumList == null ? 0 : albumList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the album, so callers needing the album must
		// index albumList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// Inflation and view lookups happen only for new rows; a recycled row takes its holder
		// back from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.base_special_item_layout,
					null);
			viewHold = new ViewHold();

			viewHold.itemlayout = (LinearLayout) convertView
					.findViewById(R.id.ll_special_item);
 
			viewHold.newLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_special_item_newtime);
			viewHold.newMessage1 = (TextView) convertView
					.findViewById(R.id.tv_special_item_newtime_massage1);
			viewHold.newMessage2 = (TextView) convertView
					.findViewById(R.id.tv_special_item_newtime_massage2);

			viewHold.image = (ImageView) convertView
					.findViewById(R.id.iv_special_item_image);
			viewHold.name = (TextView) convertView
					.findViewById(R.id.tv_special_item_name);
			viewHold.hot = (TextView) convertView
					.findViewById(R.id.tv_special_item_rank);
			viewHold.num = (TextView) convertView
					.findViewById(R.id.tv_special_item_count);
			viewHold.ageTag = (TextView) convertView
					.findViewById(R.id.tv_special_item_agetag);
			viewHold.contextTag = (LinearLayout) convertView
					.findViewById(R.id.ll_special_item_tags);

			convertView.setTag(viewHold);

		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// A recycled row still holds the tag views from its previous album, so they are cleared
		// before new ones are added.
		viewHold.contextTag.removeAllViews();
		if (getDataMap().get(position) != null) {
			viewHold.newLayout.setVisibility(View.VISIBLE);
			viewHold.newMessage1.setText(UtilDateFormat
					.getDay(getDataMap().get(position).getDate()));

			// Html.fromHtml renders the count in bold red; for example album_num 5 gives "（新上架
			// 5部）" with the 5 highlighted.
			viewHold.newMessage2
					.setText(Html
							.fromHtml("（新上架 <b><font color=\"#ff0000\" >"
									+ getDataMap().get(position).getAlbum_num()
									+ "</font></b>部）"));
		} else {
			viewHold.newLayout.setVisibility(View.GONE);
		}
		viewHold.contextTag.removeAllViews();
		CAlbumBaseVO albumBaseVO = albumList.get(position);
		// Width budget for tags: the screen width minus 130dp kept for the rest of the row.
		int emptyWidth = kidsFragment.diaplayWidth
				- UtilPixelTransfrom.dip2px(kidsFragment.mContext, 130);
		ArrayList<String> taglist = new ArrayList<String>();
		// Flattens the list of string arrays into one list; a null list or a null array inside it
		// adds nothing.
		for (int i = 0; albumBaseVO.getTag_list() != null
				&& i < albumBaseVO.getTag_list().size(); i++) {
			for (int j = 0; albumBaseVO.getTag_list().get(i) != null
					&& j < albumBaseVO.getTag_list().get(i).length; j++) {
				taglist.add(albumBaseVO.getTag_list().get(i)[j]);
			}
		}
		System.err
				.println("NewAlbumAdapter=============================================");
		// Greedy fit: with a 300px budget, a 20px gap and tags of 120px each, the first tag leaves
		// 180 and then 160, the second leaves 40 and then 20, and the third would go negative, so
		// it and all later tags are dropped.
		for (int i = 0; taglist != null && i < taglist.size(); i++) {
			TagTextView textView = new TagTextView(kidsFragment.mContext);
			textView.setTagText(taglist.get(i));

			emptyWidth = emptyWidth - UtilPixelTransfrom.getViewWidt(textView);
			if (emptyWidth < 0)
				break;
			viewHold.contextTag.addView(textView);
			emptyWidth = emptyWidth
					- UtilPixelTransfrom.dip2px(kidsFragment.mContext, 10);

		}

		// The click listener is shared, so this tag is what ties the click to this row's album.
		viewHold.itemlayout.setTag(albumBaseVO);
		viewHold.itemlayout.setOnClickListener(clickListener);
		kidsFragment.imageLoader.displayImage(albumBaseVO.getCover(),
				viewHold.image);
		viewHold.name.setText(albumBaseVO.getAlbum_name());
		// Appending "" turns the rank into text before it is passed to setText.
		viewHold.hot.setText(albumBaseVO.getRank() + "");
		viewHold.num.setText("节目: "
				+ albumBaseVO.getPrograms_num());
		viewHold.ageTag.setText(albumBaseVO.getAlbum_age());

		return convertView;
	}

	/**
	 * Keeps the row's child views so that a recycled row skips findViewById.
	 */
	private class ViewHold {
		private LinearLayout itemlayout;

		private LinearLayout newLayout;
		private TextView newMessage1;
		private TextView newMessage2;

		private ImageView image;
		private TextView name;
		private TextView hot;
		private TextView num;
		private TextView ageTag;
		private LinearLayout contextTag;
	}

}
