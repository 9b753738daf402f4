/*
 * Fills a three-column grid of recommended albums with a cover image and a name, and tells the
 * play fragment to update with an album when its cell is tapped. The constructor derives one
 * square cell size from the fragment's display width and builds shared layout params once; getView
 * applies these to each newly inflated cell. Cells are recycled through a tag holder. The click
 * listener and the contents are rebound on every call, so a reused cell always points at its
 * current album.
 */
package com.telrador.sds.client.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.utils.UtilPixelTransfrom;

import java.util.List;

public class LikeGridAdapter extends BaseAdapter {

    private Context activity;
    private PlayPagerFragment fragment;
    private List<CAlbumBaseVO> list;

    /**
     * Cell width in pixels, shared by all cells. It is 0 or below when the display width is too
     * small, and then the layout's own sizes are kept.
     */
    private int imageWith = 0;
    private LinearLayout.LayoutParams imageParams;
    private LinearLayout.LayoutParams textParams;

    public LikeGridAdapter(Context context, PlayPagerFragment fragment, List<CAlbumBaseVO> recommendAlbumList) {
        this.fragment = fragment;
        this.activity = context;
        list = recommendAlbumList;
        // Takes 50 dp off the display width for spacing and splits the rest three ways. For
        // example, with a width of 1080 px and 50 dp converting to 150 px, each cell is (1080 -
        // 150) / 3 = 310 px.
        imageWith = (fragment.diaplayWidth - UtilPixelTransfrom.dip2px(activity, 50)) / 3;

        imageParams = new LinearLayout.LayoutParams(imageWith, imageWith);
        textParams = new LinearLayout.LayoutParams(imageWith, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The name sits 5 dp below the cover and is as wide as the cover.
        textParams.setMargins(0, UtilPixelTransfrom.dip2px(activity, 5), 0, 0);
    }

    private class ViewHold {
        private LinearLayout itemLayout;
        private ImageView imageView;
        private TextView textView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return no real data; taps are handled by the per-cell listener
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // Final so that the click listener below captures the album for this position.
        final CAlbumBaseVO currAlbum = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.play_item_info_like_grid, null);
            viewHold = new ViewHold();
            viewHold.itemLayout = (LinearLayout) convertView.findViewById(R.id.rl_play_info_like_grid);
            viewHold.imageView = (ImageView) convertView.findViewById(R.id.iv_play_info_like_grid_image);
            viewHold.textView = (TextView) convertView.findViewById(R.id.tv_play_info_like_grid_text);
            if (imageWith > 0) {
                viewHold.imageView.setLayoutParams(imageParams);
                viewHold.textView.setLayoutParams(textParams);
            }
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        // Set on every call rather than at inflation, because a recycled cell would otherwise
        // still open the album it first showed; a tap asks the fragment to update with this
        // album's id.
        viewHold.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.update(currAlbum.getAlbum_id());
            }
        });
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(currAlbum.getCover(), viewHold.imageView);
        viewHold.textView.setText(currAlbum.getAlbum_name());

        return convertView;
    }

}
