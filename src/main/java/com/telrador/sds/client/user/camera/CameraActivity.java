/*
 * Runs a full-screen capture screen: a MySurfaceView preview fills the camera_surface_view
 * container, the buttons switch lens, cycle the flash and shoot, and the volume keys zoom. When a
 * shot comes back through OnCameraStatusListener, the decoded frame is rotated for the lens in
 * use. It then replaces the preview in the container, and the flash and shot buttons are rebound
 * to confirm and retake. Confirming writes the picture under the directory from the "path" extra,
 * registers it with MediaStore and returns RESULT_OK or RESULT_CANCELED to the caller.
 */
package com.telrador.sds.client.user.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrador.sds.client.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 相机Activity
 * 
 */
public class CameraActivity extends FragmentActivity{
	/**
	 * MediaStore table the saved picture's row is inserted into.
	 */
	public static final Uri IMAGE_URI=android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	/**
	 * Set from the launching intent in onCreate and used as the save directory; being static, its
	 * value is shared by every instance of this activity.
	 */
	public static String PATH="null";
	/**
	 * Zoom step last accepted by MySurfaceView.setZoom; it only moves when setZoom reports the
	 * value was in range, and it is reset to 0 when the lens is switched.
	 */
	private int zoomValue=0;
	/**
	 * Flash cycle position: from 0 the next tap turns flash on, from 1 off, from 2 auto; see
	 * changeFlashMode.
	 */
	private int FLASH_MODE=0;
	public String filename = "/sdsImage.jpg";//要生成的图片名字
	/**
	 * Rotated picture that is shown on screen and saved on confirm; recycled in onDestroy.
	 */
	private Bitmap bitmapResult;
	/**
	 * PNG bytes of the unrotated decoded frame; insertImage writes them only when it is given no
	 * bitmap.
	 */
	private byte[] byteResult;
	
	private LinearLayout surfaceView;
	private ImageView sideChange;
	private ImageView cameraShot;
	private ImageView flashStatus;
	private ImageView cancle;
	private ImageView image;
	private CameraOnClickListener clickListener;
	private ConfirmListener confirmListener;
	private RePhotoListener rePhotoListener;

	private MySurfaceView mySurface;
	private MySurfaceView.OnCameraStatusListener cameraListener;
	@Override
	protected void onCreate(Bundle arg0) {
		// Must run before setContentView, since window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		super.onCreate(arg0);
		setContentView(R.layout.activity_user_camera);
		PATH=getIntent().getStringExtra("path");
		
		// initLayout has to run first because initListener attaches listeners to the views it
		// looks up, and the camera listener can only be handed over once initListener has created
		// it.
		initLayout();
		initListener();
		mySurface.setOnCameraStatusListener(cameraListener);
	}
	
	private void initListener(){
		clickListener=new CameraOnClickListener();
		confirmListener=new ConfirmListener();
		rePhotoListener=new RePhotoListener();

		sideChange.setOnClickListener(clickListener);
		cameraShot.setOnClickListener(clickListener);
		flashStatus.setOnClickListener(clickListener);
		cancle.setOnClickListener(clickListener);
		
		cameraListener=new MySurfaceView.OnCameraStatusListener() {
			@Override
			public void onAutoFocus(boolean success) {
				
			}

			//相机停止后调用该事件，将结果加工后显示在ImageView控件里
			@Override
			public void onCameraStopped(byte[] data) {
				// data is the JPEG that MySurfaceView delivers after stopping the preview.
				Bitmap bitmap=BitmapFactory.decodeByteArray(data, 0, data.length);
				bitmapResult=bitmap;
				// Encoded from the frame before rotation, so these bytes keep the sensor
				// orientation.
				byteResult=Bitmap2Bytes(bitmapResult);
				
				// The preview is displayed turned 90 degrees but the captured data is not, so the
				// back camera's frame is rotated 90 degrees and the front camera's is mirrored
				// vertically and rotated -90 to match what was on screen.
				if(mySurface.getCameraID()==0){//0为后置，1为前置
					bitmapResult=adjustPhotoRotation(bitmap, 90,false);//生成旋转90度的图片
				}
				if(mySurface.getCameraID()==1){//0为后置，1为前置
					bitmapResult=adjustPhotoRotation(bitmap, -90,true);//生成旋转-90度的图片
				}
				showPicture(bitmapResult);
			}
		};
	}
	
	private void initLayout(){
		//获取所有控件
		sideChange=(ImageView)findViewById(R.id.camera_side_change);
		cameraShot=(ImageView)findViewById(R.id.camera_shot);
		flashStatus=(ImageView)findViewById(R.id.camera_flash);
		cancle=(ImageView)findViewById(R.id.camera_cancle);
		surfaceView=(LinearLayout)findViewById(R.id.camera_surface_view);
		
		// Created here, but the camera itself only opens once this view's surface is created after
		// being added below; image is added to the container only when a picture is shown.
		mySurface=new MySurfaceView(this);
		image=new ImageView(this);
		//对相机画幅进行调整，拍摄后会把相机画幅显示在ImageView里
		LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
		mySurface.setLayoutParams(linearParams);
		surfaceView.addView(mySurface);
	}
	
	private class CameraOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.camera_side_change:
					//切换前后摄像头
					mySurface.changeCameraSide();
					zoomValue=0;
					break;
				case R.id.camera_flash:
					//切换闪光等模式 
					changeFlashMode();
					break;
				case R.id.camera_shot:
					//执行拍摄
					mySurface.takePicture();
					// Unbound so a second tap cannot start another capture while one is pending;
					// showPicture binds the retake listener and RePhotoListener restores this one.
					cameraShot.setOnClickListener(null);
					break;
				case R.id.camera_cancle:
					finish();
					break;
				default:break;
			}
		}
	}
	
	//确认保存图片监听
	private class ConfirmListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			long dateTaken = System.currentTimeMillis();
			// name and filename are passed the same value, so the MediaStore title and display
			// name match.
			Uri saved=insertImage(getContentResolver(), filename, dateTaken, PATH, filename, bitmapResult, byteResult);
			Intent intent=getIntent();
			// A null Uri from a failed write or insert becomes RESULT_CANCELED; the launching
			// intent is returned as the result data.
			setResult(saved!=null?RESULT_OK:RESULT_CANCELED, intent);
			finish();
		}
		
	}
	private class RePhotoListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Re-adding mySurface gives it a new surface, which reopens the camera with the
			// current cameraID and restarts the preview.
			surfaceView.removeView(image);
			surfaceView.addView(mySurface);
			
			sideChange.setVisibility(View.VISIBLE);
			flashStatus.setBackgroundResource(R.drawable.camera_flashlight_auto);
			flashStatus.setOnClickListener(clickListener);
			cameraShot.setBackgroundResource(R.drawable.button_camera_shot);
			cameraShot.setOnClickListener(clickListener);
		}
		
	}

	    //展示图片
	    private void showPicture(Bitmap bitmap){
	    	image.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    	// Shows bitmapResult, which onCameraStopped has just set to the same bitmap it passes
	    	// in.
	    	image.setImageBitmap(bitmapResult);
	    	LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    	linearParams.gravity=Gravity.CENTER;
	    	image.setLayoutParams(linearParams);
	    	// Taking the preview out of the window destroys its surface, so MySurfaceView releases
	    	// the camera while the picture is shown.
	    	surfaceView.removeView(mySurface);
	    	surfaceView.addView(image);
	    	//改变闪光灯按钮状态
	    	flashStatus.setBackgroundResource(R.drawable.button_camera_confirm);
	    	flashStatus.setOnClickListener(confirmListener);
	    	//改变拍摄按钮状态
	    	cameraShot.setBackgroundResource(R.drawable.button_camera_re_photo);
	    	cameraShot.setOnClickListener(rePhotoListener);
	    	//改变转换摄像头按钮状态
	    	sideChange.setVisibility(View.GONE);
	    }
	    
	    /**
		 * 更改闪光灯的显示图片以及模式
		 * **/
		private void changeFlashMode(){
			// Cycles auto(0) -> on(1) -> off(2) -> auto; for example, the first tap from the
			// initial 0 falls to default and turns the flash on.
			switch (FLASH_MODE) {
				case 1:
					mySurface.turnOffFlash();
					flashStatus.setBackgroundResource(R.drawable.camera_flashlight_close);
					FLASH_MODE=2;
					break;
				case 2:
					mySurface.turnAutoFlash();
					flashStatus.setBackgroundResource(R.drawable.camera_flashlight_auto);
					FLASH_MODE=0;
					break;
				default:
					mySurface.turnOnFlash();
					flashStatus.setBackgroundResource(R.drawable.camera_flashlight_open);
					FLASH_MODE=1;
					break;
			}
		}
		
		//监听音量键调整变焦
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			 switch(keyCode)
			    {
			        case KeyEvent.KEYCODE_VOLUME_UP:   //放大
			        	// setZoom clamps out-of-range values and returns false for them, so
			        	// zoomValue only moves within range. For example, with a maximum of 30 and
			        	// zoomValue 30, pressing up calls setZoom(31), which applies 30 and
			        	// returns false, so zoomValue stays at 30.
			        	if(mySurface.setZoom(zoomValue+1))
			        		zoomValue=zoomValue+1;
			            break;
			        case KeyEvent.KEYCODE_VOLUME_DOWN:   //缩小
			        	if(mySurface.setZoom(zoomValue-1))
			        		zoomValue=zoomValue-1;
			            break;
			        default:
			            return super.onKeyDown(keyCode, event);
			    }
			// Returning true consumes the volume keys so they do not also change the volume.
			return true;
		}
		
	    /**
		 * 将调整后的图片保存入系统
		 * **/
		private Uri insertImage(ContentResolver cr, String name,
				long dateTaken, String directory,
				String filename, Bitmap source, byte[] jpegData) {

			OutputStream outputStream = null;
			// filename begins with a slash, so directory "/a/b" gives "/a/b/sdsImage.jpg", the
			// same file that new File(directory, filename) names below.
			String filePath = directory + filename;
			try {
				File dir = new File(directory);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(directory, filename);
				// Deleting first lets createNewFile succeed, so an earlier picture of the same
				// name is replaced.
				if (file.exists()) {
					file.delete();
				}
				if(file.createNewFile()){
					outputStream = new FileOutputStream(file);
					if (source != null) {
						// The rotated bitmap is re-encoded as JPEG at quality 75; the raw bytes
						// are only the fallback when no bitmap is passed.
						source.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
					} else {
						outputStream.write(jpegData);
					}
				}
			} catch (FileNotFoundException e) {
				// Write failures return null before any MediaStore row is added.
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Throwable t) {
					}
				}
			}
			ContentValues values = new ContentValues(7);
			values.put(MediaStore.Images.Media.TITLE, name);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
			values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// DATA holds the absolute path, so the MediaStore row points at the file just written.
			values.put(MediaStore.Images.Media.DATA, filePath);
			return cr.insert(IMAGE_URI, values);
		}
	/**
	 * 将Bitmap 图片旋转一定角度
	 * @param bm 原图片Bitmap
	 * @param orientationDegree that rotation angle.
	 * @param mirror 是否需要垂直镜像翻转
	 * @return Bitmap after adjustment
	 */
	private Bitmap adjustPhotoRotation(Bitmap bm, int orientationDegree,Boolean mirror) {
		int width = bm.getWidth();
		int height = bm.getHeight();
	    Matrix matrix = new Matrix();
	    // Scaling by (1, -1) flips the image top to bottom; the rotation below is applied after
	    // the flip.
	    if(mirror)
	    	 matrix.postScale(1, -1);   //镜像垂直翻转
	    matrix.postRotate(orientationDegree);	      
	    // Dimensions follow the rotation: a 1600x1200 frame turned 90 degrees comes out 1200x1600,
	    // and the final true turns on filtering.
	    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	    // The rotated bitmap is drawn 1:1 into a fresh ARGB_8888 bitmap of the same size, so the
	    // returned copy always has that config.
	    Bitmap newBitmap = Bitmap.createBitmap(resizedBitmap.getWidth(), resizedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(newBitmap);
	 
	    canvas.drawBitmap(resizedBitmap, new Rect(0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight()), new Rect(0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight()), null);
	    return newBitmap;
	}
	
	/**
	 * 将Bitmap转换为byte[]
	 * **/
	public byte[] Bitmap2Bytes(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	@Override
	protected void onDestroy() {
		// The isRecycled check keeps the bitmap from being recycled twice.
		if(bitmapResult!=null&&!bitmapResult.isRecycled()){
			bitmapResult.recycle();//回收当前的Bitmap
		}
		super.onDestroy();
	}
}
