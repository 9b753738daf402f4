/*
 * Builds each page's view tree in code and offers shared helpers to subclasses. onAttach stores
 * the activity, screen width, image loader and settings; setFragmentView then wraps the subclass
 * layout in a root holding two full-size background images, a title bar whose left button goes
 * back, and the content filling the rest. onCreateView returns that root and onDestroyView drops
 * it, so a page shown again must call setFragmentView before returning super.onCreateView. Toast
 * images, the loading dialog, a right-side menu and lazily built image options all hang off this
 * state.
 */
package com.telrador.sds.client.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.SettingInfo;
import com.telrador.sds.client.view.BaseTitleBar;
import com.telrador.sds.client.view.LoaddingDialog;

/**
 * 所有页面的基类<br/>
 * 子类在 onCreateView 里先调用 setFragmentView(布局)，再返回 super.onCreateView(...)。
 * 页面由背景图、标题栏和内容布局 contentLayout 组成，右侧可以挂一个筛选菜单。
 */
public class KidsFragment extends Fragment {

	/** 所在的Activity */
	public FragmentActivity mContext;

	/** 内容布局 */
	public View contentLayout;

	/** 屏幕宽度（像素） */
	public int diaplayWidth;

	/**
	 * Shared image library instance, fetched in onAttach.
	 */
	public ImageLoader imageLoader;

	public SettingInfo settingInfo;

	/** 页面已销毁，manager 不再回调 */
	public boolean shouldClear = false;

	/** 标题栏左边按钮的默认事件：返回 */
	public View.OnClickListener defaultClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mContext != null) {
				mContext.onBackPressed();
			}
		}
	};

	/** 整个页面的根布局 */
	private RelativeLayout rootLayout;

	private BaseTitleBar titleBar;

	/** 背景图 */
	private ImageView layoutBackImageView;

	/** 背景图上的遮罩 */
	private ImageView layoutBackImageView1;

	/** 无数据、网络错误时显示的图片 */
	private ImageView toastImage;

	/** 右侧菜单 */
	private View rightMenu;

	/** 右侧菜单打开时盖住内容的透明层 */
	private View canNotClickView;

	private LoaddingDialog progressDialog;

	private DisplayImageOptions userImageOptions;
	private DisplayImageOptions galleryImageOptions;

	public KidsFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; any other activity throws
		// ClassCastException here.
		mContext = (FragmentActivity) activity;
		// Read on each attach and used to size the right menu.
		diaplayWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		imageLoader = ImageLoader.getInstance();
		settingInfo = SettingInfo.getInstance(mContext);
	}

	/**
	 * 设置页面内容布局，必须在 super.onCreateView 之前调用
	 * 
	 * @param layoutId
	 */
	public void setFragmentView(int layoutId) {
		// Resets per-view references so a new view tree never touches views from an earlier one;
		// shouldClear false marks the page live again.
		shouldClear = false;
		rightMenu = null;
		canNotClickView = null;
		toastImage = null;

		// Children of the RelativeLayout stack in add order: background, overlay, then title and
		// content, with a right menu added later by setRightMenu drawn on top.
		rootLayout = new RelativeLayout(mContext);
		layoutBackImageView = new ImageView(mContext);
		rootLayout.addView(layoutBackImageView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		layoutBackImageView1 = new ImageView(mContext);
		rootLayout.addView(layoutBackImageView1, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		LinearLayout mainLayout = new LinearLayout(mContext);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		titleBar = new BaseTitleBar(mContext);
		titleBar.setTitleBarLeftClcik(defaultClickListener);
		mainLayout.addView(titleBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Inflated against mainLayout only to get layout params, then added with height 0 and
		// weight 1 so the content takes all the height below the title bar.
		contentLayout = LayoutInflater.from(mContext).inflate(layoutId, mainLayout, false);
		mainLayout.addView(contentLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		rootLayout.addView(mainLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A subclass that never called setFragmentView gets the default, which returns null, so
		// the page has no view.
		if (rootLayout == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return rootLayout;
	}

	@Override
	public void onDestroyView() {
		// Set before the dialog is removed, marking the page as gone for anything that checks it.
		shouldClear = true;
		removeProgressDialog();
		super.onDestroyView();
		// 视图已从容器移除，下次 onCreateView 重新建
		rootLayout = null;
	}

	/**
	 * 回到已经打开的页面时调用（MainActivity.mShowFragment），bundle 是这次传入的参数，可能为 null
	 */
	public void onMyResume(Bundle bundle) {
	}

	public BaseTitleBar getTitleBar() {
		return titleBar;
	}

	public ImageView getLayoutBackImageView() {
		return layoutBackImageView;
	}

	public ImageView getLayoutBackImageView1() {
		return layoutBackImageView1;
	}

	/*********************************** 提示 ***********************************/

	public void showToast(String text) {
		// 没有提示文字时不显示空的提示
		if (mContext == null || text == null) {
			return;
		}
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置无数据、网络错误时显示的图片控件
	 */
	public void setToastImage(ImageView imageView) {
		this.toastImage = imageView;
	}

	/**
	 * 显示提示图片
	 * 
	 * @param type 1、-1 网络错误，其他 没有数据
	 * @param listener 点击图片（重试），可以为 null
	 */
	public void showToastImage(int type, View.OnClickListener listener) {
		// Does nothing until a subclass sets the image with setToastImage; setFragmentView clears
		// it each time.
		if (toastImage == null) {
			return;
		}
		// Example: type 1 or -1 shows the network error picture, while 0 or 404 shows the empty
		// picture.
		if (type == 1 || type == -1) {
			toastImage.setImageResource(R.drawable.network_error);
		} else {
			toastImage.setImageResource(R.drawable.null_back);
		}
		// A null listener clears any earlier retry handler.
		toastImage.setOnClickListener(listener);
		toastImage.setVisibility(View.VISIBLE);
	}

	public void cancelToastImage() {
		if (toastImage == null) {
			return;
		}
		toastImage.setOnClickListener(null);
		toastImage.setVisibility(View.GONE);
	}

	/**
	 * 显示加载框
	 * 
	 * @param cancelable 是否可以按返回键取消
	 */
	public void showProgressDialog(boolean cancelable) {
		// Skipped when detached or when the activity is finishing, since a dialog cannot be shown
		// on a window that is going away.
		if (mContext == null || mContext.isFinishing()) {
			return;
		}
		// One dialog per fragment is created and reused; cancelable is updated on every call.
		if (progressDialog == null) {
			progressDialog = new LoaddingDialog(mContext);
		}
		progressDialog.setCancelable(cancelable);
		// Repeated calls while it is showing do not stack dialogs.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void removeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// dismiss can throw if the window is already gone, so errors are only printed.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*********************************** 右侧菜单 ***********************************/

	/**
	 * 设置右侧菜单，默认隐藏，rightToggle 打开或关闭
	 */
	public void setRightMenu(View menuView) {
		// Works only after setFragmentView built the root; called earlier or after onDestroyView
		// it does nothing.
		if (rootLayout == null) {
			return;
		}
		// Replacing a menu removes the old one first, so the root holds at most one menu.
		if (rightMenu != null) {
			rootLayout.removeView(rightMenu);
		}
		// A view can have only one parent, so it is detached before being added; menuView must not
		// be null.
		if (menuView.getParent() != null) {
			((ViewGroup) menuView.getParent()).removeView(menuView);
		}
		rightMenu = menuView;
		// Integer arithmetic: on a 1080-pixel-wide screen the menu is 810 pixels wide, anchored to
		// the right edge.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				diaplayWidth * 3 / 4, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rootLayout.addView(rightMenu, params);
		// Starts hidden; rightToggle shows it.
		rightMenu.setVisibility(View.GONE);
	}

	/**
	 * 右侧菜单打开时显示的遮罩层，点击它关闭菜单（由子类设置点击事件）
	 */
	public void setCanNotClickView(View view) {
		// The view is not added to the layout here; the subclass places it, and it is only shown
		// and hidden together with the menu.
		this.canNotClickView = view;
	}

	/**
	 * 打开或关闭右侧菜单
	 */
	public void rightToggle() {
		if (rightMenu == null) {
			return;
		}
		// The mask follows the menu in both directions; with no mask set only the menu changes.
		if (rightMenu.getVisibility() == View.VISIBLE) {
			rightMenu.setVisibility(View.GONE);
			if (canNotClickView != null) {
				canNotClickView.setVisibility(View.GONE);
			}
		} else {
			rightMenu.setVisibility(View.VISIBLE);
			if (canNotClickView != null) {
				canNotClickView.setVisibility(View.VISIBLE);
			}
		}
	}

	/*********************************** 图片参数 ***********************************/

	/**
	 * 用户头像
	 */
	public DisplayImageOptions getUserImageOptions() {
		// Built on first use and cached per fragment; RGB_565 uses two bytes per pixel instead of
		// four, and the old image is cleared before each load.
		if (userImageOptions == null) {
			userImageOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return userImageOptions;
	}

	/**
	 * 首页广告图
	 */
	public DisplayImageOptions getGalleryImageOptions() {
		if (galleryImageOptions == null) {
			// Unlike the avatar options, the previous image stays while loading, and one
			// placeholder covers loading, an empty address and failure.
			galleryImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_album)
					.showImageForEmptyUri(R.drawable.icon_album)
					.showImageOnFail(R.drawable.icon_album)
					.resetViewBeforeLoading(false)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return galleryImageOptions;
	}

	/**
	 * 节目封面
	 */
	public DisplayImageOptions getProgramImageOptions() {
		// 与首页广告图相同
		return getGalleryImageOptions();
	}
}
