/*
 * Adapts a list of CCPUserPraiseVO records to list rows showing nickname, gift amount and date.
 * getCount sets the hasData flag that getView reads, so the list draws one blank placeholder when
 * there is no data. The list is supplied through setPraiseList, and the adapter keeps the
 * reference it is given.
 */
package com.telrador.sds.client.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.cp.CCPUserPraiseVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.utils.UtilDateFormat;

import java.util.List;

public class CPPraiseAdapter extends BaseAdapter {
	private KidsFragment fragment;
	private LayoutInflater inflater;
	private boolean hasData=false;
	private List<CCPUserPraiseVO> praiseList;

	public CPPraiseAdapter(KidsFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.mContext);
	}

	@Override
	public int getCount() {
		// A null or empty list counts as one row: an empty list gives a count of 1 and a single
		// blank TextView filling the parent.
		if (praiseList != null&&praiseList.size()!=0) {
			hasData=true;
			return praiseList.size();
			
		} else {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!hasData) {
			View view = new TextView(fragment.mContext);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			return view;
		}else{
			ViewHold viewHold;
			// The placeholder TextView carries no tag, so when it comes back as convertView a real
			// row is inflated instead of cast.
			if (convertView==null||convertView.getTag()==null) {
				
				convertView = inflater.inflate(R.layout.cp_praise_item_layout, null);
				viewHold = new ViewHold();
				viewHold.userName=(TextView) convertView.findViewById(R.id.tv_cp_praise_item_name);
				viewHold.action=(TextView) convertView.findViewById(R.id.tv_cp_praise_item_action);
				viewHold.praiseNum=(TextView) convertView.findViewById(R.id.tv_cp_praise_item_spraisenum);
				viewHold.date=(TextView) convertView.findViewById(R.id.tv_cp_praise_item_date);
				convertView.setTag(viewHold);
			}else{
				viewHold = (ViewHold) convertView.getTag();
			}
			CCPUserPraiseVO praiseVO = praiseList.get(position);
			viewHold.userName.setText(praiseVO.getNickname());
			// Type 1 shows the number cast to int before the flower unit; any other type prints
			// the number as it is, followed by 奶豆.
			if (praiseVO.getType()==1) {
				viewHold.praiseNum.setText((int) praiseVO.getNumber()+" 朵鲜花");
			}else{
				viewHold.praiseNum.setText(praiseVO.getNumber()+" 奶豆");
			}
			viewHold.date.setText(UtilDateFormat.transformToDate(praiseVO.getCreate_time()));
		}
		return convertView;
	}

	private class ViewHold {
		private TextView userName;
		private TextView action;
		private TextView praiseNum;
		private TextView date;
	}

	public List<CCPUserPraiseVO> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<CCPUserPraiseVO> praiseList) {
		this.praiseList = praiseList;
	}
}
