/*
 * Shows one chapter of an album as text, with previous/next buttons to move between the album's
 * programs. The album comes from the "AlbumInfo" argument, and the starting chapter comes from
 * "index". Both are read before initLayout, which styles the title bar and renders that chapter.
 * Tapping the page toggles the two buttons with slide animations. Moving between chapters changes
 * position, swaps title and HTML content, and scrolls back to the top.
 */
package com.telrador.sds.client.play.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;

/**
 * 电子书内容界面
 */
public class DocumentFragment extends KidsFragment{
	
	//内容
	private TextView content;
	//章节名称
	private TextView title;
	//整个布局
	private LinearLayout layout;
	//上一章
	private ImageView previous;
	//下一章
	private ImageView next;
	//当前章节的位置
	private int position;
	//专辑详情
	private CAlbumInfoVO albumInfo;
	
	private ScrollView scrollView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
       		super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setFragmentView(R.layout.play_fragment_document);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        albumInfo = (CAlbumInfoVO)getArguments().getSerializable("AlbumInfo");
        // Index defaults to 0, the first chapter, when the argument is absent.
        position = getArguments().getInt("index", 0);
        initLayout();
        initListener();
    }

    //监听 
    private void initListener() {
    	ClickListener clickListener = new ClickListener();
    	previous.setOnClickListener(clickListener);
    	next.setOnClickListener(clickListener);
    	layout.setOnClickListener(clickListener);
    }

    //布局初始化
    private void initLayout() {
    	//设置背景
    	getLayoutBackImageView1().setBackgroundResource(R.drawable.play_document_paper);
    	getTitleBar().setTitleBarBackground(R.color.white);
    	//设置透明度
    	getTitleBar().getTitleLayout().getBackground().setAlpha(50);
    	//设置title
    	getTitleBar().getTitleText().setText(albumInfo.getAlbum_name());
    	getTitleBar().getTitleText().setTextColor(getActivity().getResources().getColor(R.color.main_back_color));
    	
    	//正文
    	content = (TextView) mContext.findViewById(R.id.tv_play_document_content);
    	//小标题
    	title = (TextView) mContext.findViewById(R.id.tv_play_document_content_title);
    	//负责按钮显示隐藏
    	layout = (LinearLayout) mContext.findViewById(R.id.ll_play_document_layout);
    	previous = (ImageView) mContext.findViewById(R.id.iv_play_fragment_document_previous);
    	next = (ImageView) mContext.findViewById(R.id.iv_play_fragment_document_next);
    	scrollView = (ScrollView) mContext.findViewById(R.id.sv_play_documnet);
    	
    	//获取当前数据
    	CProgramsVO tempProgramsVO;
    	// A bad index or a missing list leaves tempProgramsVO null, and no chapter is shown.
    	try {
    		tempProgramsVO = (CProgramsVO) albumInfo.getProgramsList().get(position);
    	} catch (Exception e) {
    		tempProgramsVO = null;
			e.printStackTrace();
		}
    	// The content string is rendered as HTML through Html.fromHtml. Null content sets null
    	// text.
    	if(tempProgramsVO != null) {
    		title.setText(tempProgramsVO.getPrograms_name());
            getLayoutBackImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            //设置内容
            content.setText(tempProgramsVO.getPrograms_content()==null?null:Html.fromHtml(tempProgramsVO.getPrograms_content()));
    	}
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
    
    /**
     * 点击监听
     */
    private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_play_document_layout:
				// Only the previous button's visibility decides the toggle, and it assumes both
				// buttons are shown or hidden together.
				if(previous.getVisibility() == View.GONE) {
					showControlButton();
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
				} else {
					hideControlButton();
				}
				break;
			case R.id.iv_play_fragment_document_previous:
				toPrevious();
				break;
			case R.id.iv_play_fragment_document_next:
				toNext();
				break;
			default:
				break;
			}
		}
    	
    }
    
    //隐藏 上一章 下一章 按钮
    private void hideControlButton() {
    	Animation animationDismisstoLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.dismiss_to_left);
    	Animation animationDismisstoRight = AnimationUtils.loadAnimation(getActivity(), R.anim.dismiss_to_right);
    	
		// Each button is set to GONE when its slide-out animation starts, so the next tap on the
		// page takes the show branch.
		animationDismisstoLeft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				previous.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {}
		});
		animationDismisstoRight.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				next.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {}
		});
		previous.startAnimation(animationDismisstoLeft);
		next.startAnimation(animationDismisstoRight);
    }
    
	//显示 上一章 下一章 按钮
    private void showControlButton() {
    	Animation animationshowfromleft = AnimationUtils.loadAnimation(getActivity(), R.anim.show_from_left);
		Animation animationshowfromright = AnimationUtils.loadAnimation(getActivity(), R.anim.show_from_right);
		//动画监听
		animationshowfromleft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The left animation's end listener sets the next button visible, and the right
				// animation's end listener sets the previous button visible.
				next.setVisibility(View.VISIBLE);
			}
		});
		animationshowfromright.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				previous.setVisibility(View.VISIBLE);
			}
		});
		previous.startAnimation(animationshowfromleft);
		next.startAnimation(animationshowfromright);
	}
    
    //上一章
    private void toPrevious() {
    	int temp = position - 1;
    	// At position 0, temp is -1, so the first-chapter toast is shown and nothing changes.
    	if(temp < 0) {
    		showToast("这是第一章");
    	} else {
    		position = temp;
    		String programsContent = ((CProgramsVO) albumInfo.getProgramsList().get(position)).getPrograms_content();
    		content.setText(programsContent==null?null:Html.fromHtml(programsContent));
    		title.setText(((CProgramsVO) albumInfo.getProgramsList().get(position)).getPrograms_name());
    		// Resets the scroll so the new chapter starts at its top.
    		scrollView.scrollTo(0, 0);
    	}
    }
	
    //下一章
    private void toNext() {
    	int temp = position + 1;
    	// With 5 programs and position 4, temp is 5, which exceeds 4, so the last-chapter toast is
    	// shown.
    	if(temp <= (albumInfo.getProgramsList().size()-1)) {
    		position = temp;
    		String programsContent = ((CProgramsVO) albumInfo.getProgramsList().get(position)).getPrograms_content();
    		content.setText(programsContent==null?null:Html.fromHtml(programsContent));
    		title.setText(((CProgramsVO) albumInfo.getProgramsList().get(position)).getPrograms_name());
    		scrollView.scrollTo(0, 0);
    	} else {
    		showToast("这是最后一章");
    	}
    }
	
}
