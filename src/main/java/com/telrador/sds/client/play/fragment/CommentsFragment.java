/*
 * Shows the comment list for one album and lets the user post a new comment by typing or by
 * speech. Lifecycle setup runs layout lookup, listener wiring and then the first fetch. Fetches go
 * through AddCommentsController, and their results come back into updateCommentsList, which swaps
 * or appends the list and handles paging. A sent comment is placed at the top of the list locally,
 * and leaving the view broadcasts that the album changed.
 */
package com.telrador.sds.client.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.speech.util.SDSIflytekUtil;
import com.telrador.kids.base.vo.client.album.CAddCommentParam;
import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CCommentListResult;
import com.telrador.kids.base.vo.client.album.CCommentParam;
import com.telrador.kids.base.vo.client.album.CCommentVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.play.adapter.CommentsListAdapter;
import com.telrador.sds.client.play.controller.AddCommentsController;
import com.telrador.sds.client.utils.UtilDateFormat;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class CommentsFragment extends KidsFragment {
	
	
	private ImageView sayImageView;
	private EditText editText;
	private TextView sendButton;
	
	private BaseListView listView;
	private CommentsListAdapter adapter;
	
	private AddCommentsController controller;
	
	private SDSIflytekUtil iflytekUtil;
	
	/**
	 * List behind the adapter. It stays null until the first non-empty result or the first locally
	 * added comment.
	 */
	private List<CCommentVO> commentsResultList;
	
	private CAlbumInfoVO albumInfo;
	
	/**
	 * Set once any comment is sent, so that onDestroyView sends the album-changed broadcast.
	 */
	private boolean hasChange = false;
	
	private ImageView toastImageView;
	
	/**
	 * Next page to request on load-more. It is 2 after the first successful load, because the page
	 * is incremented after each non-empty result.
	 */
	private int page = 1;
	
	/**
	 * Mode of the last request, read by updateCommentsList to choose between append and replace.
	 */
	private boolean isLoadMore;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setFragmentView(R.layout.play_fragment_comments);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Callers must pass the album under the key "albumInfo". Both requests and sent comments
        // read its id, so it has to be set before getCommentsList runs below.
        albumInfo = (CAlbumInfoVO)getArguments().get("albumInfo");
        
        controller = new AddCommentsController(this);
        
        //设置titleBar
        getTitleBar().setTitleBarText("评论");
        
        // Views are looked up in contentLayout, which is prepared by the base onCreateView, so
        // this cannot run earlier.
        initLayout();
        
        initListener();
        
        getCommentsList(false);
        
    }
    
    //监听事件方法
    private void initListener() {
    	CommentsClickListener listener = new CommentsClickListener();
    	sayImageView.setOnClickListener(listener);
    	sendButton.setOnClickListener(listener);
    	listView.setXListViewListener(new BaseListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh stays disabled until updateCommentsList re-enables it, so a
				// second refresh cannot be started while one is pending.
				listView.setPullRefreshEnable(false);
				getCommentsList(false);
			}
			
			@Override
			public void onLoadMore() {
				// Likewise, load-more is blocked until the reply arrives.
				listView.setPullLoadEnable(false);
				getCommentsList(true);
			}
		});
    }

    //初始化布局
    private void initLayout() {
    	sayImageView = (ImageView)contentLayout.findViewById(R.id.iv_play_fragment_comments_say);
    	editText = (EditText)contentLayout.findViewById(R.id.et_play_fragment_comments_edit_text);
    	sendButton = (TextView)contentLayout.findViewById(R.id.tv_play_fragment_comments_send);
    	listView = (BaseListView)contentLayout.findViewById(R.id.lv_play_fragment_comments_listview);
    	toastImageView = (ImageView)contentLayout.findViewById(R.id.iv_toastimage);
    	setToastImage(toastImageView);
    }
    
    /**
     * 点击事件监听
     */
    private class CommentsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_play_fragment_comments_say:
				// The speech helper is created on the first tap, reused afterwards and destroyed
				// in onDestroyView.
				if(iflytekUtil == null) {
					iflytekUtil = new SDSIflytekUtil(mContext);
				}
				// Hands the edit text to the speech dialog.
				iflytekUtil.showIsrDialog(editText, null);
				break;
			case R.id.tv_play_fragment_comments_send:
				addComments();
				break;
			default:
				break;
			}
		}
    	
    }
    
    /**
     * 提交评论方法
     */
    public void addComments() {
    	String message = editText.getText().toString();
    	// Blank or whitespace-only input shows a toast and sends nothing.
    	if(message==null||message.trim()==null||message.trim().equals("")) {
    		showToast("您就说点东东吧");
    		return;
    	}
    	hasChange = true;
    	CAddCommentParam params = new CAddCommentParam();
    	params.setAlbum_id(albumInfo.getAlbum_id());
    	// The server receives the trimmed text, while the local entry below keeps the text as
    	// typed.
    	params.setContent(message.trim());
    	controller.sendComments(params);
    	// The box is cleared as soon as the request is handed to the controller.
    	editText.setText(null);
    	CCommentVO  commentVO = new CCommentVO();
    	commentVO.setContent(message);
    	// Author fields and time are filled only when user info is cached. Otherwise the entry
    	// carries only its content.
    	if(StaticConstant.getUserInfoResult() != null && StaticConstant.getUserInfoResult().getUserInfo() != null) {
    		commentVO.setAvatar(StaticConstant.getUserInfoResult().getUserInfo().getAvatar());
    		commentVO.setNickname(StaticConstant.getUserInfoResult().getUserInfo().getNickname());
    		commentVO.setUser_id(StaticConstant.getUserInfoResult().getUserInfo().getUser_id());
    		commentVO.setAlbum_id(albumInfo.getAlbum_id());
    		commentVO.setCreate_time(UtilDateFormat.getNewDateTimeNow());
    	}
    	if(commentsResultList == null) {
    		commentsResultList = new ArrayList<CCommentVO>();
    	}
    	// The new comment goes to index 0 so it appears first.
    	commentsResultList.add(0, commentVO);
    	//刷新列表
    	if(adapter == null) {
    		adapter = new CommentsListAdapter(this, commentsResultList);
    		listView.setAdapter(adapter);
    		// A list built only from local comments has no server pages yet, so load-more starts
    		// disabled.
    		listView.setPullLoadEnable(false);
    	}
    	adapter.notifyDataSetChanged();
    	//取消异常图片显示
    	cancelToastImage();
    }
    
    /**
     * 获取评论列表方法
     */
    public void getCommentsList(boolean loadMore) {
    	isLoadMore = loadMore;
    	CCommentParam params = new CCommentParam();
    	params.setAlbum_id(albumInfo.getAlbum_id());
    	if(isLoadMore) { //加载更多
    		// On load-more the stored page is sent. A refresh always asks for page 1 with 20
    		// items.
    		params.setPage(page);
    	} else { //刷新列表
    		params.setPage(1);
    	}
    	params.setPage_size(20);
    	controller.getCommentsList(params);
    }
    
    /**
     * 更新评论列表
     * @param result
     */
    public void updateCommentsList(Object result) {
    	// Re-enables the gestures that onRefresh or onLoadMore disabled, whatever the outcome.
    	listView.stopRefresh();
    	listView.setPullLoadEnable(true);
    	listView.setPullRefreshEnable(true);
    	// The list field only follows the list the adapter holds, so addComments inserts into the
    	// adapter's own list.
    	List<CCommentVO> resultList = ((CCommentListResult)result).getCommentList();
    	if(resultList != null && resultList.size() > 0) {
    		//1.取消异常图片显示
    		cancelToastImage();
    		//2.刷新列表
    		if(adapter == null) {
    			commentsResultList = resultList;
    			adapter = new CommentsListAdapter(this, commentsResultList);
    			listView.setAdapter(adapter);
    		} else {
    			// Load-more appends to the adapter. A refresh replaces the list and resets page to
    			// 1.
    			if(isLoadMore) { //如果是加载更多
    				adapter.addList(resultList);
    			} else {
    				commentsResultList = resultList;
    				adapter.setList(commentsResultList);
    				page = 1;
    			}
    		}
    		adapter.notifyDataSetChanged();
    		//3.是否禁用上拉加载
    		int totalNum = ((CCommentListResult) result).getTotalCount();
    		// For example, with a total of 25 and 20 shown, load-more stays on. After the next
    		// page, 25 <= 25 turns it off.
    		if(totalNum <= adapter.getCount()) {
    			listView.setPullLoadEnable(false);
    		}
    		// After a refresh, page goes 1 → 2, so the next load-more asks for the second page.
    		page ++;
    	} else {
    		// A null or empty list, whether from a refresh or a load-more, shows error image type
    		// 2. Tapping it retries with a full refresh.
    		showToastImage(2, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getCommentsList(false);
				}
			});
    	}
    }

	@Override
	public void onDestroyView() {
		if (iflytekUtil != null) {
			iflytekUtil.destroy();
			iflytekUtil = null;
		}
		// Broadcast happens only after a comment was sent. It is ordered and carries the album id
		// as "AlbumID".
		if(hasChange && albumInfo != null) {
			Intent intent = new Intent("ORDEREUPALBUMACTION");
			intent.putExtra("AlbumID", albumInfo.getAlbum_id());
			mContext.sendOrderedBroadcast(intent, null);
		}
		super.onDestroyView();
	}
    
}
