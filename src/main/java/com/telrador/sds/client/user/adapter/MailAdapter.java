/*
 * Lists system messages for the mail screen, marking unread ones and colouring the content by
 * message type. A tap opens the screen that type points to. The message's url field holds a
 * numeric id for album, special-topic and CP messages, and a web link for web-page messages. When
 * the tapped message is unread and a controller has been set, the adapter asks
 * UserMessageController to mark it read and flips the local flag, so the dot disappears on the
 * next redraw.
 */
package com.telrador.sds.client.user.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.kids.base.vo.client.special.CSpecialListVO;
import com.telrador.kids.base.vo.client.userinfo.CUserSystemMessageVO;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateMessageParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.fragment.LinkFragment;
import com.telrador.sds.client.find.fragment.SpecialDetailFragment;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.user.controller.UserMessageController;
import com.telrador.sds.client.user.fragment.CPFragment;
import com.telrador.sds.client.user.fragment.MailFragment;
import com.telrador.sds.client.vo.LinkEntryVo;

import java.util.List;

public class MailAdapter extends BaseAdapter{

	/**
	 * This is the caller's list object. setUserSystemMessageList swaps it without redrawing, so a
	 * notifyDataSetChanged call has to follow.
	 */
	private List<CUserSystemMessageVO> userSystemMessageList;
	private MailFragment fragment;
	/**
	 * Optional. Without it, taps still open screens but unread messages stay unread.
	 */
	private UserMessageController controller;
	/**
	 * One listener is shared by all rows; each row's message VO is read from the view tag.
	 */
	private ItemClick itemClick;
	
	/**
	 * 获取userSystemMessageList
	 * @return userSystemMessageList userSystemMessageList
	 */
	public List<CUserSystemMessageVO> getUserSystemMessageList() {
		return userSystemMessageList;
	}

	public MailAdapter(MailFragment fragment,List<CUserSystemMessageVO> userSystemMessageList){
		this.fragment = fragment;
		this.userSystemMessageList = userSystemMessageList;
		itemClick = new ItemClick();
	}

	public void setUserSystemMessageList(List<CUserSystemMessageVO> userSystemMessageList) {
		this.userSystemMessageList = userSystemMessageList;
	}

	@Override
	public int getCount() {
		return userSystemMessageList == null ? 0 : userSystemMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private class ViewHolder {
		RelativeLayout itemLayout;
		TextView unreaderMark;
		TextView time;
		TextView content;
		ImageView img;
		TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mine_mail_item, null);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.mine_mail_item);
			holder.unreaderMark = (TextView) convertView.findViewById(R.id.mine_mail_item_unreadmark);
			holder.time = (TextView) convertView.findViewById(R.id.mine_mail_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.mine_mail_item_content);
			holder.img = (ImageView) convertView.findViewById(R.id.mine_mail_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.mine_mail_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CUserSystemMessageVO messageVO=userSystemMessageList.get(position);
		// is_read 0 shows the unread dot; any other value hides it.
		if(messageVO.getIs_read()==0){
			holder.unreaderMark.setVisibility(View.VISIBLE);
		}else{
			holder.unreaderMark.setVisibility(View.GONE);
		}
		holder.title.setText(messageVO.getTitle());
		
		
		holder.time.setText(messageVO.getCreate_time());
		// Type 2 messages open nothing when tapped and get the plain text colour; every other type
		// gets the link colour.
		if(messageVO.getType()!=2){
			holder.content.setTextColor(fragment.mContext.getResources().getColor(R.color.c008efc));
		}else{
			holder.content.setTextColor(fragment.mContext.getResources().getColor(R.color.m454545));
		}
		holder.content.setText(messageVO.getContent());
		// The tag is reset on each bind, so a recycled row acts on its current message.
		holder.itemLayout.setTag(messageVO);
		holder.itemLayout.setOnClickListener(itemClick);
		return convertView;
	}

	public UserMessageController getController() {
		return controller;
	}

	public void setController(UserMessageController controller) {
		this.controller = controller;
	}
	
	private class ItemClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			CUserSystemMessageVO tempMessageVO=(CUserSystemMessageVO)v.getTag();
			if(tempMessageVO!=null){
				Bundle bundle;
				switch (tempMessageVO.getType()) {
				case -1://无动作
					break;
				case 0://专辑
					try{
						bundle = new Bundle();
						
						// url must parse as an integer album id. Any failure, including a null or
						// non-numeric url, is swallowed and nothing opens.
						bundle.putInt("AlbumID", Integer.valueOf(tempMessageVO.getUrl()));
						((MainActivity) fragment.getActivity()).mShowFragment(PlayPagerFragment.class, true, bundle);
					}catch (Exception e) {
						break;
					}
					break;
				case 1://网页
					bundle = new Bundle();
					// The message title and url go to the link screen as a serializable
					// LinkEntryVo.
					LinkEntryVo linkEntryVo = new LinkEntryVo();
					linkEntryVo.setTitle(tempMessageVO.getTitle());
					linkEntryVo.setLinkURL(tempMessageVO.getUrl());
					bundle.putSerializable("LinkEntryVo", linkEntryVo);
					((MainActivity) fragment.getActivity()).mShowFragment(LinkFragment.class, true, bundle);
					break;
				case 2://内部文字消息
					break;
				case 3://专题
					try{
						// Only the id and name are filled. A non-numeric url is printed to stderr
						// and nothing opens.
						CSpecialListVO specialInfoVO=new CSpecialListVO();
						specialInfoVO.setSpecial_id(Integer.valueOf(tempMessageVO.getUrl()));
						specialInfoVO.setSpecial_name(tempMessageVO.getTitle());
						bundle = new Bundle();
						bundle.putSerializable("CSpecialInfoVO", specialInfoVO);
						((MainActivity) fragment.getActivity()).mShowFragment(SpecialDetailFragment.class, true, bundle);
					}catch (Exception e) {
						System.err.println(e.getMessage());
						break;
					}
					break;
				case 4://名人
					try{
						CCPUserBaseVO userBaseVO=new CCPUserBaseVO();
						// Same pattern as the special topic: the url is parsed as the CP id and
						// the title becomes the nick name.
						userBaseVO.setCp_id(Integer.valueOf(tempMessageVO.getUrl()));
						userBaseVO.setNick_name(tempMessageVO.getTitle());
						bundle = new Bundle();
						bundle.putSerializable("CCPUserBaseVO", userBaseVO);
						((MainActivity) fragment.getActivity()).mShowFragment(CPFragment.class, true, bundle);
					}catch (Exception e) {
						break;
					}
					break;
				default:
					break;
				}
				
				// Runs after the switch for every type, even when parsing failed. The local flag
				// is set to 1 right after the request call and does not depend on its outcome.
				if(tempMessageVO.getIs_read()==0&&controller!=null){
					CUserUpdateMessageParam updateMessageParam=new CUserUpdateMessageParam();
					updateMessageParam.setId(tempMessageVO.getMessage_id());
					updateMessageParam.setType(tempMessageVO.getType());
					controller.updateMessageStatus(updateMessageParam);
					tempMessageVO.setIs_read(1);
					MailAdapter.this.notifyDataSetChanged();
				}
				
			}
		}
		
	}
}
