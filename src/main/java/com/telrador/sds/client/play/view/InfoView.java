/*
 * Builds and refreshes the album detail panel of the play pager. init() creates the subscribe
 * controller, inflates the layout into this view, binds its widgets and attaches one shared click
 * listener. After that, updateView(CAlbumInfoVO) fills in the cover, stats, outline, tags, up to
 * three comments and the recommended albums. The album stored by updateView is shared state:
 * clicks do nothing until it is set, and updateSubscibe() edits its CP user in place to flip the
 * subscribed flag and count. initDefult() is the error-state alternative, and onDestroyView()
 * drops references and child views, so nothing else should run afterwards.
 */
package com.telrador.sds.client.play.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.kids.base.vo.client.cp.CCPUserParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.play.adapter.CommentsListAdapter;
import com.telrador.sds.client.play.adapter.LikeGridAdapter;
import com.telrador.sds.client.play.adapter.TagGridAdapter;
import com.telrador.sds.client.play.controller.SubscribeController;
import com.telrador.sds.client.play.fragment.CommentsFragment;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.user.fragment.CPFragment;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.view.LeftGridView;

import java.util.List;

public class InfoView extends LinearLayout {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set true only as the last step of init(); initDefult() leaves it false, so getInitStatus()
     * tells callers whether the widgets and listeners are bound.
     */
    private Boolean initCompleteStatus = false;
    private ScrollView scrollView;
    /**
     * Supplies the context, display width, toast and hosting activity; onDestroyView() sets it to
     * null.
     */
    private PlayPagerFragment fragment;

    LinearLayout backgroundLayout;
    private View infoView;
    private FrameLayout subscribe;
    private TextView subscribe_status;

    private ImageView coverImage;
    private TextView hotText;
    private TextView ageText;
    private TextView anchorText;
    private TextView authorText;
    private TextView albumNum;
    private LinearLayout tosubscribeLayout;
    private TextView subscribeNum;
    private ImageView cpImage;
    private TextView cpName;
    private TextView outlineText;
    private TextView commentsText;
    private TextView commentsMore;
    private TextView updateComment;
    private ImageView outLineMore;
    private LinearLayout commentsLayout;

    private List<String[]> tagList;
    private LeftGridView labelGridView;
    private TagGridAdapter tagAdapter;
    private CommentsListAdapter commentsAdapter;
    private LikeGridAdapter likeGridAdapter;
    private SubscribeController subscribeController;
    /**
     * Null until updateView runs; the click listener ignores every tap while it is null.
     */
    private CAlbumInfoVO albumInfo;
    private LinearLayout like_layout;

    /**
     * Only stores the fragment. Nothing is inflated until init() or initDefult() is called, so
     * updateView must not come first.
     */
    public InfoView(PlayPagerFragment frag) {
        super(frag.mContext);
        fragment = frag;
    }

    /**
     * The controller is created before listeners are attached, so a subscribe tap always finds it;
     * the status flag is set only after binding succeeds.
     */
    public void init() {
        subscribeController = new SubscribeController(fragment, this);
        initLayout();
        initListener();
        initCompleteStatus = true;
    }

    private void initListener() {
        InfoClickListener clickListener = new InfoClickListener();
        updateComment.setOnClickListener(clickListener);
        outLineMore.setOnClickListener(clickListener);
        commentsMore.setOnClickListener(clickListener);
        outlineText.setOnClickListener(clickListener);
        subscribe.setOnClickListener(clickListener);
        cpImage.setOnClickListener(clickListener);
        tosubscribeLayout.setOnClickListener(clickListener);
    }

    /**
     * Inflating with this view as root attaches the layout as children of this LinearLayout, so
     * every lookup below searches this view's own tree.
     */
    private void initLayout() {

        infoView = LayoutInflater.from(fragment.mContext).inflate(
                R.layout.play_view_info, this);
        backgroundLayout = (LinearLayout) infoView.findViewById(R.id.ll_play_info_view);
        scrollView = (ScrollView) infoView.findViewById(R.id.sv_play_infoview_book);
        subscribe = (FrameLayout) infoView.findViewById(R.id.fl_play_infoview_cp_subscribe);
        subscribe_status = (TextView) infoView.findViewById(R.id.tv_play_infoview_subscibe);
        coverImage = (ImageView) infoView.findViewById(R.id.iv_play_infoview_book_image);
        hotText = (TextView) infoView.findViewById(R.id.tv_play_infoview_book_hot);
        ageText = (TextView) infoView.findViewById(R.id.tv_play_infoview_book_age);
        anchorText = (TextView) infoView.findViewById(R.id.tv_play_infoview_book_anchor);
        authorText = (TextView) infoView.findViewById(R.id.tv_play_infoview_book_author);
        albumNum = (TextView) infoView.findViewById(R.id.tv_play_infoview_book_alnum_num);
        tosubscribeLayout = (LinearLayout) infoView.findViewById(R.id.ll_play_infoview_to_subscribe);
        subscribeNum = (TextView) infoView.findViewById(R.id.tv_play_infoview_book_alnum_subscribe);
        cpImage = (ImageView) infoView.findViewById(R.id.iv_play_infoview_book_cp);
        cpName = (TextView) infoView.findViewById(R.id.tv_play_infoview_book_cp);
        outlineText = (TextView) infoView.findViewById(R.id.tv_play_infoview_outline);
        commentsText = (TextView) infoView.findViewById(R.id.tv_play_infoview_comments_num);
        commentsMore = (TextView) infoView.findViewById(R.id.tv_play_infoview_comments_more);
        updateComment = (TextView) infoView.findViewById(R.id.tv_play_view_info_update_comment);
        outLineMore = (ImageView) infoView.findViewById(R.id.iv_play_infoview_outline_more);
        commentsLayout = (LinearLayout) infoView.findViewById(R.id.ll_play_view_info_list_view);
        labelGridView = (LeftGridView) infoView.findViewById(R.id.gv_play_infoview_gridview);
        like_layout = (LinearLayout) infoView.findViewById(R.id.gv_play_info_like_grid);

    }

    /**
     * Needs init() to have run and an album whose CP user is non-null, because the CP user's
     * fields are read directly for the avatar, name, counts and click tags.
     */
    public void updateView(CAlbumInfoVO albumInfo) {
        this.albumInfo = albumInfo;
        imageLoader.displayImage(albumInfo.getCover(), coverImage);
        imageLoader.displayImage(albumInfo.getCpUserInfo().getAvatar(), cpImage,
                new DisplayImageOptions.Builder().displayer(
                        new RoundedBitmapDisplayer(2200)).build());
        hotText.setText(Integer.toString(albumInfo.getRank()));
        ageText.setText(albumInfo.getAlbum_age());
        anchorText.setText(albumInfo.getAnnouncer());
        authorText.setText(albumInfo.getAuthor());
        cpName.setText(albumInfo.getCpUserInfo().getNick_name());
        albumNum.setText("专辑:" + albumInfo.getCpUserInfo().getAlbum_num());
        subscribeNum.setText("订阅:" + albumInfo.getCpUserInfo().getSubscibe_num());
        // Both views carry the CP user as their tag, so the click listener can open that CP's page
        // without reading albumInfo.
        cpImage.setTag(albumInfo.getCpUserInfo());
        tosubscribeLayout.setTag(albumInfo.getCpUserInfo());
        // The leading spaces indent the first line, and three max lines is the collapsed state
        // that the outline toggle tests against 100.
        outlineText.setText("        " + albumInfo.getOutline());
        outlineText.setMaxLines(3);
        commentsText.setText("评论(" + albumInfo.getComment_num() + ")");
        tagList = albumInfo.getTag_list();

        // Each tag cell gets a third of the display width after 50dp of margin. If dip2px turns
        // 50dp into 150 px on a 1080 px-wide screen, the result is (1080 - 150) / 3 = 310 px.
        int width = (fragment.diaplayWidth - UtilPixelTransfrom.dip2px(fragment.mContext, 50)) / 3;

        int heigth = UtilPixelTransfrom.dip2px(fragment.mContext, 32);
        tagAdapter = new TagGridAdapter(fragment.mContext,
                tagList);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, heigth);
        layoutParams.gravity = Gravity.CENTER;
        tagAdapter.setParams(layoutParams);
        labelGridView.setAdapter(tagAdapter);

        updateCommentsList(commentsAdapter);
        updateLikeGridView(albumInfo.getRecommendAlbumList());
        // Replaces the network-error background that initDefult() sets with plain grey, and shows
        // the scroll content that initDefult() hides.
        backgroundLayout = (LinearLayout) infoView.findViewById(R.id.ll_play_info_view);
        backgroundLayout.setBackgroundColor(this.getContext().getResources().getColor(R.color.background_grey));
        scrollView = (ScrollView) infoView.findViewById(R.id.sv_play_infoview_book);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds at most three comment rows as plain child views built by the adapter. For example, with
     * 5 comments num is clamped to 3 and positions 0 to 2 are added. Removing the old rows first
     * keeps repeated updateView calls from stacking them. An empty list adds nothing, but the list
     * itself must be non-null.
     */
    private void updateCommentsList(CommentsListAdapter commentsAdapter) {

        CommentsListAdapter listAdapter = new CommentsListAdapter(fragment, albumInfo.getCommentList());
        int num = albumInfo.getCommentList().size();
        if (num > 3) {
            num = 3;
        }
        commentsLayout.removeAllViews();
        for (int i = 0; i < num; i++) {
            // Passing a null convertView makes the adapter build a fresh view for every row, which
            // is needed because each one is kept as a child here.
            commentsLayout.addView(listAdapter.getView(i, null, null));
        }
    }

    /**
     * Lays the recommended albums out in rows of three. A new row starts at each index divisible
     * by 3, is given 5dp side margins and is added to like_layout. For example, 7 albums give rows
     * holding indexes 0–2, 3–5 and 6. The method then sets the subscribe button label from the CP
     * user's flag.
     */
    private void updateLikeGridView(List<CAlbumBaseVO> recommendAlbumList) {
        // This is never used while null, because index 0 always satisfies i % 3 == 0 and creates
        // the first row before any view is added.
        LinearLayout toLayout = null;
        likeGridAdapter = new LikeGridAdapter(fragment.mContext, fragment, recommendAlbumList);
        like_layout.removeAllViews();
        for (int i = 0; i < likeGridAdapter.getCount(); i++) {
            if (i % 3 == 0) {
                toLayout = new LinearLayout(fragment.mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                int leftMarg = UtilPixelTransfrom.dip2px(fragment.mContext,5);
                layoutParams.setMargins(leftMarg,0,leftMarg,0);
                like_layout.addView(toLayout,layoutParams);

            }
            toLayout.addView(likeGridAdapter.getView(i, null, null));
        }
        // 0 is not subscribed; any other value (the server's 1, or 2 as set after subscribing) is
        // subscribed.
        if (albumInfo.getCpUserInfo().getIs_subscibe() == 0) {
            subscribe_status.setText("订阅");
        }
        if (albumInfo.getCpUserInfo().getIs_subscibe() != 0) {
            subscribe_status.setText("已订阅");
        }
    }

    /**
     * Depends on scrollView having been bound by init() or initDefult().
     */
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * Applies a subscribe toggle to the local album without refetching it. A flag of 0 becomes 2
     * and the count goes up by one; any non-zero flag becomes 0 and the count goes down by one.
     * For example, flag 0 and count 12 become flag 2, the label "已订阅" and count 13.
     */
    public void updateSubscibe() {
        if (albumInfo.getCpUserInfo().getIs_subscibe() == 0) {
            albumInfo.getCpUserInfo().setIs_subscibe(2);
            subscribe_status.setText("已订阅");
            int subscribe_num = (albumInfo.getCpUserInfo().getSubscibe_num() + 1);
            albumInfo.getCpUserInfo().setSubscibe_num(subscribe_num);
            subscribeNum.setText("订阅:" + subscribe_num);
        } else {
            albumInfo.getCpUserInfo().setIs_subscibe(0);
            subscribe_status.setText("订阅");
            int subscribe_num = (albumInfo.getCpUserInfo().getSubscibe_num() - 1);
            albumInfo.getCpUserInfo().setSubscibe_num(subscribe_num);
            subscribeNum.setText("订阅:" + subscribe_num);
        }
    }

    public Boolean getInitStatus() {
        return initCompleteStatus;
    }

    /**
     * The fallback when there is no album data. It inflates the layout and shows only the
     * network-error background, with the scroll content hidden. It binds no other fields, attaches
     * no listeners and leaves initCompleteStatus false.
     */
    public void initDefult() {
        infoView = LayoutInflater.from(fragment.mContext).inflate(
                R.layout.play_view_info, this);
        backgroundLayout = (LinearLayout) infoView.findViewById(R.id.ll_play_info_view);
        backgroundLayout.setBackgroundResource(R.drawable.network_error);
        scrollView = (ScrollView) infoView.findViewById(R.id.sv_play_infoview_book);
        scrollView.setVisibility(GONE);

    }

    /**
     * Clears adapters, the controller, the loader reference and the children, then the fragment.
     * Afterwards updateView and click handling would find null references, so neither may run.
     */
    public void onDestroyView() {
        tagAdapter = null;
        commentsAdapter = null;
        subscribeController = null;
        imageLoader = null;
        removeAllViews();
        fragment = null;
    }

    /**
     * A single listener shared by all clickable views, which picks its action from the clicked
     * view's id.
     */
    private class InfoClickListener implements OnClickListener {

        @SuppressLint("NewApi")
        @Override
        public void onClick(View view) {
            if (albumInfo != null) {
                Bundle bundle = new Bundle();
                // Only the two comments cases forward this bundle. It carries the whole album
                // under the key "albumInfo" for CommentsFragment.
                bundle.putSerializable("albumInfo", albumInfo);
                switch (view.getId()) {
                    case R.id.tv_play_view_info_update_comment:
                        ((MainActivity) fragment.mContext).mShowFragment(CommentsFragment.class, true, bundle);
                        break;
                    case R.id.iv_play_infoview_book_cp:
                    case R.id.ll_play_infoview_to_subscribe:
                        // The tag is the CP user that updateView stored, so the avatar and the
                        // album/subscribe-count row both open the same CP page.
                        if (view.getTag() != null) {
                            CCPUserBaseVO userBaseVO = (CCPUserBaseVO) view.getTag();
                            if (userBaseVO != null) {
                                Bundle CPbundle = new Bundle();
                                CPbundle.putSerializable("CCPUserBaseVO", userBaseVO);
                                ((MainActivity) fragment.getActivity()).mShowFragment(
                                        CPFragment.class, true, CPbundle);

                            } else {
                                fragment.showToast("无效数据");
                            }
                        }
                        break;
                    case R.id.tv_play_infoview_outline:
                    case R.id.iv_play_infoview_outline_more:
                        // A max-line count of 100 marks the expanded state. Any other value
                        // expands the text to 100 lines and shows the collapse icon; 100 collapses
                        // it back to three lines with the "more" icon.
                        if (outlineText.getMaxLines() != 100) {
                            outlineText.setText("        " + albumInfo.getOutline());
                            outlineText.setMaxLines(100);
                            outLineMore.setImageResource(R.drawable.back_up);
                        } else {
                            outlineText.setMaxLines(3);
                            commentsText.setText("评论(" + albumInfo.getComment_num() + ")");
                            outLineMore.setImageResource(R.drawable.play_view_info_intro_more);
                        }
                        break;
                    case R.id.fl_play_infoview_cp_subscribe:
                        // The requested status is the opposite of the current flag: 0 requests 2
                        // and 2 requests 0. For any other flag neither branch runs, so the param
                        // keeps whatever status it was constructed with.
                        CCPUserParam param = new CCPUserParam();
                        if (albumInfo.getCpUserInfo().getIs_subscibe() == 0) {
                            param.setStatus(2);
                        }
                        if (albumInfo.getCpUserInfo().getIs_subscibe() == 2) {
                            param.setStatus(0);
                        }
                        param.setCp_id(albumInfo.getCpUserInfo().getCp_id());
                        subscribeController.subscribe(param);
                        break;
                    case R.id.tv_play_infoview_comments_more:
                        ((MainActivity) fragment.mContext).mShowFragment(CommentsFragment.class, true, bundle);
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
