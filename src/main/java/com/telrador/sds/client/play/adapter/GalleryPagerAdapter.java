/*
 * Shows a swipeable set of pictures from a list of image URLs and can save the picture currently
 * on screen to the picture directory. instantiateItem inflates a page, starts loading its URL
 * through the shared ImageLoader and tags the ImageView with its position. setPrimaryItem then
 * records the visible page's ImageView. savePic reads that tag to build a file name and writes the
 * view's drawing cache as a PNG, so it can only work after the pager has set a primary item.
 */
package com.telrador.sds.client.play.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.utils.UtilFileManage;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {

    private Context activity;
    private List<String> picUrlList;
    private ImageLoader imagerLoader = ImageLoader.getInstance();
    /**
     * Holds the image view of the page on screen (setPrimaryItem).
     */
    private ImageView image;

    public GalleryPagerAdapter(Context context, List<String> list) {
        activity = context;
        picUrlList = list;
    }

    @Override
    public int getCount() {
        return picUrlList == null ? 0 : picUrlList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is the inflated root view, which is returned as the page key, matched in
        // isViewFromObject and removed in destroyItem.
        View imageView = LayoutInflater.from(activity).inflate(R.layout.play_gallery_pager, null);
        ImageView image = (ImageView) imageView.findViewById(R.id.iv_play_view_gallery);
        imagerLoader.displayImage(picUrlList.get(position), image);
        container.addView(imageView, 0);
        // The position tag lets savePic number the file, e.g. page 2 saved under the name "cover"
        // becomes cover2.png.
        image.setTag(position);
        return imageView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        image = (ImageView) ((View) object).findViewById(R.id.iv_play_view_gallery);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public Boolean savePic(String name) {
        // Throws NullPointerException if no page has been made primary yet, since image is still
        // null then.
        String index = Integer.toString((Integer) image.getTag());
        if (saveBitmap(image, name + index)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves the drawing cache as a PNG file; always returns true.
     */
    private Boolean saveBitmap(ImageView image, String picName) {
        // The cache is enabled only for this read and disabled after it, which releases the cached
        // bitmap once the bytes are written.
        image.setDrawingCacheEnabled(true);
        Bitmap bitMap = image.getDrawingCache();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        UtilFileManage.writeSDData(AppData.picturePath, picName + ".png", baos.toByteArray());
        image.setDrawingCacheEnabled(false);
        return true;
    }

    /**
     * Replaces the URLs without notifying the pager; callers must call notifyDataSetChanged.
     */
    public void setList(List<String> picList) {
        picUrlList = picList;
    }
}
