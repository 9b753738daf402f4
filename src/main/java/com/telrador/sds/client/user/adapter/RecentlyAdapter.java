package com.telrador.sds.client.user.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.userinfo.CUserPlayLogVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.user.fragment.RecentlyFragment;
import com.telrador.sds.client.user.listener.CheckListener;
import com.telrador.sds.client.utils.UtilDateFormat;

import java.util.ArrayList;
import java.util.List;

public class RecentlyAdapter extends BaseAdapter {
	private List<CUserPlayLogVO> playLogList;
	private RecentlyFragment fragment;
	private ItemListener listener;
	private CheckListener checkListener;
	private boolean isListener=true;
	private List<CUserPlayLogVO> indexList = new ArrayList<CUserPlayLogVO>();

	public void setCheck_type(int check_type) {
		this.check_type = check_type;
		notifyDataSetChanged();
	}

	private int check_type = -1;

	public List<CUserPlayLogVO> getPlayLogList() {
		return playLogList;
	}

	public void setPlayLogList(List<CUserPlayLogVO> playLogList) {
		this.playLogList = playLogList;
	}

	public RecentlyAdapter(List<CUserPlayLogVO> playLogList,
			RecentlyFragment fragment, CheckListener checkListener) {
		super();
		this.playLogList = playLogList;
		this.fragment = fragment;
		this.listener = new ItemListener();
		this.checkListener = checkListener;
	}

	@Override
	public int getCount() {
		return playLogList == null ? 0 : playLogList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.mine_recently_item, null);
			holder.cover = (ImageView) view
					.findViewById(R.id.mine_recently_item_img);
			holder.album_name = (TextView) view
					.findViewById(R.id.mine_recently_item_name);
			holder.program_index = (TextView) view
					.findViewById(R.id.mine_recently_item_section_num);
			holder.program_name = (TextView) view
					.findViewById(R.id.mine_recently_item_section);
			holder.program_time = (TextView) view
					.findViewById(R.id.mine_recently_item_time);
			holder.layout = (RelativeLayout) view
					.findViewById(R.id.mine_recently_item_layout);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.mine_recently_item_check);
			holder.progreamCount = (TextView) view.findViewById(R.id.tv_special_item_program_count);
			holder.itemAge = (TextView) view.findViewById(R.id.tv_special_item_agetag);
			holder.itemRank = (TextView) view.findViewById(R.id.tv_recently_item_rank);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		fragment.imageLoader.displayImage(playLogList.get(position).getCover(), holder.cover);
		holder.progreamCount.setText("节目："+playLogList.get(position).getPrograms_num());
		holder.itemAge.setText(playLogList.get(position).getAlbum_age());
		holder.itemRank.setText(playLogList.get(position).getRank()+"");
		holder.program_index.setText("听至  " + playLogList.get(position).getPrograms_index()
				+ ".");
		holder.program_name.setText(playLogList.get(position).getPrograms_name());
		holder.album_name.setText(playLogList.get(position).getAlbum_name());
		holder.program_time.setText(UtilDateFormat.transformToTimeSECStr(playLogList.get(position).getPlay_duration()));
		holder.layout.setTag(playLogList.get(position));
		holder.layout.setOnClickListener(listener);
		holder.checkBox.setTag(playLogList.get(position));
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(indexList.contains(playLogList.get(position)));
		
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				CUserPlayLogVO playLog = (CUserPlayLogVO) buttonView.getTag();
				if (isChecked) {
					indexList.add(playLog);
					checkListener.Check(isListener);
				} else {
					indexList.remove(playLog);
					checkListener.noCheck(isListener);
				}

			}
		});
		
		
		switch (check_type) {
		case 0:
			isListener=false;
			holder.checkBox.setChecked(false);
			indexList.clear();
			holder.checkBox.setVisibility(View.GONE);
			break;

		case 1:
			isListener=true;
			holder.checkBox.setVisibility(View.VISIBLE);
			break;
		case 2:

			holder.checkBox.setChecked(true);
			break;
		default:
			break;
		}

		holder.layout.setTag(playLogList.get(position));
		holder.layout.setOnClickListener(listener);
		return view;
	}

	private class ViewHolder {
		ImageView cover;
		TextView album_name;
		TextView program_index;
		TextView program_name;
		TextView program_time;
		RelativeLayout layout;
		CheckBox checkBox;
		TextView progreamCount;
		TextView itemAge;
		TextView itemRank;
	}

	private class ItemListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			CUserPlayLogVO playlog = (CUserPlayLogVO) v.getTag();
			Bundle bundle = new Bundle();
			if(0==playlog.getPlay_duration()){
				playlog.setPlay_duration(1);
			}
			bundle.putInt("SeekTime",playlog.getPlay_duration() * 1000);
			bundle.putInt("AlbumID", playlog.getAlbum_id());
			bundle.putInt("ProgramINDEX", playlog.getPrograms_index());
			((MainActivity) fragment.getActivity()).mShowFragment(
					PlayPagerFragment.class, true, bundle);

		}

	}

	public List<CUserPlayLogVO> getIndexList() {
		return indexList;
	}
}
