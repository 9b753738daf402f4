/*
 * Shows the about screen with the app version, a disclaimer link and a terms link. After the
 * activity is created it sets the title, looks up the three text views through mContext and shows
 * the version. It then attaches one shared click listener to the two link views. Each tap puts a
 * LinkEntryVo with a title and URL into a Bundle and asks MainActivity to show LinkFragment with
 * it; toOfficialWeb does the same for the company site.
 */
package com.telrador.sds.client.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.fragment.LinkFragment;
import com.telrador.sds.client.utils.AppUtil;
import com.telrador.sds.client.vo.LinkEntryVo;

/**
 * 关于界面
 */
public class AboutScreenFragement extends KidsFragment {
    private TextView version;
    private TextView shengming;
    private TextView tiaokuang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is set before the super call, and that call returns the view this method
        // hands back.
        setFragmentView(R.layout.activity_about_screen);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getTitleBar().setTitleBarText("关于");
        initView();
        // Must follow initView, because the listeners are attached to fields that initView fills;
        // before that they are null.
        initClickView();
    }

    private void initClickView() {
        AboutClickListener aboutClickListener = new AboutClickListener();
        shengming.setOnClickListener(aboutClickListener);
        tiaokuang.setOnClickListener(aboutClickListener);
    }

    private void initView() {
        version = (TextView) mContext.findViewById(R.id.about_version);
        shengming = (TextView) mContext.findViewById(R.id.about_shengming);
        tiaokuang = (TextView) mContext.findViewById(R.id.about_tiaokuang);
        // A version string of "1.2" is shown as "V1.2".
        version.setText("V" + AppUtil.getVersion(mContext));
    }

    class AboutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener serves both link views and picks the page by view id; any other id does
            // nothing.
            switch (v.getId()) {
            case R.id.about_shengming:
                Bundle mBundle = new Bundle();
                LinkEntryVo vo = new LinkEntryVo();
                vo.setTitle("免责声明");
                vo.setLinkURL("http://www.product.example/right.html");
                // Every link page here uses the key "LinkEntryVo". The cast below throws
                // ClassCastException if the fragment is not hosted by a MainActivity.
                mBundle.putSerializable("LinkEntryVo", vo);
                ((MainActivity) getActivity()).mShowFragment(LinkFragment.class,
                        true, mBundle);
                break;
            case R.id.about_tiaokuang:
                Bundle mBundles = new Bundle();
                LinkEntryVo vo1 = new LinkEntryVo();
                vo1.setTitle("服务条款");
                vo1.setLinkURL("http://www.product.example/agreement.html");
                mBundles.putSerializable("LinkEntryVo", vo1);
                ((MainActivity) getActivity()).mShowFragment(LinkFragment.class,
                        true, mBundles);
                break;
            default:
                break;
            }

        }
    }

    /**
     * Follows the same steps as the click handlers, for a third page with its own title and URL.
     */
    public void toOfficialWeb() {
        Bundle mBundle = new Bundle();
        LinkEntryVo vo = new LinkEntryVo();
        vo.setTitle("关于我们");
        vo.setLinkURL("http://www.company.example");
        mBundle.putSerializable("LinkEntryVo", vo);
        ((MainActivity) getActivity()).mShowFragment(LinkFragment.class, true,
                mBundle);
    }
}
