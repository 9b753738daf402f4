/*
 * Shows a full-screen blurred backdrop. On creation it inflates the test_document layout, then
 * loads the image whose address arrives in the launching intent's "ImageURL" extra into the
 * background view through the shared image loader, blurring the bitmap before display.
 */
package com.telrador.sds.client.play.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BlurBitmapProcessor;
import com.telrador.sds.client.R;

public class DocumentActivity extends FragmentActivity {

    private PageWidget pageWidget;
    private ImageView backGround;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_document);
        initLayout();

    }

    private void initLayout() {

        backGround = (ImageView) findViewById(R.id.iv_play_document_background);
        // FIT_XY stretches the bitmap to the view's full bounds and ignores its aspect ratio, so
        // the backdrop fills the view without gaps.
        backGround.setScaleType(ImageView.ScaleType.FIT_XY);
        // The preprocessor runs on the decoded bitmap before it is cached in memory and displayed,
        // so the view only ever receives the blurred version.
        imageLoader.displayImage(getIntent().getStringExtra("ImageURL"),backGround,
                new DisplayImageOptions.Builder().preProcessor(
                        new BlurBitmapProcessor(this)).build());
        pageWidget = (PageWidget) findViewById(R.id.test_document);
        pageWidget = new PageWidget(this);

    }
}
