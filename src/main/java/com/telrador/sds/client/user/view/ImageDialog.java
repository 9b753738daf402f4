/*
 * Offers two ways to change the avatar: picking an image from the shared gallery, or taking one
 * with the app's CameraActivity. Both start the activity through the fragment, so the result comes
 * back to that fragment under request code 1 for the gallery and 2 for the camera. The dialog
 * closes right after either launch.
 */
package com.telrador.sds.client.user.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.user.camera.CameraActivity;

/**
 * 头像修改弹出
 * 
 */
public class ImageDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout pic;
	private RelativeLayout camera;

	private KidsFragment fragment;

	public ImageDialog(KidsFragment fragment) {
		super(fragment.getActivity(), R.style.DefaultDialog);
		// The layout is set in the constructor rather than in onCreate so that init can look the
		// views up here.
		setContentView(R.layout.mine_headimg_dialog);
		setCanceledOnTouchOutside(true);
		this.fragment = fragment;
		init();
	}

	private void init() {
		pic = (RelativeLayout) findViewById(R.id.mine_headimg_dialog_pic);
		camera = (RelativeLayout) findViewById(R.id.mine_headimg_dialog_camera);
		pic.setOnClickListener(this);
		camera.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.mine_headimg_dialog_pic: {
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			fragment.startActivityForResult(intent, 1);
			dismiss();
			break;
		}
		case R.id.mine_headimg_dialog_camera: {
			intent = new Intent();
			intent.setClass(fragment.getActivity(), CameraActivity.class);
			intent .putExtra("path",
					Environment.getExternalStorageDirectory().getAbsolutePath());
			fragment.startActivityForResult(intent, 2);
			dismiss();
			break;
		}
		default:
			break;
		}
	}

}
